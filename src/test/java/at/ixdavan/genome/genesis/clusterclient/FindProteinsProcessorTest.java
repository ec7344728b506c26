/*
 * Tests FindProteinsProcessor's commands on copies of the example project, whose BLAST jobs run on
 * a ClusterServer started on a free port. runAll runs -all once before any test, and several tests
 * only read that log and the output files, so they need no order among themselves. The other tests
 * copy the project under their own names and run single commands. The static processor field keeps
 * the processor of the latest run for tests that inspect it afterwards, and ProgramSingleton's
 * abort flag is global state that one test sets and resets.
 */
package at.ixdavan.genome.genesis.clusterclient;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import at.ixdavan.genome.clusterclient.ClusterClient;
import at.ixdavan.genome.clusterclient.ClusterJob;
import at.ixdavan.genome.clusterclient.exception.ClusterServiceException;
import at.ixdavan.genome.clusterservice.standin.ClusterServer;
import at.ixdavan.genome.genesis.comparativegenomics.ProgramSingleton;
import at.ixdavan.genome.util.swing.LogPanel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The find-proteins pipeline on the example project of src/test/resources/findproteins (queries
 * query1 to query4, yeast and fly protein databases), its jobs run by the stand-in cluster
 * service started on a free port.
 */
public class FindProteinsProcessorTest {
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    private static ClusterServer server;
    /**
     * Stands in the project XML for "/tmp/findproteins-db"; -update formats the task databases
     * here, as updateFormatsTheTaskDatabasesOnTheCluster checks.
     */
    private static File database;
    /** The example project after -all, and its log. */
    private static File all;
    private static String allLog;

    @BeforeClass
    public static void runAll() throws Exception {
        System.setProperty("cluster.jobs.path", folder.newFolder("jobs").getPath());
        server = ClusterServer.start(0);
        database = folder.newFolder("db");
        all = copyProject("all");
        // Run once here, so every test reading all or allLog sees the same finished project
        // whatever order JUnit picks.
        allLog = run("-all", all);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        System.clearProperty("cluster.jobs.path");
        // No endpoint property is set in this class; each copied project names the server's port
        // itself.
        server.stop();
    }

    /** Copies the example project, its HostName pointed at the stand-in. */
    private static File copyProject(String name) throws Exception {
        // A relative path, resolved against the working directory, so the tests must run from the
        // module's root.
        Path source = Paths.get("src/test/resources/findproteins");
        Path target = folder.newFolder(name).toPath();
        // Files.walk yields the source directory first, which is skipped, and each directory
        // before its contents, so folders are created before the files copied into them.
        try (Stream<Path> paths = Files.walk(source)) {
            for (Path path : paths.collect(Collectors.toList())) {
                if (!path.equals(source)) {
                    Files.copy(path, target.resolve(source.relativize(path).toString()));
                }
            }
        }
        File project = target.resolve("FindProteins.xml").toFile();
        write(project, read(project).replace("127.0.0.1:8080", "127.0.0.1:" + server.getPort())
                .replace("/tmp/findproteins-db", database.getPath()));
        // Returns the XML file, not its folder; output() and the tests resolve other files against
        // its parent.
        return project;
    }

    /**
     * Replaced by every run, so after a loop of runs it holds the last processor, whose tasks the
     * fetch test reads.
     */
    private static FindProteinsProcessor processor;

