package at.ixdavan.genome.genesis;

import java.util.Vector;

/**
 * A genes by experiments matrix that grows while a data reader fills it. It holds one or more
 * sets of gene identifiers, each with an optional name column, the experiment names, the values
 * (Double, or null where a cell was empty), and the optional gene weights, gene order and
 * experiment colour groups.
 */
public class DynamicExpressionMatrix {
    /** whether the genes carry weights */
    public boolean hasGeneWeights = false;

    /** whether the genes carry an order value */
    public boolean hasGeneOrder = false;

    /** whether the experiments carry weights */
    public boolean hasExperimentWeights = false;

    /**
     * identifierSets and nameColumns run in parallel: index s holds set s's identifiers, and its
     * names or null.
     */
    private Vector identifierSets = new Vector();
    private Vector nameColumns = new Vector();
    /**
     * experimentNames and values run in parallel: values holds one Vector per experiment, indexed
     * by gene.
     */
    private Vector experimentNames = new Vector();
    private Vector values = new Vector();
    private Vector colorGroups = new Vector();
    private Vector geneWeights = new Vector();
    private Vector geneOrders = new Vector();
    private Vector experimentWeights = new Vector();

    /**
     * Adds an identifier set; sets are numbered from 0 in the order they are added.
     *
     * @param set the number of the new set
     */
    public void addGeneIdentifierSet(int set) {
        // The set argument is not read. The new set takes the next number, so sets must be added
        // in the order 0, 1, 2.
        identifierSets.add(new Vector());
        nameColumns.add(null);
    }

    /**
     * Gives an identifier set a column of gene names.
     *
     * @param set the identifier set
     */
    public void addGeneNameColumn(int set) {
        // The set must already exist. A second call discards the names added so far.
        nameColumns.set(set, new Vector());
    }

    /** @return the number of identifier sets */
    public int getGeneIdentifierCount() {
        return identifierSets.size();
    }

    /**
     * @param set the identifier set
     * @param identifier the next gene's identifier in that set
     */
    public void addGeneIdentifier(int set, String identifier) {
        ((Vector) identifierSets.get(set)).add(identifier);
    }

    /**
     * @param set the identifier set
     * @return whether it has gene names
     */
    public boolean hasGeneNames(int set) {
        return nameColumns.get(set) != null;
    }

    /**
     * @param set the identifier set
     * @param name the next gene's name in that set
     */
    public void addGeneName(int set, String name) {
        ((Vector) nameColumns.get(set)).add(name);
    }

    /** @param name the next experiment's name */
    public void addExperimentName(String name) {
        // This opens the experiment's value column, so an experiment's values can be added only
        // after its name.
        experimentNames.add(name);
        values.add(new Vector());
    }

    /** @return the number of experiments */
    public int getExperimentCount() {
        return experimentNames.size();
    }

    /** @return the number of genes, counted in identifier set 0 */
    public int getGeneCount() {
        // Only set 0 is counted, and with no sets the count is 0.
        return identifierSets.isEmpty() ? 0 : ((Vector) identifierSets.get(0)).size();
    }

    /**
     * Appends a value to an experiment's column.
     *
     * @param experiment the experiment
     * @param value the value, or null where the file gave none
     */
    public void addExpressionValue(int experiment, Double value) {
        ((Vector) values.get(experiment)).add(value);
    }

    /**
     * @param gene the gene
     * @param experiment the experiment
     * @return the Double value, or null where the file gave none
     */
    public Object getValue(int gene, int experiment) {
        // Values are stored column by column: the experiment picks the column and the gene picks
        // the row.
        return ((Vector) values.get(experiment)).get(gene);
    }

    /** @param group the next experiment's colour group (1 to 6) */
    public void addColorGroup(int group) {
        // The range of 1 to 6 is not checked here.
        colorGroups.add(Integer.valueOf(group));
    }

    /** @return the number of experiment colour groups read */
    public int getColorGroupCount() {
        return colorGroups.size();
    }

    /** @param weight the next gene's weight */
    public void addGeneWeight(Float weight) {
        geneWeights.add(weight);
    }

    /** @param order the next gene's order value */
    public void addGeneOrder(Float order) {
        geneOrders.add(order);
    }

    /**
     * @param set the identifier set
     * @return its identifiers, one per gene
     */
    public Vector getGeneIdentifiers(int set) {
        // This is the matrix's own Vector, not a copy, so changes to it change the matrix.
        return (Vector) identifierSets.get(set);
    }

    /**
     * @param set the identifier set
     * @return its gene names, or null if it has none
     */
    public Vector getGeneNames(int set) {
        return (Vector) nameColumns.get(set);
    }

    /** @return the experiment names */
    public Vector getExperimentNames() {
        return experimentNames;
    }

    /**
     * The column headers of the table in the Stanford layout: UID for identifier set 0, UniqueID
     * for each further set, NAME after a set with names, GWEIGHT and GORDER if present, then the
     * experiment names.
     *
     * @return the headers
     */
    public Vector getColumnHeaders() {
        // The headers follow the flags, not whether any weights or orders were added. Example: set
        // 0 with names, set 1 without names, and gene weights give UID, NAME, UniqueID, GWEIGHT,
        // then the experiments.
        Vector headers = new Vector();
        for (int i = 0; i < getGeneIdentifierCount(); i++) {
            headers.add(i == 0 ? "UID" : "UniqueID");
            if (hasGeneNames(i)) {
                headers.add("NAME");
            }
        }
        if (hasGeneWeights) {
            headers.add("GWEIGHT");
        }
        if (hasGeneOrder) {
            headers.add("GORDER");
        }
        headers.addAll(experimentNames);
        return headers;
    }

    /** @return the gene weights as Floats */
    public Vector getGeneWeights() {
        return geneWeights;
    }

    /** @return the experiment weights as Floats */
    public Vector getExperimentWeights() {
        return experimentWeights;
    }

    /** @return the gene order values as Floats */
    public Vector getGeneOrders() {
        return geneOrders;
    }
}
