/*
 * Drives the Motif menu of the Genesis window through Swing and checks the results it shows. Each
 * test opens a fresh window with the gene list loaded and attaches the promoter FASTA or a derived
 * file. It then starts the motif sampler, the PWM scan or the motif diagram, and reads the site
 * table that becomes the current view. Background jobs report through the title label and windows,
 * so the helpers poll for a title prefix or a showing window. After each poll they drain the event
 * queue before reading state. Every window is disposed after each test, so the next test's polls
 * cannot find stale dialogs.
 */
package at.ixdavan.genome.genesis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import at.ixdavan.genome.genesis.motif.MotifDiagram;
import at.ixdavan.genome.genesis.motif.PWMScanDialog;
import at.ixdavan.genome.genesis.plugins.StanfordFlatfileReaderSpi;
import at.ixdavan.genome.util.swing.LogWindow;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The Motif menu's jobs on ten promoters of 100 bases (src/test/resources/desktop/motif), eight of
 * them with the CRE site TGACGTCA planted. Needs a display (the build runs under xvfb-run).
 */
public class MotifMenuTest {
    /** 1-based starts of the planted sites, 0 for the two genes without one. */
    private static final int[] PLANTED = {22, 57, 52, 0, 45, 63, 59, 66, 0, 63};

    /**
     * Holds the truncated and hand-built FASTA and positions files that some tests write.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Created on the event thread; the tests read its public fields after draining the event
     * queue.
     */
    private Genesis genesis;

