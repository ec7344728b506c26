/*
 * Runs StanfordFlatfileReader and ZeptoVIEWFlatfileReader on files under
 * src/test/resources/desktop and on in-memory text. The Stanford reader is driven by read on the
 * test thread. ZeptoVIEW reads are started with startReading, and the test waits for the
 * Listener's end event with a timed poll before querying results. Each reader reports how it ends
 * through the test's Listener. The last test needs a display, because an unreadable header opens
 * an error dialog that it must close.
 */
package at.ixdavan.genome.genesis.plugins;

import static org.junit.Assert.assertEquals;

import at.ixdavan.genome.genesis.plugins.event.GenesisDataReadProgressListener;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

/**
 * The rules the two reader plug-ins rest on: Stanford header columns and colour-group row, the
 * listener's success and cancel calls, and ZeptoVIEW spot counts and decimal commas.
 */
public class FlatfileReaderTest {
    /** Records how each read ends: "finished" or "cancelled". */
    static class Listener implements GenesisDataReadProgressListener {
        /**
         * The capacity is fixed at 5, and the callbacks use add rather than put, so a sixth end
         * left unpolled throws instead of blocking the reader.
         */
        BlockingQueue<String> ends = new ArrayBlockingQueue<String>(5);

        public void readStarted(DataReader r) {
        }

        public void readProgressChanged(DataReader r, float progress) {
        }

        public void readFinished(DataReader r) {
            ends.add("finished");
        }

        public void readCancelled(DataReader r) {
            ends.add("cancelled");
        }

        /**
         * Always reports the read as complete.
         */
        public float getProgress(DataReader r) {
            return 1.0f;
        }

        public void readStatusChanged(String status) {
        }
    }

    /**
     * JUnit 4 builds a new test object for each test method, so every test starts with an empty
     * queue.
     */
    private Listener listener = new Listener();

    /**
     * Resolves against the working directory, so the tests must run from the project root.
     */
    private static String path(String name) {
        return new File("src/test/resources/desktop/" + name).getAbsolutePath();
    }

    /**
     * Opens the file without reading it, so a test can call cancel before read.
     */
    private StanfordFlatfileReader stanford(String name) throws Exception {
        StanfordFlatfileReader reader = new StanfordFlatfileReader(null, null);
        reader.setProgressListener(listener);
        reader.openFile(null, path(name));
        return reader;
    }

    @Test
    public void stanfordHeaderGivesIdentifierSetsNamesAndOrder() throws Exception {
        StanfordFlatfileReader reader = stanford("stanford_sets.txt");
        reader.read();
        assertEquals("finished", listener.ends.poll());
        // The header declares two identifier columns. Only the second carries gene names, hence
        // hasGeneNames(0) is false.
        assertEquals(2, reader.getGeneIdentifierCount());
        assertEquals(Arrays.asList("x1"), reader.getGeneIdentifiers(0));
        assertEquals(Arrays.asList("y1"), reader.getGeneIdentifiers(1));
        assertEquals(false, reader.hasGeneNames(0));
        assertEquals(Arrays.asList("name1"), reader.getGeneNames(1));
        assertEquals(2f, reader.getGeneOrder(0), 0f);
        assertEquals(Arrays.asList("e1"), reader.getExperimentNames());
        assertEquals(0.5f, reader.getExpressionRatio(0, 0), 0f);
    }

    @Test
    public void stanfordColorGroupingRowIsNoGene() throws Exception {
        StanfordFlatfileReader reader = stanford("stanford_names.txt");
        reader.read();
        // The colour-group row is recognised and not counted as a gene, so three genes remain, the
        // third with weight 2.
        assertEquals(true, reader.hasColorGroups());
        assertEquals(3, reader.getGeneCount());
        assertEquals(2f, reader.getGeneWeight(2), 0f);
    }

    @Test
    public void cancelledStanfordReadEndsWithReadCancelled() throws Exception {
        StanfordFlatfileReader reader = stanford("stanford_names.txt");
        // Cancelling before read makes read end through readCancelled. The second poll returning
        // null shows that no finished event follows.
        reader.cancel();
        reader.read();
        assertEquals("cancelled", listener.ends.poll());
        assertEquals(null, listener.ends.poll());
    }

