/*
 * Runs the GO mapping and protein partitioning pipelines end to end on example projects from the
 * cgpipelines resources, against a ClusterServer started once on a free port. Each test copies its
 * project into a fresh folder through copyProject, so tests do not share outputs. run drives a
 * pipeline as a command line would, with "-command project", and returns only that command's log.
 * Most assertions check this log together with files under out/ and remote/. The cluster.jobs.path
 * property must be set before the server starts and is cleared once all tests are done.
 */
package at.ixdavan.genome.genesis.clusterclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import at.ixdavan.genome.clusterservice.standin.ClusterServer;
import at.ixdavan.genome.genesis.comparativegenomics.ProgramSingleton;
import at.ixdavan.genome.util.GenesisFileUtils;
import at.ixdavan.genome.util.swing.LogPanel;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The GO mapping and protein partitioning pipelines on the example projects, through the cluster
 * service stand-in started on a free port.
 */
public class ProteinPipelinesTest {

    /**
     * Holds the jobs folder and the project copies of every test for the whole class.
     */
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    private static ClusterServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The server takes its job folder from this property, so it is set before start(0), which
        // picks a free port.
        System.setProperty("cluster.jobs.path", folder.newFolder("jobs").getPath());
        server = ClusterServer.start(0);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        System.clearProperty("cluster.jobs.path");
        server.stop();
    }

    /**
     * Copies an example project into a new folder, pointed at the stand-in and a remote folder of
     * its own.
     * @return the project file
     */
    private static File copyProject(String name) throws Exception {
        // The resource must be a folder on disk, since it is listed. Every file in it is copied,
        // and the project file must be named name.xml.
        File source = new File(ProteinPipelinesTest.class.getResource("/cgpipelines/" + name).toURI());
        File directory = folder.newFolder();
        for (File file : source.listFiles()) {
            String content = new String(Files.readAllBytes(file.toPath()))
                    .replace("127.0.0.1:8080", server.getEndpoint().replaceAll("http://([^/]*)/.*", "$1"))
                    .replace("/tmp/cg-remote", directory.getPath() + "/remote");
            Files.write(new File(directory, file.getName()).toPath(), content.getBytes());
        }
        return new File(directory, name + ".xml");
    }

    private static String run(ClusterBlastPipeline pipeline, String command, File project) {
        LogPanel log = new LogPanel();
        // A fresh LogPanel per call makes the returned text hold only this command's output.
        pipeline.execute(new String[] {"-" + command, project.getPath()}, log);
        return log.getLog().getText();
    }

    private static String read(File directory, String path) {
        return GenesisFileUtils.getFileContentAsString(new File(directory, path).getPath());
    }

    @Test(timeout = 120000)
    public void goMappingGivesEachProteinTheTermsOfItsBestHit() throws Exception {
        File project = copyProject("gomapping");
        String log = run(new GOAnnotationProcessor(), "all", project);
        assertTrue(log, log.contains("all done"));
        // One line per protein and term: HBB_HUMAN appears twice, UBIQ_HUMAN not at all, and the
        // log reports it as having no hit.
        assertEquals("HBB_HUMAN\tGO:0005344\nHBB_HUMAN\tGO:0005833\nLYSC_CHICK\tGO:0003796\nCYC_HORSE\tGO:0009055\n",
                read(project.getParentFile(), "out/queryGOMapping.txt"));
        assertTrue(log, log.contains("UBIQ_HUMAN: no hit"));
        // A finished "all" run leaves no jobs file behind.
        assertFalse(new File(project.getParentFile(), "out/queryGOMapping/queryGOMapping.jobs").exists());
    }

    @Test(timeout = 120000)
    public void partitioningCommandsClusterTheProteinFamilies() throws Exception {
        File project = copyProject("partitioning");
        File directory = project.getParentFile();
        ProteinPartitioningProcessor pipeline = new ProteinPartitioningProcessor();
        // Each command relies on what the one before wrote: copy places the input under
        // remote/input, format builds the proteins.pin database, and submit stores the jobs.
        assertTrue(run(pipeline, "check", project).contains("The project is ready."));
        run(pipeline, "copy", project);
        assertEquals(read(directory, "proteins.fasta"), read(directory, "remote/input/proteins.fasta"));
        run(pipeline, "format", project);
        assertTrue(new File(directory, "remote/db/proteins.pin").exists());
        run(pipeline, "submit", project);
        // One line per submitted part, three in all; the job id is the second tab-separated field,
        // which the status check below uses.
        String[] jobs = read(directory, "out/vertebrates-vertebrates/vertebrates-vertebrates.jobs").split("\n");
        assertEquals(3, jobs.length);
        String status = "";
        // Polls every 100 ms, at most 300 times (about 30 s), and stops as soon as all three jobs
        // are done.
        for (int i = 0; i < 300 && !status.contains("3 of 3 jobs done"); i++) {
            Thread.sleep(100);
            status = run(pipeline, "status", project);
        }
        assertTrue(status, status.contains("Part 02 (job " + jobs[1].split("\t")[1] + "): done"));
        run(pipeline, "fetch", project);
        assertTrue(read(directory, "out/vertebrates-vertebrates/vertebrates-vertebrates.part03.xml").contains("<Hit_def>UBIQ_HUMAN"));
        run(pipeline, "parse", project);
        assertTrue(read(directory, "out/vertebrates-vertebrates/vertebrates-vertebrates.results.txt").contains(">LYSC_HUMAN\nLYSC_HUMAN\t"));
        String log = run(pipeline, "combine", project);
        // One partition per line with tab-separated members; four partitions, and ubiquitin stands
        // alone.
        assertEquals("HBA_HUMAN\tHBB_HUMAN\tMYG_HUMAN\nLYSC_CHICK\tLYSC_HUMAN\nCYC_HUMAN\tCYC_HORSE\nUBIQ_HUMAN\n",
                read(directory, "out/partitioningPartitions.txt"));
        assertTrue(log, log.contains("Partition 4 (1 proteins): UBIQ_HUMAN"));
        // delete removes the jobs file, and status then reports that nothing is stored.
        run(pipeline, "delete", project);
        assertFalse(new File(directory, "out/vertebrates-vertebrates/vertebrates-vertebrates.jobs").exists());
        assertTrue(run(pipeline, "status", project).contains("No jobs are stored"));
    }

    /**
     * A hit with an E-value of 1 or more (here UBIQ_HUMAN to HBA_HUMAN) gives no edge: ubiquitin
     * stays a partition of its own.
     */
    @Test(timeout = 60000)
    public void combineLeavesOutHitsWithoutWeight() throws Exception {
        File project = copyProject("partitioning");
        File task = new File(project.getParentFile(), "out/vertebrates-vertebrates");
        task.mkdirs();
        // A hand-written results file takes the place of the BLAST steps. Each ">query" line is
        // followed by tab-separated hit rows whose third field is the E-value: 1e-40 between HBA
        // and HBB, 3.7 from UBIQ to HBA.
        Files.write(new File(task, "vertebrates-vertebrates.results.txt").toPath(), (">HBA_HUMAN\n"
                + "HBB_HUMAN\tHBB_HUMAN\t1e-40\t146\t1\t1\t141\t1\t141\tx\n>HBB_HUMAN\n"
                + "HBA_HUMAN\tHBA_HUMAN\t1e-40\t142\t1\t1\t141\t1\t141\tx\n>UBIQ_HUMAN\n"
                + "HBA_HUMAN\tHBA_HUMAN\t3.7\t142\t1\t61\t70\t11\t20\tx\n").getBytes());
        run(new ProteinPartitioningProcessor(), "combine", project);
        assertEquals("HBA_HUMAN\tHBB_HUMAN\nMYG_HUMAN\nLYSC_CHICK\nLYSC_HUMAN\nCYC_HUMAN\nCYC_HORSE\nUBIQ_HUMAN\n",
                read(project.getParentFile(), "out/partitioningPartitions.txt"));
    }

    @Test(timeout = 60000)
    public void aMissingInputOrProgramIsReportedBeforeTheVerdict() throws Exception {
        File project = copyProject("gomapping");
        // Without go.fasta, check names the missing file and says the project is not ready, and
        // "all" stops before creating out.
        new File(project.getParentFile(), "go.fasta").delete();
        String log = run(new GOAnnotationProcessor(), "check", project);
        assertTrue(log, log.contains("GO sequences file " + project.getParent() + "/go.fasta does not exist!"));
        assertTrue(log, log.contains("The project is not ready."));
        log = run(new GOAnnotationProcessor(), "all", project);
        assertTrue(log, log.contains("all not complete"));
        assertFalse(new File(project.getParentFile(), "out").exists());

        project = copyProject("partitioning");
        // Replacing "/usr/bin<" changes only the program folder value, which ends at a closing
        // tag, so mcl resolves to /nowhere/mcl.
        Files.write(project.toPath(), new String(Files.readAllBytes(project.toPath())).replace("/usr/bin<", "/nowhere<").getBytes());
        log = run(new ProteinPartitioningProcessor(), "check", project);
        int error = log.indexOf("MCL program /nowhere/mcl does not exist!");
        // The error must appear in the log before the verdict, not after it.
        assertTrue(log, error >= 0 && error < log.indexOf("The project is not ready."));
        assertFalse(log, log.contains("The project is ready."));
    }

    @Test(timeout = 60000)
    public void anAbortStopsTheRun() throws Exception {
        File project = copyProject("partitioning");
        // The abort flag lives in a shared singleton, so it is cleared in finally to keep it from
        // stopping later tests. With the flag set, "all" stops before copying any input.
        ProgramSingleton.getInstance().setAborted(true);
        try {
            String log = run(new ProteinPartitioningProcessor(), "all", project);
            assertTrue(log, log.contains("all aborted!"));
        } finally {
            ProgramSingleton.getInstance().setAborted(false);
        }
        assertFalse(new File(project.getParentFile(), "remote/input/proteins.fasta").exists());
    }
}
