package at.ixdavan.genome.genesis.UCSC;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import at.ixdavan.genome.genesis.Genesis;
import at.ixdavan.genome.genesis.sequence.Feature;
import at.ixdavan.genome.util.GenesisFileUtils;
import at.ixdavan.genome.util.swing.MessageDialog;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * UCSC alignments: the main window's UCSC menu item indexing a directory of two axt files and
 * showing the panel, an empty directory, an unreadable axt file, the index read back, blocks between
 * two positions and refFlat lines.
 */
public class UCSCAlignmentTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File dir;

    @Before
    public void copyAxtFiles() throws Exception {
        // The directory name becomes the alignment's name: hgmm.info and the "UCSC alignment hgmm"
        // title.
        dir = folder.newFolder("hgmm");
        for (String name : new String[] {"chr1.axt", "chr2.axt"}) {
            Files.copy(new File("src/test/resources/ucsc/" + name).toPath(), new File(dir, name).toPath());
        }
    }

    @After
    public void closeWindows() throws Exception {
        // Windows exist only with a display; the tests without one still run and need no cleanup.
        if (!GraphicsEnvironment.isHeadless()) {
            SwingUtilities.invokeAndWait(() -> Arrays.stream(Window.getWindows()).forEach(Window::dispose));
        }
    }

    private static List<String> lines(File file) throws Exception {
        return Files.readAllLines(file.toPath());
    }

    @Test
    public void menuItemIndexesDirectoryAndShowsPanel() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        // A one-element array, so the lambda can assign the window.
        final Genesis[] genesis = new Genesis[1];
        SwingUtilities.invokeAndWait(() -> {
            genesis[0] = new Genesis();
            genesis[0].setVisible(true);
        });
        javax.swing.JMenuBar bar = genesis[0].getJMenuBar();
        assertTrue(Arrays.stream(bar.getSubElements()).map(m -> (javax.swing.JMenu) m).anyMatch(m ->
            m.getText().equals("UCSC") && m.getItem(0).getText().equals("Index Alignment Directory...")));
        SwingUtilities.invokeAndWait(() -> genesis[0].openUCSCAlignment(dir.getPath()));
        // Indexing ends asynchronously; poll up to 10 s for the panel.
        for (int i = 0; i < 200 && !(genesis[0].currentView instanceof UCSCAlignmentPanel); i++) {
            Thread.sleep(50);
        }
        assertTrue(genesis[0].currentView instanceof UCSCAlignmentPanel);

        String chr1 = new File(dir, "chr1.axt").getPath();
        String chr2 = new File(dir, "chr2.axt").getPath();
        // Each index starts with the axt path, then one line per block: position, offset and
        // length. Each offset is the previous offset plus its length plus 1: 91 + 79 + 1 = 171.
        assertEquals(Arrays.asList(chr1, "101\t91\t79", "300\t171\t62", "512\t234\t67"),
            lines(new File(dir, "indexing/chr1.axt.index")));
        assertEquals(Arrays.asList(chr2, "40\t0\t57", "700\t58\t50"), lines(new File(dir, "indexing/chr2.axt.index")));
        // One info line per chromosome, named from the file ("chr1.axt" gives "1"); the sizes 302
        // and 109 add up to the total checked in indexRoundTripAndIndexingTwice.
        assertEquals(Arrays.asList(
            "Name\tFilePath\tNumberOfAlignments\tAlignmentLength\tPrimaryAlignmentLength\tAlignedAlignmentLength\tSize",
            "1\t" + chr1 + "\t3\t47\t46\t42\t302", "2\t" + chr2 + "\t2\t19\t18\t19\t109"),
            lines(new File(dir, "hgmm.info")));
        assertTrue(genesis[0].titleLabel.getText().startsWith("UCSC alignment hgmm: 2 chromosomes"));
    }

    @Test
    public void emptyDirectoryGivesMessage() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        final File empty = folder.newFolder("empty");
        SwingUtilities.invokeAndWait(() -> new Genesis().openUCSCAlignment(empty.getPath()));
        assertTrue(Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof MessageDialog && w.isShowing()));
        // An empty directory gives a message and creates no indexing directory.
        assertFalse(new File(empty, "indexing").exists());
    }

    @Test
    public void unreadableAxtFileGivesMessageInsteadOfPanel() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        // A link to a file that does not exist makes an axt file that is listed but cannot be
        // read. Creating it needs symbolic link support on the file system.
        Files.createSymbolicLink(new File(dir, "chr3.axt").toPath(), new File(dir, "moved.axt").toPath());
        final Genesis[] genesis = new Genesis[1];
        SwingUtilities.invokeAndWait(() -> (genesis[0] = new Genesis()).openUCSCAlignment(dir.getPath()));
        for (int i = 0; i < 200 && Arrays.stream(Window.getWindows()).noneMatch(w -> w instanceof MessageDialog && w.isShowing()); i++) {
            Thread.sleep(50);
        }
        assertTrue(Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof MessageDialog && w.isShowing()));
        assertFalse(genesis[0].currentView instanceof UCSCAlignmentPanel);
    }

    @Test
    public void indexRoundTripAndIndexingTwice() throws Exception {
        // Indexing without the window, so this test runs headless.
        UCSCAlignment alignment = new UCSCAlignment(dir.getPath());
        new UCSCAlignmentParser(alignment).indexFiles();
        String info = GenesisFileUtils.getFileContentAsString(dir + "/hgmm.info");
        new UCSCAlignmentParser(alignment).indexFiles();
        // Indexing again rewrites the info file with the same content instead of adding to it.
        assertEquals(info, GenesisFileUtils.getFileContentAsString(dir + "/hgmm.info"));
        assertEquals(302 + 109, alignment.getTotalSize());
        assertEquals(302, alignment.getMaxSize());

        UCSCAlignmentStore store = new UCSCAlignmentStore(dir + "/indexing/chr1.axt.index");
        store.readIndex();
        assertEquals(3, store.getSize());
        // Keys are block positions as strings.
        assertEquals("300", store.getKey(1));
        // An entry is its header line and two sequence lines, each ending in a newline.
        assertEquals("1 chr1 300 311 chr5 2150 2159 + 812\nGGATCCAATTGG\nGGATCC--TTGG\n", store.readEntryAt(1));
        assertEquals("2 chr1 512 526 chr7 880 893 - 1107\nTTAGGCATCAGTCCA\nTTAGGCTTCA-TCCA\n", store.readEntry("512"));
        store.close();
    }

    private static List<Long> positions(Vector entries) {
        List<Long> result = new Vector<Long>();
        for (Object e : entries) {
            result.add(((UCSCAlignmentEntry) e).getPosition());
        }
        return result;
    }

    @Test
    public void storeReadsBlocksBetweenTwoPositions() throws Exception {
        UCSCAlignment alignment = new UCSCAlignment(dir.getPath());
        UCSCAlignmentStore store = new UCSCAlignmentStore(dir + "/indexing/chr1.axt.index");
        // Writes the first chromosome's index directly, without the parser.
        store.writeIndex(alignment.getChromosomes().get(0));
        store.readIndex();
        Vector between = store.getEntriesBetween(200, 350);
        // The result takes in one block before the range and one after it: 101 before 200, and 512
        // after 350.
        assertEquals(Arrays.asList(101L, 300L, 512L), positions(between));
        // Primary length counts both ends: 311 - 300 + 1 = 12.
        assertEquals(12, ((UCSCAlignmentEntry) between.get(1)).getPrimaryLength());
        assertEquals(Arrays.asList(101L, 300L, 512L), positions(store.getEntriesBetween(200, 600)));
        // Nothing precedes 1, so only the block after 150, at 300, is added.
        assertEquals(Arrays.asList(101L, 300L), positions(store.getEntriesBetween(1, 150)));
        store.close();
    }

    @Test
    public void parsesRefFlatLine() {
        UCSCRefSeqMappingEntry entry = new UCSCRefSeqMappingEntry(
            "GENE1\tNM_000001\tchr1\t+\t95\t530\t101\t526\t3\t95,300,512,\t119,311,530,");
        assertEquals("GENE1", entry.getGeneName());
        assertEquals("NM_000001", entry.getName());
        // The "chr" prefix is dropped.
        assertEquals("1", entry.getChromosome());
        assertEquals(1, entry.getChromosomeNumber().intValue());
        assertEquals("+", entry.getStrand());
        // Both lengths count both ends: 530 - 95 + 1 = 436 and 526 - 101 + 1 = 426.
        assertEquals(436, entry.getTxLength());
        assertEquals(426, entry.getCdsLength());
        assertEquals(3, entry.getExonCount());
        Feature last = (Feature) entry.getExons().get(2);
        assertEquals(512, last.getStart());
        assertEquals(530, last.getEnd());
        // The trailing comma is dropped and the values are joined with ", ".
        assertEquals("95, 300, 512", entry.getExonStarts());
        assertEquals("119, 311, 530", entry.getExonEnds());
    }
}
