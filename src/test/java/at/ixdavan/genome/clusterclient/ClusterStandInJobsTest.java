package at.ixdavan.genome.clusterclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import at.ixdavan.genome.cluster.utils.FileUtils;
import at.ixdavan.genome.cluster.utils.datasource.StringDataSource;
import at.ixdavan.genome.clusterclient.example.ClusterClientExample;
import at.ixdavan.genome.clusterclient.example.HuberLocalClientExample;
import at.ixdavan.genome.clusterclient.example.LocalClientExample;
import at.ixdavan.genome.clusterclient.exception.ClusterServiceException;
import at.ixdavan.genome.clusterservice.servicedefinition.ClusterServiceDefinition;
import at.ixdavan.genome.clusterservice.servicedefinition.parametervalues.FileParameterValue;
import at.ixdavan.genome.clusterservice.standin.ClusterServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.activation.DataHandler;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The cluster client's jobs against the stand-in cluster service, started in-process on a free
 * port.
 */
public class ClusterStandInJobsTest
{
	@ClassRule
	public static TemporaryFolder folder_ = new TemporaryFolder();

	private static ClusterServer server_ = null;

	private static ClusterClient client_ = null;

	@BeforeClass
	public static void startServer() throws Exception
	{
		System.setProperty("cluster.jobs.path", folder_.newFolder("jobs").getPath());
		server_ = ClusterServer.start(0);
		System.setProperty(ClusterClient.ENDPOINT_PROPERTY, server_.getEndpoint());
		File db = new File(folder_.newFolder("db"), "proteins");
		Process makeblastdb = new ProcessBuilder("makeblastdb", "-in", new File(ClusterStandInJobsTest.class.getResource("/cluster/proteins.fa").toURI()).getPath(),
				"-dbtype", "prot", "-out", db.getPath()).inheritIO().start();
		assertEquals("makeblastdb (Debian package ncbi-blast+)", 0, makeblastdb.waitFor());
		System.setProperty("clusterclient.example.db", db.getPath());
		System.setProperty("clusterclient.example.input", new File(ClusterStandInJobsTest.class.getResource("/cluster/7single.fa").toURI()).getPath());
		client_ = new ClusterClient("cluster", "PASSWORD", "http://cluster-host.example/csaxis/services/Cluster");
	}

	@AfterClass
	public static void stopServer() throws Exception
	{
		for(String property : new String[] {"cluster.jobs.path", ClusterClient.ENDPOINT_PROPERTY, "clusterclient.example.db", "clusterclient.example.input"}){
			System.clearProperty(property);
		}
		server_.stop();
	}

	private static String read(DataHandler data_handler)
	{
		return new String(FileUtils.getDataHandlerContentAsByteArray(data_handler));
	}

	private static ClusterJob job(String type, Map parameters) throws Exception
	{
		ClusterJob job = new ClusterJob();
		job.setJobType(type);
		job.setParameters(parameters);
		return job;
	}

	private static ClusterJob mimoJob(String type) throws Exception
	{
		ClusterJob job = job(type, new HashMap());
		job.setInputDataHandlerByName("inputfile1", new DataHandler(new StringDataSource("first\n")));
		job.setInputDataHandlerByName("inputfile2", new DataHandler(new StringDataSource("second\n")));
		return job;
	}

	private static void waitFor(ClusterJobInterface job) throws Exception
	{
		waitFor(client_, job);
	}

	private static void waitFor(ClusterClient client, ClusterJobInterface job) throws Exception
	{
		for(int i = 0; i < 300 && !client.isJobDone(job); i++) Thread.sleep(100);
		assertEquals(ClusterClient.STATUS_DONE, client.getJobStatus(job));
	}

	private static String runMain(Runnable main)
	{
		PrintStream out = System.out;
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		System.setOut(new PrintStream(captured, true));
		try{
			main.run();
		}
		finally{
			System.setOut(out);
		}
		return captured.toString();
	}

