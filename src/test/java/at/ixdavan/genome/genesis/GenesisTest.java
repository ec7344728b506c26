package at.ixdavan.genome.genesis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import at.ixdavan.genome.genesis.plugins.DataReaderSpi;
import at.ixdavan.genome.genesis.plugins.StanfordFlatfileReaderSpi;
import at.ixdavan.genome.genesis.plugins.ZeptoVIEWFileChooser;
import at.ixdavan.genome.genesis.plugins.ZeptoVIEWFlatfileReaderSpi;
import at.ixdavan.genome.util.swing.MessageDialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.util.Arrays;

import javax.swing.JFileChooser;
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
 * The main window: its menu and the data-reader job, from opening a file to the table shown.
 * Needs a display (the build runs under xvfb-run).
 */
public class GenesisTest {
    private Genesis genesis;

    @Before
    public void showWindow() throws Exception {
        // Skipped rather than failed where no display exists.
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        // The expression matrix lives in a shared singleton, so a matrix left by an earlier test
        // would end the wait in open() at once.
        ProgramProperties.getInstance().setExpressionMatrix(null);
        SwingUtilities.invokeAndWait(() -> {
            genesis = new Genesis();
            genesis.setVisible(true);
        });
    }

    @After
    public void closeWindows() throws Exception {
        // Disposes every window, dialogs too, so the next test starts with none showing.
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }

    /**
     * Resolved from the working directory, so the tests must run from the project root.
     */
    static String path(String name) {
        return new File("src/test/resources/desktop/" + name).getAbsolutePath();
    }

    /** Opens a file (unless spi is null) and waits for the table. */
    private TableModel open(DataReaderSpi spi, String filePath) throws Exception {
        // Null spi only waits for a load started some other way, such as the ZeptoVIEW chooser.
        if (spi != null) {
            SwingUtilities.invokeAndWait(() -> genesis.openFile(spi, filePath));
        }
        // The load ends asynchronously; poll up to 200 × 50 ms = 10 s for the matrix to appear.
        for (int i = 0; i < 200 && ProgramProperties.getInstance().getExpressionMatrix() == null; i++) {
            Thread.sleep(50);
        }
        // The empty task runs after events already queued, so the view has been built before it is
        // read.
        SwingUtilities.invokeAndWait(() -> { });
        return ((JTable) genesis.currentView).getModel();
    }

    /**
     * Only the given columns are compared, against boxed cell values, so numbers must be written
     * as Float (0.5f) to be equal.
     */
    private static void assertRow(TableModel model, int row, Object... cells) {
        for (int c = 0; c < cells.length; c++) {
            assertEquals("row " + row + " column " + c, cells[c], model.getValueAt(row, c));
        }
    }

    @Test
    public void fileMenuOffersBothReaders() {
        assertTrue(genesis.isShowing());
        JMenu file = genesis.getJMenuBar().getMenu(0);
        assertEquals("Open with Stanford Flatfile Reader...", file.getItem(0).getText());
        assertEquals("Open with ZeptoVIEW Flatfile Reader...", file.getItem(1).getText());
    }

    @Test
    public void showsStanfordFileWithNamesAndColorGrouping() throws Exception {
        TableModel model = open(new StanfordFlatfileReaderSpi(), path("stanford_names.txt"));
        assertEquals(3, model.getRowCount());
        assertEquals("NAME", model.getColumnName(1));
        assertEquals("e3", model.getColumnName(4));
        assertRow(model, 0, "g1", "alpha", 0.5f, -1.25f, 2f);
        // Missing values in the file show as null cells.
        assertRow(model, 1, "g2", "beta", 1.5f, null, null);
        assertRow(model, 2, "g3", "gamma", null, 3f, -0.75f);
    }

    @Test
    public void showsMarsExportWithLeadingMarsId() throws Exception {
        TableModel model = open(new StanfordFlatfileReaderSpi(), path("stanford_marsid.txt"));
        assertEquals(4, model.getColumnCount());
        assertEquals("a1", model.getColumnName(2));
        // With a leading MARS id, the first array is column 2.
        assertRow(model, 1, "id2", "n2", 0.3f, 0.4f);
    }

    @Test
    public void zeptoViewChooserOffersColumnsFromPropertiesFile() throws Exception {
        // The chooser reads its column list from the properties file in the data directory.
        ProgramProperties.getInstance().setDataDirectory(path(""));
        // invokeLater leaves this thread free to find and drive the chooser while openFile still
        // runs.
        SwingUtilities.invokeLater(() -> genesis.openFile(new ZeptoVIEWFlatfileReaderSpi(), null));
        ZeptoVIEWFileChooser chooser = null;
        for (int i = 0; i < 200 && chooser == null; i++) {
            Thread.sleep(50);
            for (Window w : Window.getWindows()) {
                if (w instanceof ZeptoVIEWFileChooser && w.isShowing()) {
                    chooser = (ZeptoVIEWFileChooser) w;
                }
            }
        }
        // If no chooser showed within 10 s, chooser is null and this line throws.
        assertEquals(Arrays.asList("Ratio", "Signal", "Background", "Net Signal"), chooser.columns);
        final JFileChooser files = find(chooser.getContentPane(), JFileChooser.class);
        // Set before approving, so the chosen column is the one read.
        chooser.columnComboBox.setSelectedItem("Signal");
        SwingUtilities.invokeAndWait(() -> {
            files.setSelectedFiles(new File[] {new File(path("zepto_a.xls")), new File(path("zepto_b.xls"))});
            files.approveSelection();
        });
        // The chooser has started the load, so only wait for it.
        TableModel model = open(null, null);
        // Each selected file becomes a column named after the file.
        assertEquals("zepto_b.xls", model.getColumnName(3));
        assertRow(model, 2, "3", "geneC", 300f, 600f);
    }

    @Test
    public void fileInWrongFormatShowsReaderMessage() throws Exception {
        SwingUtilities.invokeAndWait(() -> genesis.openFile(new StanfordFlatfileReaderSpi(), path("zepto_a.xls")));
        String message = null;
        for (int i = 0; i < 200 && message == null; i++) {
            Thread.sleep(50);
            for (Window w : Window.getWindows()) {
                if (w instanceof MessageDialog && w.isShowing()) {
                    message = find(w, JTextArea.class).getText();
                }
            }
        }
        // The reader's message names the file it rejected.
        assertTrue(message, message.contains("zepto_a.xls corrupted"));
        // A failed read leaves no matrix behind.
        assertNull(ProgramProperties.getInstance().getExpressionMatrix());
    }

    /** @return the first component of a type in a container, searched depth first */
    public static <T> T find(Container c, Class<T> type) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T t = find((Container) child, type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