    @Test
    public void zeptoViewSpotCountLineForms() {
        ZeptoVIEWFlatfileReader reader = new ZeptoVIEWFlatfileReader(null, null);
        // Three header forms give the spot count: a Number of spots line after other comment
        // lines, the same text after a GridInformation tab, and a count before Spots after a
        // semicolon. Text with none of these forms gives -1.
        assertEquals(384, reader.readSpotCount(new BufferedReader(new StringReader("#x\n#Number of spots: 384\n"))));
        assertEquals(96, reader.readSpotCount(new BufferedReader(new StringReader("#GridInformation:\tNumber of spots: 96"))));
        assertEquals(48, reader.readSpotCount(new BufferedReader(new StringReader("#GridInformation:\tChip 1;48 Spots"))));
        assertEquals(-1, reader.readSpotCount(new BufferedReader(new StringReader("#Name\tRatio\n"))));
    }

    @Test
    public void zeptoViewDecimalCommaIsFoundInEachFile() throws Exception {
        ZeptoVIEWFlatfileReader reader = new ZeptoVIEWFlatfileReader(null, null);
        reader.setProgressListener(listener);
        // Two files are joined by an asterisk, and the column to read follows the question mark.
        // Each file's decimal separator is found separately, so both files' ratios parse.
        reader.openFile(null, path("zepto_b.xls") + "*" + path("zepto_a.xls") + "?Ratio");
        reader.startReading();
        assertEquals("finished", listener.ends.poll(10, TimeUnit.SECONDS));
        assertEquals(Arrays.asList("geneA", "geneB", "geneC"), reader.getGeneNames());
        assertEquals(5.5f, reader.getExpressionRatio(0, 1), 0f);
        assertEquals(2.25f, reader.getExpressionRatio(1, 1), 0f);
    }

    /** Empty cells keep their place: geneA has no flag, geneB no ratio. */
    @Test
    public void zeptoViewEmptyCellsKeepTheirColumn() throws Exception {
        ZeptoVIEWFlatfileReader reader = new ZeptoVIEWFlatfileReader(null, null);
        reader.setProgressListener(listener);
        reader.openFile(null, path("zepto_gaps.xls") + "?Ratio");
        reader.startReading();
        assertEquals("finished", listener.ends.poll(10, TimeUnit.SECONDS));
        assertEquals(Arrays.asList("geneA", "geneB"), reader.getGeneNames());
        assertEquals(1.5f, reader.getExpressionRatio(0, 0), 0f);
        // The empty ratio reads as NaN, and assertEquals on floats treats NaN as equal to NaN.
        assertEquals(Float.NaN, reader.getExpressionRatio(0, 1), 0f);
    }

    /** After the header error is reported and its dialog closed, the read does not go on. */
    @Test
    public void zeptoViewUnreadableSpotCountOnlyCancels() throws Exception {
        // Skipped without a display, because the error dialog cannot open headless.
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        File file = File.createTempFile("zepto", ".xls");
        file.deleteOnExit();
        // The spot count is a word rather than a number, so the header cannot be read.
        Files.write(file.toPath(), "#ZeptoVIEW export\n#Number of spots: two\n#Name\tRatio\ngeneA\t1.5\n".getBytes());
        ZeptoVIEWFlatfileReader reader = new ZeptoVIEWFlatfileReader(null, null);
        reader.setProgressListener(listener);
        reader.openFile(null, file.getPath() + "?Ratio");
        reader.startReading();
        assertEquals("cancelled", listener.ends.poll(10, TimeUnit.SECONDS));
        boolean[] closed = new boolean[1];
        // Checks up to 100 times, 50 ms apart, on the event dispatch thread for a showing dialog
        // and disposes it once found.
        for (int i = 0; i < 100 && !closed[0]; i++) {
            Thread.sleep(50);
            SwingUtilities.invokeAndWait(() -> {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing()) {
                        w.dispose();
                        closed[0] = true;
                    }
                }
            });
        }
        // No finished event arrives after the dialog closes, which shows the read stopped at the
        // header error.
        assertEquals(null, listener.ends.poll(1, TimeUnit.SECONDS));
        reader.close();
    }
}