	@Test
	public void listsCapabilitiesAndServiceDefinitions() throws Exception
	{
		assertTrue(client_.getAllCapabilities().containsAll(Arrays.asList("LS", "JMSLS", "MIMOTEST", "NCBI-BLAST")));
		assertTrue(client_.hasCapability("NCBI-BLAST"));
		assertFalse(client_.hasCapability("SRS"));
		ClusterServiceDefinition blast = (ClusterServiceDefinition)client_.getAllClusterServiceDefinitions().get("NCBI-BLAST");
		assertEquals("-p", blast.getParameter(2).getParameterSwitch());
	}

	@Test(timeout = 60000)
	public void runsAJobOnItsStandardInput() throws Exception
	{
		File directory = folder_.newFolder("listed");
		new File(directory, "marker.txt").createNewFile();
		HashMap parameters = new HashMap();
		parameters.put("directory", directory.getPath());
		ClusterJob job = job("LS", parameters);
		job.setStdInput("some input".getBytes());
		String job_id = client_.submit(job);
		assertEquals(job_id, job.getJobId());
		waitFor(job);
		assertEquals("marker.txt\n", read(client_.getJobStdOutputDataHandler(job)));
		assertEquals("some input", read(client_.getJobStdInputDataHandler(job)));
		assertNull(client_.getJobStdErrorDataHandler(job));
		assertNull(client_.getJobResultDataHandler(job));
		assertEquals(0, client_.getJobExitCode(job));
	}

	@Test(timeout = 60000)
	public void reportsTheExitCodeAndStandardErrorOfAFailingJob() throws Exception
	{
		HashMap parameters = new HashMap();
		parameters.put("directory", "/no/such/directory");
		ClusterJob job = job("LS", parameters);
		client_.submit(job);
		waitFor(job);
		assertNotEquals(0, client_.getJobExitCode(job));
		assertTrue(read(client_.getJobStdErrorDataHandler(job)).contains("/no/such/directory"));
		assertNull(client_.getJobStdOutputDataHandler(job));
	}

	@Test(timeout = 60000)
	public void followsJobsWhileQueuedRunningAndDone() throws Exception
	{
		HashMap parameters = new HashMap();
		parameters.put("seconds", "1");
		ClusterJob[] jobs = new ClusterJob[3];
		for(int i = 0; i < jobs.length; i++){
			jobs[i] = job("SLEEP", parameters);
			client_.submit(jobs[i]);
		}
		assertTrue(client_.isJobQueued(jobs[2]));
		while(!client_.isJobRunning(jobs[0])) Thread.sleep(20);
		assertFalse(client_.isMultipleJobDone(Arrays.asList(jobs)));
		waitFor(jobs[2]);
		Map stati = client_.getMultipleJobStatus(Arrays.asList(jobs));
		assertEquals(3, stati.size());
		assertTrue(stati.values().stream().allMatch(status -> status.equals(Integer.valueOf(ClusterClient.STATUS_DONE))));
		assertTrue(client_.isMultipleJobDone(Arrays.asList(jobs)));
	}

	@Test(timeout = 60000)
	public void runsAJobOnNamedInputFilesWithNamedResults() throws Exception
	{
		ClusterJob job = mimoJob("MIMOTEST");
		client_.submit(job);
		waitFor(job);
		assertEquals("first\nsecond\n", read(client_.getJobResultDataHandler(job)));
		assertEquals("second\nfirst\n", read(client_.getJobResultDataHandlerByName(job, "additionalresult")));
		ClusterJobInterface fetched = client_.getJob(job);
		assertEquals(job.getJobId(), fetched.getJobId());
		assertTrue(FileUtils.deleteLocalPersistentDataHandler(fetched.getResultDataHandler()));
		assertNull(fetched.getStdErrorDataHandler());
	}