    @Before
    public void openGenes() throws Exception {
        // Skips, rather than fails, every test when there is no display.
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        // Clears the matrix so that the poll below waits for this test's load and not a previous
        // one.
        ProgramProperties.getInstance().setExpressionMatrix(null);
        SwingUtilities.invokeAndWait(() -> {
            genesis = new Genesis();
            genesis.setVisible(true);
            genesis.openFile(new StanfordFlatfileReaderSpi(), path("genes.txt"));
        });
        // Waits at most 200 × 50 ms = 10 s for the background load to set the matrix.
        for (int i = 0; i < 200 && ProgramProperties.getInstance().getExpressionMatrix() == null; i++) {
            Thread.sleep(50);
        }
        // An empty task run and waited for lets every event the load queued finish first.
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
     * Resolved to an absolute path because the program opens it by name.
     */
    private static String path(String name) {
        return new File("src/test/resources/desktop/motif/" + name).getAbsolutePath();
    }

    /**
     * Polls every 50 ms for up to 10 s. A test that dereferences the null returned on timeout
     * fails with an exception.
     */
    private static <T extends Window> T waitFor(Class<T> type) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing()) {
                    return type.cast(w);
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    private TableModel waitForSites(String title) throws Exception {
        // Up to 1200 × 50 ms = 60 s for the job's title; callers that rerun a job must first blank
        // the title, or the old one would match at once.
        for (int i = 0; i < 1200 && !genesis.titleLabel.getText().startsWith(title); i++) {
            Thread.sleep(50);
        }
        SwingUtilities.invokeAndWait(() -> { });
        // Column 1 of the table holds a site's 1-based start (0 if none) and column 2 holds its
        // bases.
        return ((JTable) genesis.currentView).getModel();
    }

    @Test
    public void samplerFindsPlantedMotif() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            genesis.attachSequences(path("promoters.fa"));
            genesis.startMotifSampler("8");
        });
        TableModel sites = waitForSites("Motif sites");
        assertEquals(10, sites.getRowCount());
        // The sampler is not seeded and makes no phase shifts: it may settle a few bases off the
        // planted sites (up to 3 in about one run of fifteen), but then all sites by the same shift.
        int found = 0;
        // For each shift from -7 to 7, counts the planted genes whose reported start is off by
        // exactly that shift; found keeps the best count. If all eight sites were reported 2 bases
        // late, shift 2 would count 8.
        for (int shift = -7; shift < 8; shift++) {
            int same = 0;
            for (int i = 0; i < PLANTED.length; i++) {
                // Genes without a planted site (PLANTED 0) never count.
                same += (PLANTED[i] > 0 && (Integer) sites.getValueAt(i, 1) - PLANTED[i] == shift) ? 1 : 0;
            }
            found = Math.max(found, same);
        }
        assertTrue(found + " of 8 planted sites found", found >= 7);
        String log = GenesisTest.find(waitFor(LogWindow.class).getContentPane(), JTextArea.class).getText();
        assertTrue(log, log.contains("Log-likelihood ratio statistic") && log.contains("POS\tA\tC\tG\tT\tCONSENSUS"));
    }

    @Test
    public void samplerFindsSitesAtTheSequenceEnds() throws Exception {
        // gene04 cut to the motif width, gene08 cut to end with its site (bases 66 to 73).
        File cut = folder.newFile("cut.fa");
        // The first pattern keeps gene04's header and its first 8 bases and drops the rest of its
        // sequence; the second keeps gene08's first line of 60 bases plus 13 more, so it ends at
        // base 73, the last base of its site.
        Files.write(cut.toPath(), new String(Files.readAllBytes(new File(path("promoters.fa")).toPath()))
            .replaceAll("(gene04 promoter\n\\w{8})\\w*\n\\w*", "$1")
            .replaceAll("(gene08 promoter\n\\w{60}\n\\w{13})\\w*", "$1").getBytes());
        SwingUtilities.invokeAndWait(() -> genesis.attachSequences(cut.getPath()));
        // The sampler may settle a few bases off (see samplerFindsPlantedMotif): rerun until gene01's
        // site is listed where it was planted.
        TableModel sites = null;
        // Stops after 10 runs even if gene01 is never at 22, and then the asserts below decide.
        for (int run = 0; run < 10 && (sites == null || !sites.getValueAt(0, 1).equals(PLANTED[0])); run++) {
            SwingUtilities.invokeAndWait(() -> {
                // Blanks the title so that waitForSites waits for this run's result.
                genesis.titleLabel.setText(" ");
                genesis.startMotifSampler("8");
            });
            sites = waitForSites("Motif sites");
            // Gene04 is exactly the motif width, so its only possible start is 1.
            assertEquals(1, sites.getValueAt(3, 1));
        }
        assertEquals(PLANTED[7], sites.getValueAt(7, 1));
        assertEquals("TGACGTCA", sites.getValueAt(7, 2));
    }

    @Test
    public void samplerReportsSitesThatBarelyBeatTheBackground() throws Exception {
        // Two-base promoters whose columns hold nearly the letters of the whole set: the best
        // log-likelihood ratio stays below 1 bit, and the sites are still reported. gene10 is
        // shorter than the width and has none.
        String[] bases = {"AC", "CA", "GT", "TG", "AG", "GA", "CT", "TC", "AT", "T"};
        StringBuilder fasta = new StringBuilder();
        for (int i = 0; i < bases.length; i++) {
            // %02d yields gene01 to gene10 in file order, matching the table rows.
            fasta.append(String.format(">gene%02d promoter\n%s\n", i + 1, bases[i]));
        }
        File pairs = folder.newFile("pairs.fa");
        Files.write(pairs.toPath(), fasta.toString().getBytes());
        SwingUtilities.invokeAndWait(() -> {
            genesis.attachSequences(pairs.getPath());
            genesis.startMotifSampler("2");
        });
        TableModel sites = waitForSites("Motif sites");
        assertEquals(1, sites.getValueAt(8, 1));
        assertEquals("AT", sites.getValueAt(8, 2));
        // Gene10 ("T") is shorter than the width 2, so it gets start 0 and empty bases.
        assertEquals(0, sites.getValueAt(9, 1));
        assertEquals("", sites.getValueAt(9, 2));
    }

    @Test
    public void pwmScanFindsPlantedFactorSites() throws Exception {
        SwingUtilities.invokeAndWait(() -> genesis.attachSequences(path("promoters.fa")));
        // Closing the dialog with its close box is a cancel: no scan.
        SwingUtilities.invokeLater(() -> genesis.scanWithFactor());
        final PWMScanDialog closed = waitFor(PWMScanDialog.class);
        SwingUtilities.invokeAndWait(() -> {
            GenesisTest.find(closed.getContentPane(), JTree.class).expandRow(1);
            GenesisTest.find(closed.getContentPane(), JTree.class).setSelectionRow(3);
            closed.dispatchEvent(new WindowEvent(closed, WindowEvent.WINDOW_CLOSING));
        });
        // Two drains let the close event and anything it queues run before the title is checked.
        SwingUtilities.invokeAndWait(() -> { });
        SwingUtilities.invokeAndWait(() -> { });
        assertFalse(genesis.titleLabel.getText(), genesis.titleLabel.getText().startsWith("CRE"));
        SwingUtilities.invokeLater(() -> genesis.scanWithFactor());
        final PWMScanDialog dialog = waitFor(PWMScanDialog.class);
        final JTree tree = GenesisTest.find(dialog.getContentPane(), JTree.class);
        SwingUtilities.invokeAndWait(() -> {
            tree.expandRow(1);
            tree.setSelectionRow(3);
            // The threshold is set before the click so that the scan reads it.
            dialog.thresholdField.setText("0.9");
            dialog.okButton.doClick();
        });
        TableModel sites = waitForSites("CRE (CREB)");
        for (int i = 0; i < PLANTED.length; i++) {
            assertEquals("gene " + (i + 1), PLANTED[i], sites.getValueAt(i, 1));
            assertEquals(PLANTED[i] > 0 ? "TGACGTCA" : "", sites.getValueAt(i, 2));
        }
        // Only eight of the ten genes carry the site, so the title counts 8.
        assertTrue(genesis.titleLabel.getText(), genesis.titleLabel.getText().startsWith("CRE (CREB): 8 sites "));
    }

    @Test
    public void diagramDrawsPositionsFileWithTitle() throws Exception {
        SwingUtilities.invokeAndWait(() -> genesis.openMotifDiagram(path("cre.sites.txt")));
        final MotifDiagram diagram = (MotifDiagram) genesis.currentView;
        assertEquals("cre", diagram.title);
        assertEquals(8, diagram.sequences.size());
        // Painted into an offscreen image so that pixel colors can be counted without the screen.
        BufferedImage image = new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB);
        SwingUtilities.invokeAndWait(() -> {
            diagram.setSize(600, 400);
            diagram.paint(image.getGraphics());
        });
        // The title is drawn in navy above the first rule line.
        int navy = 0;
        for (int y = 0; y < 40; y++) {
            for (int x = 0; x < 100; x++) {
                // The mask drops the alpha byte, so only an exact navy RGB pixel in the top-left
                // 100 × 40 counts.
                navy += ((image.getRGB(x, y) & 0xffffff) == 0x000080) ? 1 : 0;
            }
        }
        assertTrue("title pixels " + navy, navy > 20);
        // A file name without a dot is the whole title.
        File plain = folder.newFile("positions");
        Files.write(plain.toPath(), "g1\t50\t10\t-20\n".getBytes());
        // One tab-separated line of a name and three numbers is enough for loadFile to succeed.
        assertTrue(diagram.loadFile(plain.getPath()));
        assertEquals("positions", diagram.title);
    }

    @Test
    public void samplerWithoutSequencesSaysSo() throws Exception {
        // invokeLater again, since the message dialog is modal.
        SwingUtilities.invokeLater(() -> genesis.startMotifSampler("8"));
        JDialog message = waitFor(JDialog.class);
        String text = (String) GenesisTest.find(message.getContentPane(), JOptionPane.class).getMessage();
        assertTrue(text, text.startsWith("No sequences are attached"));
    }

    @Test
    public void samplerWarnsOfWidthOutsideTwoTo120() throws Exception {
        SwingUtilities.invokeAndWait(() -> genesis.attachSequences(path("promoters.fa")));
        SwingUtilities.invokeLater(() -> genesis.startMotifSampler("121"));
        JDialog message = waitFor(JDialog.class);
        assertEquals("Element length out of range",
            GenesisTest.find(message.getContentPane(), JOptionPane.class).getMessage());
        // After the warning the sampler does not start: no log window opens.
        SwingUtilities.invokeAndWait(message::dispose);
        // Gives a wrongly started sampler a second to open its log window before the check.
        Thread.sleep(1000);
        for (Window w : Window.getWindows()) {
            assertFalse(w instanceof LogWindow && w.isShowing());
        }
    }
}
