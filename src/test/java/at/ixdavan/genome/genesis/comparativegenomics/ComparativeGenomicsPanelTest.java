/*
 * GUI tests that drive a real Genesis window through its toolbar, project tree and dialogs on
 * copies of the example projects, and check both the screen and the files on disk. Before each
 * test, a new temporary folder receives a copy of src/test/resources/cg, the expression matrix is
 * cleared, and a visible Genesis is built on the event dispatch thread; afterwards every window is
 * disposed. Swing calls go through invokeAndWait, or through invokeLater when the test thread must
 * stay free to find a dialog the call opens. Whatever appears later is polled with waitFor, on
 * which node, window and runCommand build. On a headless system the tests are skipped.
 */
package at.ixdavan.genome.genesis.comparativegenomics;

import static at.ixdavan.genome.genesis.GenesisTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import at.ixdavan.genome.genesis.Genesis;
import at.ixdavan.genome.genesis.ProgramProperties;
import at.ixdavan.genome.genesis.blast.BlastIterationPanel;
import at.ixdavan.genome.genesis.plugins.StanfordFlatfileReaderSpi;
import at.ixdavan.genome.util.swing.GenesisHistogram;
import at.ixdavan.genome.util.swing.GenesisXYPlot;
import at.ixdavan.genome.util.swing.LogPanel;
import at.ixdavan.genome.util.swing.MessageDialog;
import at.ixdavan.genome.util.swing.SyntaxEditorPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The comparative genomics project browser, reached from the Genesis window, on the example
 * projects of src/test/resources/cg and findproteins (copied, since Reset deletes outputs). Needs a
 * display.
 */
public class ComparativeGenomicsPanelTest {

    /**
     * A per-test rule, so each test works on its own fresh copy.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Genesis genesis;
    private File dir;

    @Before
    public void showWindow() throws Exception {
        // Skips rather than fails when no display is present.
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        dir = folder.getRoot();
        java.nio.file.Path from = new File("src/test/resources/cg").toPath();
        // Files.walk yields a directory before its contents, so each folder exists before its
        // files are copied into it; the root is skipped because it already exists.
        for (java.nio.file.Path p : (Iterable<java.nio.file.Path>) Files.walk(from)::iterator) {
            if (!p.equals(from)) {
                Files.copy(p, dir.toPath().resolve(from.relativize(p).toString()));
            }
        }
        // The matrix sits in the shared ProgramProperties, so one loaded by an earlier test would
        // otherwise carry over.
        ProgramProperties.getInstance().setExpressionMatrix(null);
        // The window is built and shown on the event dispatch thread, and the test waits until
        // that is done.
        SwingUtilities.invokeAndWait(() -> {
            genesis = new Genesis();
            genesis.setVisible(true);
        });
    }

    @After
    public void closeWindows() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // Disposing every window, dialogs included, keeps a leftover dialog from being found
            // by the next test's window lookup.
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }

    private void open(String project) throws Exception {
        SwingUtilities.invokeAndWait(() -> genesis.openComparativeGenomicsProject(new File(dir, project)));
    }

    private JTree tree() {
        return find((Container) genesis.mainSplitPane.getLeftComponent(), JTree.class);
    }

    /** Waits for the node under the root with these labels. */
    private DefaultMutableTreeNode node(String... labels) throws Exception {
        // Walks down from the root, one trimmed label per level; if several children match, the
        // last one wins. A missing level returns null, so waitFor tries again until the whole path
        // exists. With no labels it returns the root.
        return waitFor(() -> {
            DefaultMutableTreeNode n = (DefaultMutableTreeNode) tree().getModel().getRoot();
            for (String label : labels) {
                DefaultMutableTreeNode next = null;
                for (int i = 0; i < n.getChildCount(); i++) {
                    if (n.getChildAt(i).toString().trim().equals(label)) {
                        next = (DefaultMutableTreeNode) n.getChildAt(i);
                    }
                }
                if (next == null) {
                    return null;
                }
                n = next;
            }
            return n;
        });
    }