    private static String run(String command, File project) {
        LogPanel log = new LogPanel();
        processor = new FindProteinsProcessor(false);
        processor.execute(new String[] {command, project.getPath()}, log);
        return log.getLog().getText();
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()));
    }

    private static void write(File file, String text) throws Exception {
        Files.write(file.toPath(), text.getBytes());
    }

    private static File output(File project, String name) {
        return new File(project.getParentFile(), "output/" + name);
    }

    @Test
    public void allRunsEveryStepAndCombinesTheBestHits() throws Exception {
        // -all logs "<step> done" for each of these nine steps.
        for (String step : new String[] {"-check", "-update", "-create", "-submit", "-status", "-fetch", "-delete", "-parse", "-combine"}) {
            assertTrue(allLog, allLog.contains(step + " done"));
        }
        assertEquals("Query\tQuery Description\tDatabase\tProtein ID\tNucleotide ID\tE-Value\tHSPs\tLength\tDescription",
                read(output(all, "FindProteinsReferences.txt")).split("\n")[0]);
        // Keeps columns 0, 2, 3 and 7 of each data row, which the header names Query, Database,
        // Protein ID and Length.
        List<String> references = Files.readAllLines(output(all, "FindProteinsReferences.txt").toPath()).stream()
                .skip(1).map(line -> String.join(" ", line.split("\t")[0], line.split("\t")[2], line.split("\t")[3], line.split("\t")[7]))
                .collect(Collectors.toList());
        assertEquals(List.of("query1 yeast YAL001C 70", "query3 yeast YCL003W 80", "query2 fly CG1002 60"), references);
        String proteins = read(output(all, "FindProteinsProteins.fasta"));
        assertEquals(List.of(">YAL001C transcription factor tau subunit", ">YCL003W membrane protein", ">CG1002 zinc finger protein"),
                Stream.of(proteins.split("\n")).filter(line -> line.startsWith(">")).collect(Collectors.toList()));
        assertTrue(proteins.contains("MIINQGSQKFRWVRHPSHAWCSTGFEAWFLDSWTCHQAVAFLYFCTQKISAYEIMTTAWR\n"));
        // Three of the four queries have hits, two in yeast and one in fly, matching the three
        // reference rows; query4 finds nothing.
        assertEquals("Queries\t4\nQueries with hits\t3\nQueries with hits in yeast\t2\nQueries with hits in fly\t1\nProteins found\t3\n",
                read(output(all, "FindProteinsStatistics.txt")));
    }

    @Test
    public void updateFormatsTheTaskDatabasesOnTheCluster() {
        assertTrue(new File(database, "yeast.pin").isFile());
        assertTrue(new File(database, "fly.pin").isFile());
    }

    @Test
    public void parseWritesTheHitsOfEachQuery() throws Exception {
        // Each query gets a ">" line with its hits below it; query2 and query4 have no yeast hits,
        // so their header lines follow each other.
        String[] results = read(output(all, "yeast/yeast.results.txt")).split("\n");
        assertEquals(">query1", results[0]);
        assertTrue(results[1], results[1].matches("YAL001C\tYAL001C\t[0-9.E-]+\t70\t1\t1\t70\t1\t70\ttranscription factor tau subunit"));
        assertEquals(">query2", results[2]);
        assertEquals(">query3", results[3]);
        assertTrue(results[4].startsWith("YCL003W\t"));
        assertEquals(">query4", results[5]);
    }

    @Test
    public void checkReportsAMissingInputFile() throws Exception {
        File project = copyProject("missing");
        // The first check passes, so the failure after the deletion can only come from the removed
        // fly file.
        assertTrue(run("-check", project).contains("-check done"));
        new File(project.getParentFile(), "proteins/fly/fly.faa").delete();
        String log = run("-check", project);
        assertTrue(log, log.contains("ERROR: Protein file of task fly " + project.getParent() + "/proteins/fly/fly.faa does not exist!"));
        assertTrue(log, log.contains("-check failed"));
    }

    @Test
    public void createIndexesTheDatabasesWithTheirGenbankIdMapping() throws Exception {
        File project = copyProject("create");
        // replaceFirst switches only the first DatabaseType element to GenBank.
        write(project, read(project).replaceFirst("<DatabaseType>BLAST", "<DatabaseType>GenBank"));
        write(new File(project.getParentFile(), "proteins/yeast/yeast.data"),
                "LOCUS       YAL001C\nACCESSION   YAL001C\nSOURCE      baker's yeast\n  ORGANISM  Saccharomyces cerevisiae\n"
                + "FEATURES             Location/Qualifiers\n     CDS             1..210\n                     /protein_id=\"NP_009400.1\"\n//\n"
                + "LOCUS       CG1001\nACCESSION   CG1001\n  ORGANISM  Drosophila melanogaster\n"
                + "                     /protein_id=\"NP_001001.2\"\n//\n");
        assertTrue(run("-create", project).contains("-create done"));
        // Only the YAL001C record yields a mapping, and its protein ID "NP_009400.1" is written
        // without the ".1".
        assertEquals("YAL001C\tNP_009400\n", read(new File(project.getParentFile(), "proteins/yeast/yeastIDMapping")));
        List<String> index = Files.readAllLines(new File(project.getParentFile(), "indexing/yeastProtein.index").toPath());
        // The first line of the index is skipped; the rest list the yeast proteins in this order.
        assertEquals(List.of("YAL001C", "YBR002W", "YCL003W"),
                index.stream().skip(1).map(line -> line.split("\t")[0]).collect(Collectors.toList()));
        assertEquals(5, Files.readAllLines(new File(project.getParentFile(), "indexing/queries.index").toPath()).size());
    }

    private static List<String[]> jobs(File project) throws Exception {
        // Each jobs.txt line is split at tabs; delete reads the job ID from the third column.
        return Files.readAllLines(output(project, "jobs.txt").toPath()).stream().map(line -> line.split("\t"))
                .collect(Collectors.toList());
    }

    @Test(timeout = 120000)
    public void submitNotesOneJobPerTaskAndPartAndStatusCountsThem() throws Exception {
        File project = copyProject("submit");
        run("-submit", project);
        List<String[]> jobs = jobs(project);
        assertEquals(4, jobs.size());
        // Two tasks times two parts give four jobs, listed as task index then part number: 0 1, 0
        // 2, 1 1, 1 2.
        assertEquals("0 1 0 2 1 1 1 2", jobs.stream().map(job -> job[0] + " " + job[1]).collect(Collectors.joining(" ")));
        // "(?s)" lets ".*" span lines; the counts are left open because jobs may still be running.
        assertTrue(run("-status", project).matches("(?s).*INFO: \\d of 4 jobs done, \\d running, \\d queued\n.*"));
    }

    @Test(timeout = 120000)
    public void fetchWritesTheFinishedPartsAndNamesTheirTasks() throws Exception {
        File project = copyProject("fetch");
        // a part of an earlier run in more parts, which parse would read too
        File stale = output(project, "yeast/yeast.part03.xml");
        stale.getParentFile().mkdirs();
        write(stale, "<BlastOutput/>");
        run("-submit", project);
        // Polls up to 100 times, 300 ms apart, while any part has not finished; the test's timeout
        // bounds the total.
        for (int i = 0; i < 100 && run("-fetch", project).contains("has not finished"); i++) {
            Thread.sleep(300);
        }
        assertFalse(stale.exists());
        // The processor of the last -fetch holds both task indexes, 0 and 1.
        assertArrayEquals(new int[] {0, 1}, processor.getTasks());
        for (String part : new String[] {"yeast/yeast.part01.xml", "yeast/yeast.part02.xml", "fly/fly.part01.xml", "fly/fly.part02.xml"}) {
            assertTrue(part, read(output(project, part)).contains("<BlastOutput_program>blastp</BlastOutput_program>"));
        }
        assertTrue(read(output(project, "fly/fly.part01.xml")).contains("<Hit_def>CG1002 zinc finger protein</Hit_def>"));
    }

    @Test(timeout = 120000)
    public void deleteRemovesTheJobsFromTheCluster() throws Exception {
        File project = copyProject("delete");
        run("-submit", project);
        ClusterJob job = new ClusterJob();
        // The job ID is read before -delete removes jobs.txt.
        job.setJobId(jobs(project).get(0)[2]);
        assertTrue(run("-delete", project).contains("4 of 4 jobs deleted"));
        assertFalse(output(project, "jobs.txt").exists());
        try {
            // Asks the server directly; a deleted job must make getJobStatus throw
            // ClusterServiceException.
            new ClusterClient("cluster", "PASSWORD", server.getEndpoint()).getJobStatus(job);
            fail("a deleted job is unknown");
        } catch (ClusterServiceException e) {
            // expected
        }
    }

    @Test(timeout = 60000)
    public void checkSendsNoClearTextPasswordToTheCluster() throws Exception {
        File project = copyProject("tls");
        ByteArrayOutputStream received = new ByteArrayOutputStream();
        try (ServerSocket cluster = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            write(project, read(project).replace("127.0.0.1:" + server.getPort(), "127.0.0.1:" + cluster.getLocalPort()));
            // Bounds accept to 20 seconds, so the thread ends even if the client never connects.
            cluster.setSoTimeout(20000);
            Thread host = new Thread(() -> {
                try (Socket socket = cluster.accept()) {
                    // With no reply the client stops sending; the two-second read timeout then
                    // ends transferTo with an IOException caught below.
                    socket.setSoTimeout(2000);
                    socket.getInputStream().transferTo(received);
                } catch (IOException e) {
                    // the client sent nothing more
                }
            });
            host.start();
            assertTrue(run("-check", project).contains("-check failed"));
            // Joining before the asserts ensures the thread has written all bytes it received.
            host.join();
        }
        assertTrue(received.size() > 0);
        // Some bytes must have arrived, yet none of them may contain the text "PASSWORD".
        assertFalse(received.toString().contains("PASSWORD"));
    }

    @Test
    public void abortStopsBeforeTheNextStep() throws Exception {
        File project = copyProject("abort");
        // The abort flag is global, so it is reset in finally to keep it from stopping the runs of
        // other tests.
        ProgramSingleton.getInstance().setAborted(true);
        try {
            assertFalse(run("-all", project).contains("Running -check"));
        } finally {
            ProgramSingleton.getInstance().setAborted(false);
        }
    }
}
