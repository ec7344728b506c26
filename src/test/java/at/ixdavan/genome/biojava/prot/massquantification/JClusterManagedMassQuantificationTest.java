/*
 * Runs mass quantification as jobs on an in-process cluster server whose job folder is a temporary
 * directory shared by all tests. Each test calls startQuantification, then polls
 * getPercentageOfFinishedCalculations until 100 before reading the merged results, then calls
 * cleanupQuantification, after which the job folder must be empty. The tests check the result
 * text, how the peptide file is split into per-job chunks and merged back in order, and that one
 * failing chunk raises an exception from polling and removes all job directories.
 */
package at.ixdavan.genome.biojava.prot.massquantification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import at.ixdavan.genome.biojava.exception.MassQuantificationException;
import at.ixdavan.genome.cluster.utils.datasource.ByteArrayDataSource;
import at.ixdavan.genome.clusterclient.ClusterJobInterface;
import at.ixdavan.genome.clusterservice.standin.ClusterServer;

import java.io.File;
import java.nio.file.Files;

import javax.activation.DataSource;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Mass quantification as MASSQUANTIFICATION jobs of the stand-in cluster service, started
 * in-process; the service runs the stand-in quantifier on each chunk of the peptide file.
 */
public class JClusterManagedMassQuantificationTest
{
	/**
	 * Five peptides, so the chunk tests can show an uneven split.
	 */
	private static final String PEPTIDES = ">pep1\nPEPTIDE\n>pep2\nGG\n>pep3\nAAA\n>pep4\nW\n>pep5\nK\n";

	/** peaks at the m/z of PEPTIDE (twice, 0.003 apart) and GG, and one far from all */
	private static final String RAW = "# m/z intensity\n800.367 100\n800.370 50\n133.061 7\n500.0 999\n";

	/**
	 * Each header gains the m/z and intensity; pep1 sums the peaks at 100 and 50 into 150.0, and
	 * peptides matching no peak get 0.0.
	 */
	private static final String RESULT = ">pep1 mz=800.3672 intensity=150.0\nPEPTIDE\n>pep2 mz=133.0608 intensity=7.0\nGG\n"
		+ ">pep3 mz=232.1292 intensity=0.0\nAAA\n>pep4 mz=205.0972 intensity=0.0\nW\n>pep5 mz=147.1128 intensity=0.0\nK\n";

	@ClassRule
	public static TemporaryFolder folder_ = new TemporaryFolder();

	private static ClusterServer server_ = null;

	/**
	 * Kept so tests can count the job directories left after cleanup.
	 */
	private static File jobs_ = null;

	@BeforeClass
	public static void startServer() throws Exception
	{
		jobs_ = folder_.newFolder("jobs");
		// Must be set before the server starts so its jobs are created in this folder.
		System.setProperty("cluster.jobs.path", jobs_.getPath());
		server_ = ClusterServer.start(0);
	}

	@AfterClass
	public static void stopServer() throws Exception
	{
		System.clearProperty("cluster.jobs.path");
		server_.stop();
	}

	private static DataSource source(String name, String content)
	{
		return new ByteArrayDataSource(name, content.getBytes());
	}

	private static void waitFor(MassQuantificationInterface quantification) throws Exception
	{
		// At most 300 polls of 100 ms, about 30 seconds, before the assertion decides.
		for(int i = 0; i < 300 && quantification.getPercentageOfFinishedCalculations() < 100; i++) Thread.sleep(100);
		assertEquals(100, quantification.getPercentageOfFinishedCalculations());
	}

	private static String read(DataSource source) throws Exception
	{
		return new String(source.getInputStream().readAllBytes());
	}

	@Test
	public void quantifiesInChunks() throws Exception
	{
		MassQuantificationInterface quantification = new JClusterManagedMassQuantificationImpl(server_.getEndpoint());
		quantification.startQuantification(5, 2, source("peptides", PEPTIDES), source("raw", RAW), "txt", 0);
		waitFor(quantification);
		assertEquals(RESULT, read(quantification.getQuantificationResults()));
		quantification.cleanupQuantification();
		// Cleanup has to remove every job directory the quantification created.
		assertEquals(0, jobs_.list().length);
	}

	@Test
	public void splitsIntoChunksAndMergesInOrder() throws Exception
	{
		// The concrete type is needed to reach its jobs_ list.
		JClusterManagedMassQuantificationImpl quantification = new JClusterManagedMassQuantificationImpl(server_.getEndpoint());
		// indexed raw data: the later jobs use the raw, header, index and time files of the first
		quantification.startQuantification(5, 3, source("peptides", PEPTIDES), source("raw", RAW), source("header", "h\n"),
			source("index", "i\n"), source("time", "t\n"), "txt", 1);
		// Five peptides in three jobs: the chunk files below hold two, two and one entries.
		assertEquals(3, quantification.jobs_.size());
		String[] chunks = { ">pep1\nPEPTIDE\n>pep2\nGG\n", ">pep3\nAAA\n>pep4\nW\n", ">pep5\nK\n" };
		for(int i = 0; i < chunks.length; i++){
			ClusterJobInterface job = quantification.jobs_.get(i);
			// Each job's chunk is written as peptides.fa in a directory named by its job id.
			assertEquals(chunks[i], new String(Files.readAllBytes(new File(jobs_, job.getJobId() + "/peptides.fa").toPath())));
		}
		waitFor(quantification);
		// method 1 takes the largest peak instead of the sum
		assertEquals(RESULT.replace("150.0", "100.0"), read(quantification.getQuantificationResults()));
		quantification.cleanupQuantification();
	}

	@Test
	public void failingChunkEndsTheQuantification() throws Exception
	{
		MassQuantificationInterface quantification = new JClusterManagedMassQuantificationImpl(server_.getEndpoint());
		// Three peptides in three jobs; a chunk that fails to quantify must end the whole run.
		quantification.startQuantification(3, 3, source("peptides", ">a\nGG\n>b\nGXG\n>c\nK\n"), source("raw", RAW), "txt", 0);
		try{
			// The exception is expected from the polling call itself; reaching 30 seconds without
			// it fails the test.
			for(int i = 0; i < 300; i++){
				quantification.getPercentageOfFinishedCalculations();
				Thread.sleep(100);
			}
			fail("no failure reported");
		}
		catch(MassQuantificationException e){
			assertTrue(e.getMessage(), e.getMessage().endsWith("failed!!!!!"));
		}
		// After the failure the percentage reads 0 and no job directories remain, without calling
		// cleanupQuantification.
		assertEquals(0, quantification.getPercentageOfFinishedCalculations());
		assertEquals(0, jobs_.list().length);
	}
}