    private void select(String... labels) throws Exception {
        DefaultMutableTreeNode n = node(labels);
        // The node is awaited on the test thread; only the selection itself runs on the event
        // dispatch thread.
        SwingUtilities.invokeAndWait(() -> tree().setSelectionPath(new TreePath(n.getPath())));
    }

    private static List<String> children(DefaultMutableTreeNode n) {
        List<String> labels = new ArrayList<String>();
        for (int i = 0; i < n.getChildCount(); i++) {
            labels.add(n.getChildAt(i).toString().trim());
        }
        return labels;
    }

    /** Polls until the value is there (not null and not false), at most 15 s. */
    private static <T> T waitFor(Callable<T> value) throws Exception {
        // 300 tries 50 ms apart give 15 s. An exception counts as "not yet", for example a file
        // not written yet, and so does Boolean.FALSE, so plain conditions can be awaited.
        for (int i = 0; i < 300; i++) {
            T t;
            try {
                t = value.call();
            } catch (Exception e) {
                t = null;
            }
            if (t != null && !Boolean.FALSE.equals(t)) {
                return t;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /**
     * Returns the first showing window of the type, waiting until one exists.
     */
    private static <T extends Window> T window(Class<T> type) throws Exception {
        return waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing()) {
                    return type.cast(w);
                }
            }
            return null;
        });
    }

    private Component content() {
        return genesis.contentSplitPane.getTopComponent();
    }

    private String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(dir, path).toPath()));
    }

    @Test
    public void opensProjectsOfEachTypeAndShowsTheirTrees() throws Exception {
        open("orthologs/orthologs.xml");
        assertEquals(Arrays.asList("orthologs.xml", "Logs", "yeast-fly", "fly-yeast", "yeast-yeast", "fly-fly",
            "Promoter Analyses", "Reciprocal Best Blast Hits"), children(node()));
        assertTrue(genesis.toolBar.runItem.isEnabled());

        open("proteins/proteins.xml");
        assertEquals(Arrays.asList("proteins.xml", "Logs", "yeast", "proteinsProteins.fasta", "proteinsReferences.txt",
            "proteinsStatistics.txt"), children(node()));
        assertEquals(Arrays.asList("yeast.part01", "yeast.part02"), children(node("yeast")));

        // Minimal project files written inline. The GO one must list its GO sequences file second,
        // right after the project file.
        Files.write(new File(dir, "go.xml").toPath(), "<P><InputFile>q.fa</InputFile><GOSequencesFile>go.fa</GOSequencesFile></P>".getBytes());
        open("go.xml");
        assertTrue(children(node("Logs")).contains("Create GO Mapping Log"));
        assertEquals(Arrays.asList("go.fa"), children(node("go.xml")).subList(1, 2));

        Files.write(new File(dir, "mcl.xml").toPath(), "<P><OrganismName>y</OrganismName><Type>Partitioning</Type></P>".getBytes());
        open("mcl.xml");
        assertEquals(Arrays.asList("mcl.xml", "Logs"), children(node()));
        assertTrue(children(node("Logs")).contains("Formatdb Log"));
    }

    @Test
    public void unreadableProjectFileGivesMessageAndKeepsTheOpenProject() throws Exception {
        open("orthologs/orthologs.xml");
        Files.write(new File(dir, "broken.xml").toPath(), "<P><InputFile>".getBytes());
        // invokeLater leaves the test thread free to poll for the error dialog while the open call
        // is still running.
        SwingUtilities.invokeLater(() -> genesis.openComparativeGenomicsProject(new File(dir, "broken.xml")));
        waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof MessageDialog && w.isShowing()
                        && find(w, JTextArea.class).getText().startsWith("Could not read project file")) {
                    return true;
                }
            }
            return false;
        });
        // The earlier project stays loaded, and Run still opens its dialog for it.
        assertEquals("orthologs.xml", children(node()).get(0));
        SwingUtilities.invokeLater(() -> genesis.toolBar.runItem.doClick());
        window(ComparativeGenomicsInitDialog.class);
    }

    @Test
    public void editsAndSavesProjectFileUnderItsOwnAndANewName() throws Exception {
        open("orthologs/orthologs.xml");
        select("orthologs.xml");
        // Selecting the project node puts a syntax editor into the top of the content split pane.
        SyntaxEditorPanel editor = (SyntaxEditorPanel) waitFor(() -> content() instanceof SyntaxEditorPanel ? content() : null);
        String edited = read("orthologs/orthologs.xml").replace("1e-3", "1e-5");
        SwingUtilities.invokeAndWait(() -> {
            find(editor, JTextArea.class).setText(edited);
            genesis.toolBar.saveItem.doClick();
        });
        assertEquals(edited, read("orthologs/orthologs.xml"));

        // Save As opens a chooser. Picking "copy" must produce copy.xml, so the extension is
        // added.
        SwingUtilities.invokeLater(() -> genesis.toolBar.saveAsItem.doClick());
        JFileChooser chooser = find(window(javax.swing.JDialog.class), JFileChooser.class);
        SwingUtilities.invokeAndWait(() -> {
            chooser.setSelectedFile(new File(dir, "copy"));
            chooser.approveSelection();
        });
        // read throws until the file exists, which waitFor treats as not ready yet.
        assertEquals(edited, waitFor(() -> read("copy.xml")));

        String other = read("proteins/proteins.xml");
        open("proteins/proteins.xml");
        // Saving right after opening another project must write that project back unchanged.
        SwingUtilities.invokeAndWait(() -> genesis.toolBar.saveItem.doClick());
        assertEquals(other, read("proteins/proteins.xml"));
    }

    @Test
    public void showsCommandLog() throws Exception {
        open("orthologs/orthologs.xml");
        select("Logs", "Check Log");
        LogPanel log = (LogPanel) waitFor(() -> genesis.mainSplitPane.getRightComponent() instanceof LogPanel
            ? genesis.mainSplitPane.getRightComponent() : null);
        assertEquals(read("orthologs/logs/check.log"), log.getLog().getText());
    }

    @Test
    public void runsChosenCommandAndStoresItsLog() throws Exception {
        open("orthologs/orthologs.xml");
        File log = new File(dir, "orthologs/logs/check.log");
        // Deleting the log first makes its reappearance, together with Run being enabled again,
        // the sign that the command has finished.
        log.delete();
        SwingUtilities.invokeLater(() -> genesis.toolBar.runItem.doClick());
        ComparativeGenomicsInitDialog dialog = window(ComparativeGenomicsInitDialog.class);
        SwingUtilities.invokeAndWait(() -> button(dialog, "OK").doClick());
        waitFor(() -> log.exists() && genesis.toolBar.runItem.isEnabled());
        LogPanel panel = (LogPanel) genesis.mainSplitPane.getRightComponent();
        assertEquals(panel.getLog().getText(), read("orthologs/logs/check.log"));
    }

    /** Runs a command of the Run dialog and waits until the run ends and its log is written. */
    private String runCommand(String command, File logs) throws Exception {
        File log = new File(logs, command + ".log");
        log.delete();
        SwingUtilities.invokeLater(() -> genesis.toolBar.runItem.doClick());
        ComparativeGenomicsInitDialog dialog = window(ComparativeGenomicsInitDialog.class);
        SwingUtilities.invokeAndWait(() -> {
            find(dialog, javax.swing.JComboBox.class).setSelectedItem(command);
            button(dialog, "OK").doClick();
        });
        // Returns the log text only once the file exists and Run is enabled again, so callers get
        // the complete log of the finished run.
        return waitFor(() -> log.exists() && genesis.toolBar.runItem.isEnabled() ? new String(Files.readAllBytes(log.toPath())) : null);
    }

    @Test(timeout = 120000)
    public void runsFindProteinsCommandsAndShowsTheFetchedPartsAndCombinedFiles() throws Exception {
        System.setProperty("cluster.jobs.path", folder.newFolder("jobs").getPath());
        at.ixdavan.genome.clusterservice.standin.ClusterServer server = at.ixdavan.genome.clusterservice.standin.ClusterServer.start(0);
        try {
            java.nio.file.Path from = new File("src/test/resources/findproteins").toPath();
            for (java.nio.file.Path p : (Iterable<java.nio.file.Path>) Files.walk(from)::iterator) {
                Files.copy(p, dir.toPath().resolve("findproteins/" + from.relativize(p)));
            }
            File project = new File(dir, "findproteins/FindProteins.xml");
            // Points the project at this server's port and at a temporary database folder.
            Files.write(project.toPath(), read("findproteins/FindProteins.xml").replace("127.0.0.1:8080", "127.0.0.1:" + server.getPort())
                .replace("/tmp/findproteins-db", folder.newFolder("db").getPath()).getBytes());
            open("findproteins/FindProteins.xml");
            File logs = new File(dir, "findproteins/logs");
            for (String command : new String[] {"update", "create", "submit"}) {
                assertTrue(runCommand(command, logs).contains("-" + command + " done"));
            }
            // Has no bound of its own and relies on the test's 120 s timeout.
            while (!runCommand("status", logs).contains("4 of 4 jobs done")) {
                Thread.sleep(200);
            }
            runCommand("fetch", logs);
            assertEquals(Arrays.asList("yeast.part01", "yeast.part02"), children(node("yeast")));
            assertEquals(Arrays.asList("fly.part01", "fly.part02"), children(node("fly")));
            runCommand("parse", logs);
            runCommand("combine", logs);
            assertTrue(children(node()).toString(), children(node()).containsAll(
                Arrays.asList("FindProteinsProteins.fasta", "FindProteinsReferences.txt", "FindProteinsStatistics.txt")));
        } finally {
            server.stop();
            System.clearProperty("cluster.jobs.path");
        }
    }

    @Test
    public void browsesBlastResultDownToTheAlignmentOfAnHsp() throws Exception {
        open("orthologs/orthologs.xml");
        select("yeast-fly", "yeast-fly");
        // The first select shows the result file; the second waits until its hits and HSP nodes
        // have appeared in the tree.
        select("yeast-fly", "yeast-fly", "Y3", "Hits (1)", "F3", "HSPs (1)", "HSP 1");
        BlastIterationPanel panel = (BlastIterationPanel) waitFor(() -> genesis.mainSplitPane.getRightComponent());
        String alignment = waitFor(() -> {
            String text = find(panel, JTextArea.class).getText();
            return text.contains("Sbjct") ? text : null;
        });
        assertTrue(alignment, alignment.contains("Hit:   F3") && alignment.contains("Identities = 63/89"));
    }

    @Test
    public void showsFastaFileAndItsLengthHistogram() throws Exception {
        open("orthologs/orthologs.xml");
        select("orthologs.xml", "yeast.faa");
        waitFor(() -> content() instanceof JTextArea && ((JTextArea) content()).getText().startsWith(">Y1"));
        select("orthologs.xml", "yeast.faa", "Histogram");
        // the summary nodes are added one by one: wait for the last
        node("orthologs.xml", "yeast.faa", "Histogram", "Average Length: 86");
        // Five sequences with 430 bases in total give an average of 430 / 5 = 86.
        assertEquals(Arrays.asList("5 Sequences", "430 Nucleotides", "Minimum Length: 70", "Maximum Length: 90", "Average Length: 86"),
            children(node("orthologs.xml", "yeast.faa", "Histogram")));
        assertTrue(content() instanceof GenesisHistogram);
    }

    @Test
    public void showsTablesWithOrthologSubtreeAndColumnHistograms() throws Exception {
        open("orthologs/orthologs.xml");
        select("Reciprocal Best Blast Hits");
        assertEquals(Arrays.asList("Y1 - F1", "Y2 - F2", "Y3 - F3"), children(node("Reciprocal Best Blast Hits", "Orthologous Pairs")));
        assertEquals(Arrays.asList("Y3b - F3"), children(node("Reciprocal Best Blast Hits", "Orthologous Pairs", "Y3 - F3")));
        // Waits for the in-paralog summary node before checking the table header.
        node("Reciprocal Best Blast Hits", "1 In-Paralogs");
        assertEquals("Protein1", waitFor(() -> find((Container) content(), JTable.class)).getColumnName(0));

        open("proteins/proteins.xml");
        select("proteinsReferences.txt");
        waitFor(() -> "Query Description".equals(find((Container) content(), JTable.class).getColumnName(1)));
        select("proteinsReferences.txt", "Length");
        node("proteinsReferences.txt", "Length", "Minimum Length: 90");
        waitFor(() -> content() instanceof GenesisHistogram);
    }

    @Test
    public void showsPromoterAnalysesOnTheLoadedExpressionData() throws Exception {
        // Expression data is loaded first, because the block views add their gene groups to this
        // matrix.
        SwingUtilities.invokeAndWait(() -> genesis.openFile(new StanfordFlatfileReaderSpi(), new File(dir, "orthologs/expression.txt").getPath()));
        waitFor(() -> ProgramProperties.getInstance().getExpressionMatrix());
        open("orthologs/orthologs.xml");
        select("Promoter Analyses", "yeast", "Octomer Distribution");
        waitFor(() -> content() instanceof GenesisHistogram);
        select("Promoter Analyses", "fly", "Binucleotides", "CG");
        waitFor(() -> content() instanceof GenesisXYPlot);
        select("Promoter Analyses", "DNA block alignments");
        PromoterPanel blocks = (PromoterPanel) waitFor(() -> genesis.mainSplitPane.getRightComponent() instanceof PromoterPanel ? genesis.mainSplitPane.getRightComponent() : null);
        // The block view adds a three-gene group first. The PromoterWise view adds a second group
        // with the same label, so the test waits for two groups and a different panel.
        assertEquals("DNA Blocks (3 genes)", ProgramProperties.getInstance().getExpressionMatrix().getGroups().get(0).toString());
        assertTrue(find(blocks, JTextArea.class).getText().contains("\n" + " ".repeat(31) + "GACTCGTCGCGTCGGCGAACGGTCT  G CAACTCTC TTGCTACAA T\n"));
        select("Promoter Analyses", "PromoterWise alignments");
        PromoterPanel wise = (PromoterPanel) waitFor(() -> ProgramProperties.getInstance().getExpressionMatrix().getGroups().size() == 2
            && genesis.mainSplitPane.getRightComponent() != blocks ? genesis.mainSplitPane.getRightComponent() : null);
        assertEquals("DNA Blocks (3 genes)", ProgramProperties.getInstance().getExpressionMatrix().getGroups().get(1).toString());
        String text = find(wise, JTextArea.class).getText();
        // "Block 1", then a Y3 line of 8 + 292 = 300 bases, a match line indented 31 spaces, and
        // an F3 line of 300 bases.
        assertTrue(text, text.matches("(?s)Block 1\nY3 +1  CCGACTCG[ACGT]{292}\n {31}CCGACTCG.{285}GGTAAGA\nF3 +1  [ACGT]{300}\n.*"));
        select("Promoter Analyses", "Promoters Overview");
        PromotersOverviewPanel overview = (PromotersOverviewPanel) waitFor(() -> content() instanceof PromotersOverviewPanel ? content() : null);
        assertEquals(6, find(overview, JTable.class).getRowCount());
    }

    @Test
    public void resetDeletesOutputsAndLogsAndReloads() throws Exception {
        open("orthologs/orthologs.xml");
        // After Reset the out and logs folders are gone, the promoter node disappears and the
        // BLAST result node is empty.
        SwingUtilities.invokeAndWait(() -> genesis.toolBar.resetItem.doClick());
        assertFalse(new File(dir, "orthologs/out").exists());
        assertFalse(new File(dir, "orthologs/logs").exists());
        assertFalse(children(node()).contains("Promoter Analyses"));
        assertEquals(0, node("yeast-fly").getChildCount());
    }

    /**
     * Depth-first search for a button with exactly this text; returns null if there is none.
     */
    private static AbstractButton button(Container c, String text) {
        for (Component child : c.getComponents()) {
            if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
                return (AbstractButton) child;
            }
            if (child instanceof Container) {
                AbstractButton b = button((Container) child, text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }
}
