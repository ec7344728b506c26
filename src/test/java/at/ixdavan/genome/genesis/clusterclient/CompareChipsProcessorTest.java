/*
 * Runs the ortholog pipeline's commands through CompareChipsProcessor on copies of the example
 * project, against a ClusterServer started once on a free port, and tests findOrthologs directly
 * on hand-built hit groups. The stepNN tests share the static project "steps" and each relies on
 * the files the earlier steps left, so NAME_ASCENDING fixes their order: "step09C" sorts before
 * "step09b" because upper case comes first. The remaining tests build their own projects under
 * other names. Results are checked through the log text each command writes and the files it
 * leaves locally or in the cluster folder.
 */
package at.ixdavan.genome.genesis.clusterclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import at.ixdavan.genome.clusterclient.ClusterClient;
import at.ixdavan.genome.clusterservice.standin.ClusterServer;
import at.ixdavan.genome.genesis.blast.BlastHitIDGroup;
import at.ixdavan.genome.genesis.blast.BlastHitIDPair;
import at.ixdavan.genome.genesis.comparativegenomics.OrthologPair;
import at.ixdavan.genome.util.GenesisFileUtils;
import at.ixdavan.genome.util.swing.LogPanel;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

/**
 * The ortholog pipeline's commands, run in order on the example project
 * (src/test/resources/cg/pipeline) against the stand-in cluster service on a free port.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CompareChipsProcessorTest {

    /**
     * As a class rule the folder is created once for all tests and deleted after the last one, so
     * the files of one step are still there for the next.
     */
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    private static ClusterServer server;
    /**
     * Root of the remote directories; each project's cluster paths become cluster/<project name>,
     * so the projects "clash", "steps", "all" and "genbank" don't share remote files.
     */
    private static File cluster;

    /** The expected table: the pairs (best first) and their in-paralogs. */
    private static final String PAIRS = "NM_910005 NM_920005 ortholog\nNM_910003 NM_920003 ortholog\nNM_910008 NM_920003 inparalog\n"
            + "NM_910002 NM_920002 ortholog\nNM_910004 NM_920004 ortholog\nNM_910004 NM_920007 inparalog\nNM_910001 NM_920001 ortholog\n";

    @BeforeClass
    public static void startServer() throws Exception {
        // System properties are JVM-wide, which is why stopServer clears both of them again after
        // the last test.
        System.setProperty("cluster.jobs.path", folder.newFolder("jobs").getPath());
        // Port 0 lets the system choose a free port; the endpoint published on the next line
        // carries that port.
        server = ClusterServer.start(0);
        System.setProperty(ClusterClient.ENDPOINT_PROPERTY, server.getEndpoint());
        cluster = folder.newFolder("cluster");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        System.clearProperty("cluster.jobs.path");
        System.clearProperty(ClusterClient.ENDPOINT_PROPERTY);
        server.stop();
    }

    /**
     * @return the example project copied into a new directory, its cluster directories in the
     *         temporary folder
     */
    private static File project(String name) throws Exception {
        // TemporaryFolder.newFolder fails when the folder already exists, so each project name can
        // be used only once per run.
        File directory = folder.newFolder(name);
        // Locates the example directory from the class path resource of orthologs.xml, so the
        // sources are found wherever the test resources end up.
        File source = new File(CompareChipsProcessorTest.class.getResource("/cg/pipeline/orthologs.xml").toURI()).getParentFile();
        for (String file : new String[] {"human.proteins.fa", "mouse.proteins.fa"}) {
            Files.copy(new File(source, file).toPath(), new File(directory, file).toPath());
        }
        String xml = GenesisFileUtils.getFileContentAsString(new File(source, "orthologs.xml").getPath());
        // Every "/tmp/cg-cluster" in the XML becomes this project's cluster directory; for "steps"
        // the remote input lands in cluster/steps/input, as step02 checks.
        GenesisFileUtils.writeStringToFile(new File(directory, "orthologs.xml").getPath(), xml.replace("/tmp/cg-cluster", cluster.getPath() + "/" + name));
        return directory;
    }

    /**
     * Set by step00a, the first step to run; run(String) must not be called before it, because the
     * path would still be null.
     */
    private static File project;

    /**
     * Each command gets a new LogPanel, and its text is returned, so the tests judge success and
     * errors by the messages logged.
     */
    private static String run(String command, File directory) {
        LogPanel log = new LogPanel();
        new CompareChipsProcessor().execute(new String[] {command, new File(directory, "orthologs.xml").getPath()}, log);
        return log.getLog().getText();
    }

    private static String run(String command) {
        return run(command, project);
    }

    /**
     * Turns ReciprocalBestBlastHits.txt into the format of PAIRS: after the header check it keeps
     * columns 0, 2 and 4, so "NM_910005\t…\tNM_920005\t…\tortholog" becomes "NM_910005 NM_920005
     * ortholog".
     */
    private static String table(File directory) {
        StringBuilder pairs = new StringBuilder();
        // String.split drops trailing empty strings, so a newline at the end of the file adds no
        // empty row.
        String[] lines = GenesisFileUtils.getFileContentAsString(directory + "/output/ReciprocalBestBlastHits.txt").split("\n");
        assertEquals("human\tE-value human-mouse\tmouse\tE-value mouse-human\tType", lines[0]);
        for (int i = 1; i < lines.length; i++) {
            String[] columns = lines[i].split("\t");
            pairs.append(columns[0] + " " + columns[2] + " " + columns[4] + "\n");
        }
        return pairs.toString();
    }

    @Test
    public void checkRefusesInputsOfOneRemoteName() throws Exception {
        File clash = project("clash");
        String xml = GenesisFileUtils.getFileContentAsString(clash + "/orthologs.xml");
        // "./human.proteins.fa" becomes "./human/protein.faa" and the same happens for mouse, so
        // both inputs get one file name and thus one remote input path.
        GenesisFileUtils.writeStringToFile(clash + "/orthologs.xml", xml.replaceAll("\\./(\\w+)\\.proteins\\.fa", "./$1/protein.faa"));
        for (String organism : new String[] {"human", "mouse"}) {
            new File(clash, organism).mkdir();
            // Moves the files to the rewritten paths so that both inputs exist and only the shared
            // remote name is left to report.
            new File(clash, organism + ".proteins.fa").renameTo(new File(clash, organism + "/protein.faa"));
        }
        String log = run("-check", clash);
        assertTrue(log, log.contains("ERROR: The input files of human and mouse both go to the remote input file " + cluster + "/clash/input/protein.faa!"));
    }

    @Test
    public void step00aStepBeforeItsInputGivesTheMessage() throws Exception {
        // Creates the shared project; with nothing run yet, -parse and -status must refuse and
        // name the command to run first.
        project = project("steps");
        assertTrue(run("-parse").contains("ERROR: No BLAST results of human-mouse in " + project + "/output/human-mouse: run -decompress first."));
        assertTrue(run("-status").contains("run -submit first"));
    }

    @Test
    public void step01CheckFindsInputsAndServices() throws Exception {
        String log = run("-check");
        // The counts 8 and 7 are the numbers of proteins in the two copied FASTA files.
        assertTrue(log, log.contains("human: 8 proteins in ") && log.contains("mouse: 7 proteins in ") && log.contains("The project is ready."));
    }

    /**
     * The cluster steps get time limits because their jobs run on the server in the background.
     */
    @Test(timeout = 60000)
    public void step02CopyPutsTheInputsOnTheCluster() throws Exception {
        run("-copy");
        assertEquals(GenesisFileUtils.getFileContentAsString(project + "/human.proteins.fa"),
                GenesisFileUtils.getFileContentAsString(cluster + "/steps/input/human.proteins.fa"));
    }

    @Test(timeout = 60000)
    public void step03FormatMakesTheDatabases() throws Exception {
        run("-format");
        assertTrue(new File(cluster, "steps/db/human.psq").isFile() && new File(cluster, "steps/db/mouse.psq").isFile());
    }

    @Test(timeout = 60000)
    public void step04SubmitAndStatus() throws Exception {
        run("-submit");
        String jobs = GenesisFileUtils.getFileContentAsString(project + "/output/jobs.txt");
        // Counts the occurrences of "blast\t": eight occurrences split the text into nine pieces.
        assertEquals(8, jobs.split("blast\t").length - 1);
        // Polls every 200 ms until all eight jobs are done; the test's timeout bounds the wait.
        while (!run("-status").contains("8 jobs: 0 queued, 0 running, 8 done")) {
            Thread.sleep(200);
        }
    }

    @Test(timeout = 60000)
    public void step05CompressZipsTheResultsOnTheCluster() throws Exception {
        run("-compress");
        assertTrue(new File(cluster, "steps/results/mouse-human/mouse-human.part02.xml.zip").isFile());
    }

    @Test(timeout = 60000)
    public void step06FetchinfoListsThem() throws Exception {
        run("-fetchinfo");
        assertEquals("human-human.part01.xml.zip\nhuman-human.part02.xml.zip\n",
                GenesisFileUtils.getFileContentAsString(project + "/output/human-human/human-human.fetchinfo.txt"));
    }

    @Test(timeout = 60000)
    public void step07FetchAndDelete() throws Exception {
        run("-fetch");
        assertTrue(new File(project, "output/mouse-mouse/mouse-mouse.part01.xml.zip").isFile());
        // After deletion the local job list is removed as well.
        assertTrue(run("-delete").contains("32 of 32 jobs deleted"));
        assertFalse(new File(project, "output/jobs.txt").exists());
    }

    @Test
    public void step08DecompressAndParse() throws Exception {
        run("-decompress");
        String xml = GenesisFileUtils.getFileContentAsString(project + "/output/human-mouse/human-mouse.part02.xml");
        assertTrue(xml.contains("<Hit_def>NM_920005 mouse protein 5 (family 5)</Hit_def>"));
        run("-parse");
        String results = GenesisFileUtils.getFileContentAsString(project + "/output/human-mouse/human-mouse.results.txt");
        // Checks a run of lines of the parsed results verbatim, queries without hits included.
        assertTrue(results, results.contains(">NM_910006\n>NM_910007\nNM_920002\tNM_920002\t"));
        assertTrue(new File(project, "output/human-mouse/human-mouse.part02.corrected.xml").isFile());
    }

    @Test
    public void step09CombineWritesThePairs() throws Exception {
        run("-combine");
        assertEquals(PAIRS, table(project));
    }

    @Test(timeout = 60000)
    public void step09bFetchDropsLeftoverParts() throws Exception {
        // Fakes an extra part by copying part02 to part03; -fetch must remove a local part that is
        // not among the current results.
        File leftover = new File(project, "output/human-mouse/human-mouse.part03.xml.zip");
        Files.copy(new File(project, "output/human-mouse/human-mouse.part02.xml.zip").toPath(), leftover.toPath());
        run("-fetch");
        assertFalse(leftover.exists());
    }

    @Test(timeout = 120000)
    public void step10AllRunsEveryStep() throws Exception {
        File all = project("all");
        // A fresh project "all" runs the whole pipeline with one command, independent of the steps
        // above.
        String log = run("-all", all);
        // Five orthologs and two in-paralogs are the five "ortholog" and two "inparalog" lines of
        // PAIRS.
        assertTrue(log, log.contains("5 orthologs and 2 in-paralogs written to "));
        assertEquals(PAIRS, table(all));
    }

    @Test(timeout = 120000)
    public void step11AllReadsGenbankHeadersWithTheirParser() throws Exception {
        File genbank = project("genbank");
        for (String file : new String[] {"/human.proteins.fa", "/mouse.proteins.fa"}) {
            String fasta = GenesisFileUtils.getFileContentAsString(genbank + file);
            // The group captures the digits after "NM_9", so ">NM_910001" becomes
            // ">gi|10001|ref|NM_910001|"; the unchanged PAIRS shows the parser recovers the NM
            // identifiers.
            GenesisFileUtils.writeStringToFile(genbank + file, fasta.replaceAll(">NM_9(\\d+)", ">gi|$1|ref|NM_9$1|"));
        }
        String parsers = "<QuerySequencesFastaParserClass1>at.ixdavan.genome.biojava.fasta.GenbankFastaParser</QuerySequencesFastaParserClass1>";
        // The second element is the first one renamed to Class2, and the closing tag is added back
        // because the replace below consumes it.
        parsers += parsers.replace("Class1", "Class2") + "</ComparativeGenomicsProject>";
        String xml = GenesisFileUtils.getFileContentAsString(genbank + "/orthologs.xml");
        GenesisFileUtils.writeStringToFile(genbank + "/orthologs.xml", xml.replace("</ComparativeGenomicsProject>", parsers));
        run("-all", genbank);
        assertEquals(PAIRS, table(genbank));
    }

    /**
     * Builds query-to-group maps from "query hit e-value" strings; hits of the same query go into
     * one BlastHitIDGroup in the order given.
     */
    private static HashMap groups(String... hits) {
        HashMap groups = new HashMap();
        for (String hit : hits) {
            String[] fields = hit.split(" ");
            // putIfAbsent keeps the first group, so later hits of the same query are added to it.
            groups.putIfAbsent(fields[0], new BlastHitIDGroup(fields[0]));
            ((BlastHitIDGroup) groups.get(fields[0])).addPair(new BlastHitIDPair(fields[1], fields[1], Double.parseDouble(fields[2]), 100, "", 1, null));
        }
        return groups;
    }

    @Test
    public void reciprocalBestHitRule() {
        // a1-b1 reciprocal; a2's best hit b1 is not reciprocal; b2's best a2 is not a2's best; a3
        // is closer to a1 than b1 (in-paralog), a4 farther (not); b3 is b1's in-paralog
        Vector pairs = CompareChipsProcessor.findOrthologs(
                groups("a1 b1 1e-50", "a1 b2 1e-10", "a2 b1 1e-20", "a2 b2 1e-15"),
                groups("b1 a1 1e-50", "b1 a2 1e-20", "b2 a2 1e-15"),
                groups("a1 a1 1e-90", "a1 a3 1e-60", "a1 a4 1e-40"),
                groups("b1 b1 1e-90", "b1 b3 1e-55"));
        // Only a1-b1 passes the reciprocal rule, and each side keeps exactly one in-paralog: a3 on
        // the first side and b3 on the second.
        assertEquals(1, pairs.size());
        OrthologPair pair = (OrthologPair) pairs.get(0);
        assertEquals("a1 b1", pair.getId(0) + " " + pair.getId(1));
        assertEquals(1, pair.getHitCount(0));
        assertEquals("a3", pair.getHit(0, 0).getProteinId());
        assertEquals("b3", pair.getHit(1, 0).getProteinId());
    }
}
