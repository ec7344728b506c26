/*
 * Drives the GO cell through the Genesis main window on the event dispatch thread. Before each
 * test it loads expression data with the Stanford reader and waits for the table view. groupRows
 * then selects a range of rows and clicks the first item of the GO menu. The first test shows the
 * GO cell for an annotation and checks term order, p-values and painted group markers. The second
 * uses an annotation naming none of the loaded genes and expects a message dialog, with the table
 * still shown. Every window is disposed after each test.
 */
package at.ixdavan.genome.go;

import static at.ixdavan.genome.genesis.GenesisTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import at.ixdavan.genome.genesis.Genesis;
import at.ixdavan.genome.genesis.ProgramProperties;
import at.ixdavan.genome.genesis.plugins.StanfordFlatfileReaderSpi;
import at.ixdavan.genome.util.swing.MessageDialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.JMenu;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

/**
 * The GO job from the Genesis window: 20 genes (src/test/resources/go/expression.txt), group 1 =
 * g01-g05 (red), group 2 = g05-g08 (blue), so 8 of 20 genes are in groups, and ten GO terms
 * (annotation.txt). Needs a display (the build runs under xvfb-run).
 */
public class GOCellJobTest {
    private Genesis genesis;

    @Before
    public void openDataAndMakeGroups() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        // Clears the expression matrix held by the ProgramProperties singleton before a new window
        // opens.
        ProgramProperties.getInstance().setExpressionMatrix(null);
        SwingUtilities.invokeAndWait(() -> {
            genesis = new Genesis();
            genesis.setVisible(true);
            genesis.openFile(new StanfordFlatfileReaderSpi(), new File("src/test/resources/go/expression.txt").getAbsolutePath());
        });
        // The table appears only once loading finishes, so the test waits up to 200 times 50 ms.
        for (int i = 0; i < 200 && !(genesis.currentView instanceof JTable); i++) {
            Thread.sleep(50);
        }
        // An empty task run on the event dispatch thread lets events already queued there finish
        // before the test goes on.
        SwingUtilities.invokeAndWait(() -> { });
    }

    @After
    public void closeWindows() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }

    /**
     * Both row bounds are inclusive, and clicking runs on the event dispatch thread.
     */
    private void groupRows(int first, int last) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ((JTable) genesis.currentView).setRowSelectionInterval(first, last);
            for (int i = 0; i < genesis.getJMenuBar().getMenuCount(); i++) {
                JMenu menu = genesis.getJMenuBar().getMenu(i);
                if (menu.getText().equals("GO")) {
                    menu.getItem(0).doClick();
                }
            }
        });
    }

    @Test
    public void cellShowsTheEightMostEnrichedTermsWithGroupMarkers() throws Exception {
        groupRows(0, 4);
        // Row 4 is in both groups, which makes gene g05 belong to group 1 and group 2.
        groupRows(4, 7);
        SwingUtilities.invokeAndWait(() -> genesis.showGOCell(new File("src/test/resources/go/annotation.txt")));
        GOCell cell = (GOCell) genesis.currentView;
        TableModel terms = find(cell.getTermPanel(), JTable.class).getModel();
        String[] order = {"signal transduction", "cell death", "translation", "cell cycle", "DNA repair",
            "immune response", "transport", "RNA splicing"};
        for (int i = 0; i < 8; i++) {
            // Column 1 holds the term name, and rows come sorted from the most enriched term down.
            assertEquals(order[i], terms.getValueAt(i, 1));
        }
        // Right tail P(X >= a), X hypergeometric with 20 genes, 8 in groups: signal transduction
        // has 3 of its 3 genes in groups, C(8,3)/C(20,3) = 56/1140; cell death 4 of 5,
        // (C(8,4)C(12,1) + C(8,5))/C(20,5) = 896/15504.
        assertEquals(String.format("%.4g", 56.0 / 1140), terms.getValueAt(0, 4));
        assertEquals(String.format("%.4g", 896.0 / 15504), terms.getValueAt(1, 4));
        // Column 3 gives cell death's gene count of 5, as used in the p-value above.
        assertEquals(5, terms.getValueAt(1, 3));

        // Markers: 7x7 squares 10 pixels apart from (field x + 10, field y + 40).
        BufferedImage image = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
        SwingUtilities.invokeAndWait(() -> {
            // The cell is sized before painting so that it lays out to the image's 640 by 480
            // pixels.
            cell.setSize(640, 480);
            cell.paint(image.createGraphics());
        });
        Color red = Color.RED;
        Color blue = Color.BLUE;
        Color none = Color.WHITE;
        // Field 0 at x 10: g06-g08, group 2. Field 1 at x 220: g01-g04, group 1. Field 2 at
        // x 430: g05 (both groups) and g08, sorted by group.
        Color[][] markers = {{blue, blue, blue, none}, {red, red, red, red, none}, {red, blue, blue, none}};
        int[] fieldX = {10, 220, 430};
        for (int f = 0; f < 3; f++) {
            for (int m = 0; m < markers[f].length; m++) {
                assertEquals("field " + f + " marker " + m, markers[f][m].getRGB(),
                    image.getRGB(fieldX[f] + 10 * (m + 1), 50) | 0xff000000);
            }
        }
    }

    @Test
    public void annotationOfNoLoadedGeneGivesMessage() throws Exception {
        groupRows(0, 4);
        // The file names no gene of the loaded data, so no GO term applies.
        SwingUtilities.invokeAndWait(() -> genesis.showGOCell(new File("src/test/resources/desktop/stanford_names.txt")));
        String message = null;
        // Searches the open windows for a showing MessageDialog and takes the text of its text
        // area.
        for (Window w : Window.getWindows()) {
            if (w instanceof MessageDialog && w.isShowing()) {
                message = find((Container) w, JTextArea.class).getText();
            }
        }
        assertEquals("stanford_names.txt gives 0 GO terms for the loaded genes; the GO cell shows eight.", message);
        // With no terms, the view stays on the expression table.
        assertTrue(genesis.currentView instanceof JTable);
    }
}