	@Test(timeout = 60000)
	public void chainsJobsThroughFileParameterValues() throws Exception
	{
		ClusterJob first = mimoJob("COMPLEXMIMOTESTA");
		client_.submit(first);
		waitFor(first);
		HashMap parameters = new HashMap();
		parameters.put("inputfile1", new FileParameterValue(first.getJobId(), "default", FileParameterValue.TYPE_JOB_RESULTFILE));
		parameters.put("inputfile2", new FileParameterValue(first.getJobId(), "additionalresult", FileParameterValue.TYPE_JOB_RESULTFILE));
		ClusterJob second = job("COMPLEXMIMOTESTB", parameters);
		client_.submit(second);
		waitFor(second);
		assertEquals("first\nsecond\nsecond\nfirst\n", read(client_.getJobResultDataHandler(second)));
		FileParameterValue value = (FileParameterValue)client_.getJob(second).getParameters().get("inputfile2");
		assertEquals(first.getJobId(), value.getJobId());
		assertEquals(FileParameterValue.TYPE_JOB_RESULTFILE, value.getType());
	}

	@Test(timeout = 60000)
	public void deletesOneSeveralAndAllJobsOfAUser() throws Exception
	{
		ClusterClient other = new ClusterClient("OTHER_USERNAME", "OTHER_PASSWORD", server_.getEndpoint());
		ClusterJob others_job = job("JMSLS", new HashMap());
		other.submit(others_job);
		client_.deleteAllJobsFromUser();
		ClusterJob[] jobs = new ClusterJob[4];
		for(int i = 0; i < jobs.length; i++){
			jobs[i] = job("JMSLS", new HashMap());
			client_.submit(jobs[i]);
		}
		assertEquals(0, client_.deleteJob(jobs[0]));
		try{
			client_.getJobStatus(jobs[0]);
			fail("a deleted job is unknown");
		}
		catch(ClusterServiceException e){
			// expected
		}
		assertEquals(2, client_.deleteMultipleJobs(Arrays.asList(jobs[1], jobs[2])));
		assertEquals(1, client_.deleteAllJobsFromUser());
		waitFor(other, others_job);
		assertEquals(1, other.deleteAllJobsFromUser());
	}

	@Test(timeout = 60000)
	public void refusesAWrongPasswordAnUnknownJobAndAnUnknownParameter() throws Exception
	{
		try{
			new ClusterClient("cluster", "WRONG", server_.getEndpoint());
			fail("wrong password accepted");
		}
		catch(ClusterServiceException e){
			assertTrue(e.getMessage().contains("password"));
		}
		ClusterJob unknown = new ClusterJob();
		unknown.setJobId("aP6vWh2jDY");
		try{
			client_.getJobResultDataHandler(unknown);
			fail("unknown job accepted");
		}
		catch(ClusterServiceException e){
			assertTrue(e.getMessage().contains("aP6vWh2jDY"));
		}
		HashMap parameters = new HashMap();
		parameters.put("-z", null);
		try{
			client_.submit(job("LS", parameters));
			fail("unknown parameter accepted");
		}
		catch(ClusterServiceException e){
			assertTrue(e.getMessage().contains("-z"));
		}
	}

	@Test
	public void factoryTakesCredentialsFromTheUrlOrItsSettings() throws Exception
	{
		ClusterClientFactory factory = new ClusterClientFactory();
		assertTrue(factory.getExtendedInstance("http://USERNAME:PASSWORD@cluster.example/csaxis/services/Cluster").hasCapability("LS"));
		assertTrue(factory.getInstanceByName("cluster", "PASSWORD", "mcluster").hasCapability("LS"));
	}

	@Test(timeout = 120000)
	public void localClientExampleRunsBlastx()
	{
		String output = runMain(() -> LocalClientExample.main(new String[0]));
		assertTrue(output, output.contains("<BlastOutput_program>blastx</BlastOutput_program>"));
	}

	@Test(timeout = 120000)
	public void clusterClientExampleRunsBlastx()
	{
		String output = runMain(() -> ClusterClientExample.main(new String[0]));
		assertTrue(output, output.contains("<BlastOutput_program>blastx</BlastOutput_program>"));
	}

	@Test(timeout = 60000)
	public void huberLocalClientExampleListsHome()
	{
		String output = runMain(() -> HuberLocalClientExample.main(new String[0]));
		assertTrue(output, output.substring(output.indexOf("JobOutput from Service")).contains("-\n.\n..\n"));
	}
}
