package at.ixdavan.genome.genesis;

import java.awt.Color;
import java.util.Vector;

/**
 * A named, coloured group of genes of the expression matrix, given by their row indices.
 */
public class Group {
    private String name = "Group";
    private Color color = Color.GRAY;
    private int type;
    /**
     * Holds Integer row indices in the order they were added; duplicates are kept.
     */
    private Vector genes = new Vector();

    /** @param geneIndex the row of a gene to add */
    public void addGene(int geneIndex) {
        // No duplicate check: adding the same row twice counts it twice in toString.
        genes.add(Integer.valueOf(geneIndex));
    }

    /** @return the rows (Integers) of the group's genes */
    public Vector getGenes() {
        // This is the group's own list, so changes made through it change the group.
        return genes;
    }

    /** @param color the colour the group is drawn in */
    public void setColor(Color color) {
        this.color = color;
    }

    /** @return the colour the group is drawn in */
    public Color getColor() {
        return color;
    }

    /** @param name the group's name */
    public void setName(String name) {
        this.name = name;
    }

    /** @param type the kind of group; 0 for a plain gene list */
    public void setType(int type) {
        this.type = type;
    }

    /** @return the name and the number of genes, as the group list shows it */
    public String toString() {
        return name + " (" + genes.size() + " genes)";
    }
}
