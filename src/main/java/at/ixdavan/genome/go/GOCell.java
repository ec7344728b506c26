/*
 * Swing panel that draws a cell picture centred among eight outlined fields, one for each of the
 * first eight terms in the list given, each with a title bar and a grid of coloured markers. The
 * constructor resolves each term's genes to the references that GOMapping lists for them, keeps
 * them sorted per term in termGeneRefs, and builds the GOTermPanel table. paintComponent
 * recomputes the field polygons from the current size on each repaint and passes each field's top
 * edge to drawTermBox and drawGeneMarkers.
 */
package at.ixdavan.genome.go;

import at.ixdavan.genome.genesis.Genesis;
import at.ixdavan.genome.genesis.Group;
import at.ixdavan.genome.genesis.ProgramProperties;
import at.ixdavan.genome.genesis.cluster.ExpressionMatrix;
import at.ixdavan.genome.go.datamodel.Term;
import at.ixdavan.genome.util.swing.GenesisList;

import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class GOCell extends JPanel {

    private DefaultMutableTreeNode selectedNode = null;

    private DefaultTreeModel treeModel;
    private JTree termTree;
    private Hashtable geneTable;
    private Hashtable termTable;
    private JSplitPane splitPane;
    private JScrollPane scrollPane;

    private Icon icon;
    private Icon hoverIcon;
    private Icon selectedIcon;

    private ExpressionMatrix matrix;
    private GenesisList geneList;
    private DefaultListModel geneListModel;
    private GOTermPanel termPanel;

    private boolean dirty;

    private BufferedImage backgroundImage;
    private ImageIcon cellImage;
    private Vector termList;

    private Color darkColor = new Color(0x24, 0x43, 0x8e);
    private Color lightColor = new Color(0x55, 0x73, 0xbb);

    /**
     * Index i of both arrays belongs to field i of paintComponent: the term shown there and the
     * sorted references its markers draw.
     */
    private Vector[] termGeneRefs = new Vector[8];
    private Term[] selectedTerms = new Term[8];

    /**
     * termList needs at least eight terms, and the gene mapping needs an entry for each gene of
     * those terms, or get or size throws. Building this panel also sets the main window's split
     * divider to 300.
     */
    public GOCell(Vector termList, ExpressionMatrix matrix) {
        dirty = false;
        this.matrix = matrix;
        this.termList = termList;
        ((Genesis) ProgramProperties.getInstance().getMainFrame()).mainSplitPane.setDividerLocation(300);
        cellImage = new ImageIcon(GOCell.class.getResource(
                "/at/ixdavan/genome/go/images/animalcell.png"));

        backgroundImage = new BufferedImage(cellImage.getIconWidth(), cellImage.getIconHeight(), BufferedImage.TYPE_INT_RGB);
        // The icon is drawn once into an RGB image, so each paint reuses that copy.
        backgroundImage.createGraphics().drawImage(cellImage.getImage(), 0, 0, null);

        Hashtable geneToRef = GOMapping.getInstance().getGeneMapping(this.matrix);
        for (int i = 0; i < 8; i++) {
            selectedTerms[i] = (Term) termList.get(i);
            Iterator genes = (selectedTerms[i]).getGenes().iterator();
            termGeneRefs[i] = new Vector();
            while (genes.hasNext()) {
                Object nextGene = genes.next();
                Vector refs = (Vector) geneToRef.get(nextGene);
                for (int n = 0; n < refs.size(); n++) {
                    termGeneRefs[i].add(refs.get(n));
                }
            }
            // Sorting puts a term's markers in reference order; a reference listed for several of
            // its genes is added once per gene.
            Collections.sort(termGeneRefs[i]);
        }
        termPanel = new GOTermPanel(selectedTerms);
    }

    /** @return the table of the eight terms with their counts and p-values */
    public GOTermPanel getTermPanel() {
        return termPanel;
    }

    public void refresh() {
        termPanel.refresh();
    }

    /**
     * Anti-aliasing for shapes and for text follows the program settings on every paint.
     */
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;


        if (ProgramProperties.getInstance().isAntiAliasing()) {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_ON);
        } else {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_OFF);
        }
        if (ProgramProperties.getInstance().isTextAntiAliasing()) {
            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                    RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        } else {
            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                    RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        }


        int width = getWidth();
        int height = getHeight();
        g2.setColor(ProgramProperties.getInstance().getBackgroundColor());
        g2.fillRect(0, 0, width, height);
        g2.drawImage(backgroundImage,
                width / 2 - cellImage.getIconWidth() / 2,
                height / 2 - cellImage.getIconHeight() / 2, this);

        // Three columns plus four 10-pixel gaps fill the width: at 640 pixels fieldWidth is 200,
        // and columns begin at x 10, 220 and 430. Rows split the height the same way.
        int fieldWidth = (width - 40) / 3;
        int fieldHeight = (height - 40) / 3;

        // Fields 0, 2, 5 and 7 are corner pentagons cut toward the centre. Fields 1 and 6 are
        // half-height bars at the top and bottom middle, and fields 3 and 4 are half-width bars at
        // the sides, so the centre cell where the picture sits stays free.
        Polygon[] fields = new Polygon[8];


        // Alpha 0x80 makes the white fill half transparent, so whatever lies under the fields
        // stays visible.
        g2.setColor(new Color(0xff, 0xff, 0xff, 0x80));

        fields[0] = new Polygon();
        fields[0].addPoint(10, 10);
        fields[0].addPoint(10 + fieldWidth, 10);
        fields[0].addPoint(10 + fieldWidth, 10 + fieldHeight / 2);
        fields[0].addPoint(10 + fieldWidth / 2, 10 + fieldHeight);
        fields[0].addPoint(10, 10 + fieldHeight);
        fields[1] = new Polygon();
        fields[1].addPoint(20 + fieldWidth, 10);
        fields[1].addPoint(20 + fieldWidth * 2, 10);
        fields[1].addPoint(20 + fieldWidth * 2, 10 + fieldHeight / 2);
        fields[1].addPoint(20 + fieldWidth, 10 + fieldHeight / 2);
        fields[2] = new Polygon();
        fields[2].addPoint(30 + fieldWidth * 2, 10);
        fields[2].addPoint(30 + fieldWidth * 3, 10);
        fields[2].addPoint(30 + fieldWidth * 3, 10 + fieldHeight);
        fields[2].addPoint(30 + fieldWidth * 2 + fieldWidth / 2, 10 + fieldHeight);
        fields[2].addPoint(30 + fieldWidth * 2, 10 + fieldHeight / 2);
        fields[3] = new Polygon();
        fields[3].addPoint(10, 20 + fieldHeight);
        fields[3].addPoint(10 + fieldWidth / 2, 20 + fieldHeight);
        fields[3].addPoint(10 + fieldWidth / 2, 20 + fieldHeight * 2);
        fields[3].addPoint(10, 20 + fieldHeight * 2);
        fields[4] = new Polygon();
        fields[4].addPoint(30 + fieldWidth * 2 + fieldWidth / 2, 20 + fieldHeight);
        fields[4].addPoint(30 + fieldWidth * 3, 20 + fieldHeight);
        fields[4].addPoint(30 + fieldWidth * 3, 20 + fieldHeight * 2);
        fields[4].addPoint(30 + fieldWidth * 2 + fieldWidth / 2, 20 + fieldHeight * 2);
        fields[5] = new Polygon();
        fields[5].addPoint(10, 30 + fieldHeight * 2);
        fields[5].addPoint(10 + fieldWidth / 2, 30 + fieldHeight * 2);
        fields[5].addPoint(10 + fieldWidth, 30 + fieldHeight * 2 + fieldHeight / 2);
        fields[5].addPoint(10 + fieldWidth, 30 + fieldHeight * 3);
        fields[5].addPoint(10, 30 + fieldHeight * 3);
        fields[6] = new Polygon();
        fields[6].addPoint(20 + fieldWidth, 30 + fieldHeight * 2 + fieldHeight / 2);
        fields[6].addPoint(20 + fieldWidth * 2, 30 + fieldHeight * 2 + fieldHeight / 2);
        fields[6].addPoint(20 + fieldWidth * 2, 30 + fieldHeight * 3);
        fields[6].addPoint(20 + fieldWidth, 30 + fieldHeight * 3);
        fields[7] = new Polygon();
        fields[7].addPoint(30 + fieldWidth * 2 + fieldWidth / 2, 30 + fieldHeight * 2);
        fields[7].addPoint(30 + fieldWidth * 3, 30 + fieldHeight * 2);
        fields[7].addPoint(30 + fieldWidth * 3, 30 + fieldHeight * 3);
        fields[7].addPoint(30 + fieldWidth * 2, 30 + fieldHeight * 3);
        fields[7].addPoint(30 + fieldWidth * 2, 30 + fieldHeight * 2 + fieldHeight / 2);
        for (int i = 0; i < 8; i++) {
            g2.fillPolygon(fields[i]);
        }

        g2.setColor(ProgramProperties.getInstance().getLineColor());
        for (int i = 0; i < 8; i++) {
            g2.drawPolygon(fields[i]);
        }
        g2.setColor(Color.BLACK);
        g2.setFont(new Font("Dialog", Font.BOLD, 20));

        int additional = 0;
        for (int i = 0; i < 8; i++) {
            Rectangle r = fields[i].getBounds();

            // Field 7's first edge is its right half. With fieldWidth 200 its bounds start at x
            // 430, and additional moves the 100-pixel box to x 530. Because field 7 is painted
            // last, additional never needs resetting.
            if (i == 7) {
                additional = fields[i].xpoints[1] - fields[i].xpoints[0];
            }
            // Width is the polygon's first edge: fieldWidth for fields 0, 1, 2 and 6, and half of
            // it for 3, 4, 5 and 7. Boxes are 30 pixels high, and markers start 40 below the top,
            // under the box.
            drawTermBox(g2, r.x + additional, r.y, fields[i].xpoints[1] - fields[i].xpoints[0], 30, selectedTerms[i].getName());
            drawGeneMarkers(g2, r.x + additional, r.y + 40, fields[i].xpoints[1] - fields[i].xpoints[0], 30, i);
        }
    }

    /**
     * Fills the box in two halves whose gradients run dark to light and back, brightest in the
     * middle, and writes the name in white 12-point bold 10 pixels in; the name is not clipped to
     * the box.
     */
    public void drawTermBox(Graphics2D g2, int x, int y, int width, int height, String name) {
        GradientPaint gp1 = new GradientPaint(x, 0, darkColor, x + width / 2, 0, lightColor, false);
        GradientPaint gp2 = new GradientPaint(x + width / 2 + 1, 0, lightColor, x + width, 0, darkColor, false);


        g2.setPaint(gp1);
        g2.drawRect(x, y, width / 2, height);
        g2.fillRect(x, y, width / 2, height);

        g2.setPaint(gp2);
        g2.drawRect(x + width / 2, y, width / 2, height);
        g2.fillRect(x + width / 2, y, width / 2, height);

        g2.setColor(Color.white);
        g2.setFont(new Font("Dialog", Font.BOLD, 12));
        g2.drawString(name, x + 10, y + 20);
    }

    /**
     * Places one 7-pixel square per reference of field refIndex on a 10-pixel grid starting 10
     * right of x. It moves to a new row 10 lower when the next centre would pass x + width - 10,
     * so with width 100 each row holds nine. Each square takes the colour of the group that the
     * reference selects from the matrix.
     */
    public void drawGeneMarkers(Graphics2D g2, int x, int y, int width, int height, int refIndex) {
        int nextX = x;
        int nextY = y;
        for (int i = 0; i < termGeneRefs[refIndex].size(); i++) {

            nextX += 10;
            if (nextX > x + width - 10) {
                nextX = x + 10;
                nextY += 10;
            }
            g2.setColor(((Group) matrix.getGroups().get((Integer) termGeneRefs[refIndex].get(i))).getColor());
            g2.fillRect(nextX - 3, nextY - 3, 7, 7);
        }
    }
}
