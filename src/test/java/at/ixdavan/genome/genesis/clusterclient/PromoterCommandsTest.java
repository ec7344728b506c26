/*
 * Tests the three promoter commands of CompareChipsProcessor against one fixture built once for
 * the class. The fixture is a seeded random promoter FASTA served by a PromoSerServer on a free
 * port, a project XML, and a reciprocal best hits table in its output folder. fetchPromoters runs
 * "-promoter" before any test, so every test reads the files it left under out/Promoser. The parse
 * and compare tests then run their own command on that output. System properties carry the
 * promoter file to the server and the server's endpoint to PromoSerSOAPLocator, so each must be
 * set before the step that reads it.
 */
package at.ixdavan.genome.genesis.clusterclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import at.ixdavan.genome.genesis.promoser.PromoSerSOAPLocator;
import at.ixdavan.genome.genesis.wise.DNABlockAlignment;
import at.ixdavan.genome.genesis.wise.DNABlockSection;
import at.ixdavan.genome.promoser.standin.PromoSerServer;
import at.ixdavan.genome.util.swing.LogPanel;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The promoter commands of an ortholog project, run as the browser runs them: "-promoter"
 * through the PromoSer stand-in (started on a free port), "-parsepromoter" and
 * "-comparepromoters" (Debian's dba and promoterwise).
 */
public class PromoterCommandsTest {

    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    /**
     * Started in fetchPromoters and stopped in stopServer once all tests have run.
     */
    private static PromoSerServer server;

    private static File project;

    /**
     * Collects the log of the single -promoter run made in fetchPromoters.
     */
    private static LogPanel fetchLog = new LogPanel();

    /**
     * Draws one of the four bases per position, so with the fixed seed of fetchPromoters the same
     * sequences come out on every run.
     */
    private static String random(Random random, int length) {
        StringBuilder sequence = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sequence.append("ACGT".charAt(random.nextInt(4)));
        }
        return sequence.toString();
    }

    /**
     * Promoters of H1, H2, H4 (human) and M1, M2 (mouse; M4 is missing), orthologous ones sharing
     * a block of 80 bases; the ortholog pairs H1-M1, H2-M2, H4-M4 and the in-paralog H3; then
     * "-promoter".
     */
    @BeforeClass
    public static void fetchPromoters() throws Exception {
        // A fixed seed keeps the promoters, and therefore the alignments checked later, the same
        // between runs.
        Random random = new Random(15);
        StringBuilder promoters = new StringBuilder();
        // Each k first draws its shared 80-base block, then the flanks: human is 100 + 80 + 120 =
        // 300 bases, mouse 150 + 80 + 70 = 300 bases, so the block sits at different offsets.
        // Mouse is written only for k 1 and 2, so M4 has no promoter.
        for (int k = 1; k <= 4; k++) {
            String block = random(random, 80);
            promoters.append(">H" + k + " organism=human\n" + random(random, 100) + block + random(random, 120) + "\n");
            if (k <= 2) {
                promoters.append(">M" + k + " organism=mouse\n" + random(random, 150) + block + random(random, 70) + "\n");
            }
        }
        File promoterFile = folder.newFile("promoters.fa");
        Files.writeString(promoterFile.toPath(), promoters.toString());
        // The server takes its promoter file from this property, so it must be set before start.
        System.setProperty(PromoSerServer.PROMOTERS_PROPERTY, promoterFile.getPath());
        // Port 0 lets the system pick a free port; the actual endpoint is read back and handed to
        // the locator.
        server = PromoSerServer.start(0);
        System.setProperty(PromoSerSOAPLocator.ENDPOINT_PROPERTY, server.getEndpoint());

        // The project's paths are relative, and the tests find the outputs under the folder root,
        // next to this file.
        project = folder.newFile("orthologs.xml");
        Files.writeString(project.toPath(), "<ComparativeGenomicsProject><OrganismName1>human</OrganismName1>"
                + "<OrganismName2>mouse</OrganismName2><InputFile1>./human.fa</InputFile1><InputFile2>./mouse.fa</InputFile2>"
                + "<OutputDirectory>./out</OutputDirectory><LogDirectory>./logs</LogDirectory></ComparativeGenomicsProject>");
        folder.newFolder("out");
        // Rows: two orthologs that both have promoters, H3 as an in-paralog of M2 with an empty
        // second E-value, and H4-M4, whose mouse gene has no promoter.
        Files.writeString(new File(folder.getRoot(), "out/ReciprocalBestBlastHits.txt").toPath(),
                "Protein1\tE-Value1\tProtein2\tE-Value2\tType\nH1\t1e-50\tM1\t2e-50\tortholog\nH2\t1e-40\tM2\t1e-40\tortholog\n"
                + "H3\t1e-30\tM2\t\tinparalog\nH4\t1e-20\tM4\t1e-20\tortholog\n");
        new CompareChipsProcessor().execute(new String[] {"-promoter", project.getPath()}, fetchLog);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static String read(String path) throws Exception {
        return Files.readString(new File(folder.getRoot(), path).toPath());
    }

    @Test
    public void promoterFetchesThePromotersOfTheOrthologs() throws Exception {
        // H1, H2 and H4 are fetched but the in-paralog H3 is not.
        String human = read("out/Promoser/human.part01.fasta");
        assertTrue(human.startsWith(">H1 1\n"));
        assertTrue(human.contains(">H2 1\n") && human.contains(">H4 1\n"));
        assertFalse(human.contains(">H3"));
        // M4 appears in the XML reply even though it has no FASTA entry.
        assertTrue(read("out/Promoser/mouse.part01.xml").contains("M4"));
        assertTrue(read("out/Promoser/mouse.part01.fasta").startsWith(">M1 1\n"));
    }

    @Test
    public void parsepromoterCountsEachOrganism() throws Exception {
        LogPanel log = new LogPanel();
        new CompareChipsProcessor().execute(new String[] {"-parsepromoter", project.getPath()}, log);

        assertTrue(log.getLog().getText().contains("[M4]"));
        // The expected count is written as 1 + 299; 299 is the number of overlapping dinucleotide
        // positions in one 300-base human promoter.
        assertEquals(1 + 299, read("out/Promoser/humanDinucleotides.txt").split("\n").length);
        assertTrue(read("out/Promoser/mouseMers.txt").split("\n").length > 200);
        assertTrue(new File(folder.getRoot(), "out/Promoser/humanSignificantMers.txt").exists());
        assertTrue(new File(folder.getRoot(), "out/Promoser/mouseClusteringFactors.txt").exists());
    }

    @Test
    public void comparepromotersAlignsEachPairWithAPromoter() throws Exception {
        LogPanel log = new LogPanel();
        new CompareChipsProcessor().execute(new String[] {"-comparepromoters", project.getPath()}, log);

        // The pair whose mouse gene has no promoter is skipped with a message and gets no .dba
        // file.
        assertTrue(log.getLog().getText().contains("No promoter of M4: the pair H4-M4 is not compared."));
        assertFalse(new File(folder.getRoot(), "out/WiseDBA/H4-M4.dba").exists());
        for (int k = 1; k <= 2; k++) {
            for (File file : new File[] {new File(folder.getRoot(), "out/WiseDBA/H" + k + "-M" + k + ".dba"),
                    new File(folder.getRoot(), "out/PromoterWise/H" + k + "-M" + k + ".pw")}) {
                // .dba files are read in FORMAT_WISE and .pw files in FORMAT_BLAST. In both, the
                // first section of the first block must name the human gene before the mouse one.
                DNABlockAlignment alignment = new DNABlockAlignment(file, file.getName().endsWith(".dba")
                    ? DNABlockAlignment.FORMAT_WISE : DNABlockAlignment.FORMAT_BLAST);
                assertTrue(file.getName(), alignment.isValid());
                DNABlockSection section = alignment.getBlock(0).getSection(0);
                assertEquals("H" + k, section.getSequenceName(0));
                assertEquals("M" + k, section.getSequenceName(1));
            }
        }
    }

    @Test
    public void comparepromotersWithoutReciprocalBestHitsSaysSo() throws Exception {
        // A copy of the project whose output points at ./none, where no reciprocal best hits table
        // exists, so the command must stop with a hint.
        File empty = folder.newFile("empty.xml");
        Files.writeString(empty.toPath(), read("orthologs.xml").replace("./out", "./none"));
        LogPanel log = new LogPanel();
        new CompareChipsProcessor().execute(new String[] {"-comparepromoters", empty.getPath()}, log);

        assertTrue(log.getLog().getText().contains("run -combine first"));
    }
}
