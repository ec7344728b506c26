/*
 * Exercises a cluster job service client end to end as a JUnit 3 test case. Before each test,
 * setUp builds a fresh ClusterClient against either the local or the remote endpoint, chosen by
 * local_test_, and tearDown drops it. Factory methods assemble ClusterJob objects of several job
 * types from parameter maps, named inputs and standard input. submitJob records the submitted job
 * in job_, which waitForJob, deleteJob and most tests then read, so a submit must come before
 * those calls. Tests poll the service once a second until jobs finish, fetch their outputs, print
 * them, and delete the jobs.
 */
package at.ixdavan.genome.clusterclient.test;

import at.ixdavan.genome.cluster.utils.OutputUtils;
import at.ixdavan.genome.cluster.utils.datasource.StringDataSource;
import at.ixdavan.genome.clusterclient.ClusterClient;
import at.ixdavan.genome.clusterclient.ClusterJob;
import at.ixdavan.genome.clusterclient.ClusterJobInterface;
import at.ixdavan.genome.clusterclient.exception.ClusterJobException;
import at.ixdavan.genome.clusterclient.exception.ClusterServiceException;
import at.ixdavan.genome.clusterservice.servicedefinition.ClusterServiceDefinition;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.activation.DataHandler;

import junit.framework.Assert;
import junit.framework.TestCase;
import junit.textui.TestRunner;

public class ClusterClientTest
    extends TestCase
{
  /**
   * Read at the start of every setUp to pick the endpoint, and again by submitJob() to pick the
   * BLAST job factory, so a change made inside a test alters only the job choice, not the client
   * already built.
   */
  protected boolean local_test_ = false;            // flag, specifying if local test cluster is used
  /**
   * Read by the three multi-job tests, each of which submits this many jobs before polling;
   * setJobAmount overwrites it.
   */
  protected int job_amount_ = 10;                   // Amount of jobs, to be submitted at once (for testMultipleJob* methods)
  private String axis_local_endpoint_ = "http://localhost:8080/csaxis/services/Cluster";
  protected String axis_mcluster_endpoint_ = "https://cluster-host.example/csaxistest/services/Cluster";
  protected String axis_user_ = "cluster";
  protected String axis_pwd_ = "YOUR_PASSWORD";
  /**
   * Created anew in each setUp and set to null in tearDown; JUnit 3 runs each test method on its
   * own instance, so neither this nor job_ carries state from one test to the next.
   */
  protected ClusterClient cluster_ = null;
  /**
   * Most recently submitted job; the no-argument deleteJob and every poll loop act on whatever
   * this holds at the time.
   */
  protected ClusterJob job_ = null;

  public ClusterClientTest()
  {
  }

  public static void main(String[] args)
  {
    // TestRunner builds a suite from every public test* method of the class and reports the
    // results on the console.
    TestRunner.run(ClusterClientTest.class);
  }

  @Override
  public void setUp()
  {
    System.out.print("BEGIN Test -- " + getName() + " -- On: ");
    // If construction throws, the trace is printed and cluster_ stays null, so the test body then
    // works with a null client instead of stopping here.
    try
    {
      if (local_test_)
      {
        System.out.print(axis_local_endpoint_);
        cluster_ = new ClusterClient(axis_user_, axis_pwd_, axis_local_endpoint_);
      } else {
        System.out.print(axis_mcluster_endpoint_);
        cluster_ = new ClusterClient(axis_user_, axis_pwd_, axis_mcluster_endpoint_);
      }
    }
    catch (ClusterServiceException e)
    {
      e.printStackTrace();
    }
    System.out.print("\n");
  }

  @Override
  public void tearDown()
  {
    cluster_ = null;
    System.out.println("End Test");
  }

  /**
   * One FASTA record: a header line starting with '>' followed by sequence lines of 50 bases, the
   * last one shorter, including a run of N; it is the standard input for the BLAST and LS jobs.
   */
  protected static String fasta_seq = ">ri|4930578N11|PX00036E06|AK019817|712 contigs=12 ver=1 seqid=24862\n"
      + "GAACCGCCGCGCAGCGTCTTCCTGAGGGAGCCTTTTCTGTCAGCCCGCGG\n"
      + "ATCCCACCGCTCGCTCCCCACTGCCCGGTGGTTTTTGCGTGGGCTCATTG\n"
      + "ACTGACGGACAACAAAAATGGCGGAGCGGAGCCAGACAGCGCCAGAGGCA\n"
      + "GGCAATGATACAGGAAATGAGGATGCCATTGGAGGGAATGTGAACAAATA\n"
      + "CATAGTGCTTCCAAATGGATACTCTGGACAGCCCAAGAAAGGACATCTTA\n"
      + "CCTTTGATGCTTGCTTTGAAAGTGGTAACCTCGGCCGGGTTGAGCAAGTC\n"
      + "TCTGATTTTGAGTATGATCTGTTCATTAGGCCGGACACCTGTAATCCACG\n"
      + "CTTCCGAGTCTGGTTCAACTTTACTGTTGAAAATGTGAAAGAATTGCAGG\n"
      + "TAACCTCGGCCGGGTTGAGCAAGTCTCTGATTTTGAGTATGATCTGTTCA\n"
      + "TTAGGCCGGACACCTGTAATCCACGCTTCCGAGTCTGGTTCAACTTTACT\n"
      + "GTTGAAAATGTGAAAGAATTGCAGGANNNNNNNNNNNNNNNNNNNNNNNN\n"
      + "NNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNN\n"
      + "NNNNNNNNNNNNNNCACTACCTTGCAGAAAGATGAAATCTGGTAATAGAG\n"
      + "GGAAGCTCTGACATGAATGATATTTGCAAATAATAAGTTCCTGTTGTGGG\n"
      + "CTCTAAAATCTT\n";

  /**
   * Returns a MIMOTEST job carrying two named text inputs, or null if attaching either input
   * throws, which the assertNotNull in submitJob then reports as a failure.
   */
  protected ClusterJob createMIMOJob()
  {
    ClusterJob job = new ClusterJob();
    job.setJobType("MIMOTEST");

    try
    {
      job.setInputDataHandlerByName("inputfile1", new DataHandler(new StringDataSource(
          "This is the first part to merge\n")));
      job.setInputDataHandlerByName("inputfile2", new DataHandler(new StringDataSource(
          "This is the second part to merge\n")));
    }
    catch (IOException e)
    {
      e.printStackTrace();
      return null;
    }
    return job;
  }

  /**
   * Built exactly like createMIMOJob: type MIMOTEST, the same two named string inputs, and null on
   * IOException.
   */
  protected ClusterJob createErrorMIMOJob()
  {
    ClusterJob job = new ClusterJob();
    job.setJobType("MIMOTEST");

    try
    {
      job.setInputDataHandlerByName("inputfile1", new DataHandler(new StringDataSource(
          "This is the first part to merge\n")));
      job.setInputDataHandlerByName("inputfile2", new DataHandler(new StringDataSource(
          "This is the second part to merge\n")));
    }
    catch (IOException e)
    {
      e.printStackTrace();
      return null;
    }
    return job;
  }

  protected ClusterJob createMEGABlastJob()
  {
    ClusterJob job = new ClusterJob();
    job.setJobType("NCBI-MEGABLAST");

    // Keys are command-line flags and values their arguments; the two ##-...-## values are marker
    // strings sent as-is in the map, while the actual sequence reaches the job through setStdInput
    // below.
    HashMap parameters = new HashMap();
    parameters.put("-i", "##-STD_INPUTFILE-##");
    parameters.put("-d", "/netapp/BioInfo/user1/blast/HumanRefSeq/HumanRefSeq.blast");
    parameters.put("-e", "10");
    parameters.put("-F", "m L");
    parameters.put("-U", "T");
    parameters.put("-W", "64");
    parameters.put("-m", "7");
    parameters.put("-o", "##-RESULTFILE-##");
    parameters.put("-p", "90");
    parameters.put("-v", "100");
    parameters.put("-b", "5");
    parameters.put("-D", "2");
    parameters.put("-a", "1");

    try
    {
      job.setParameters(parameters);
    }
    catch (ClusterJobException e)
    {
      e.printStackTrace();
      // e is never null inside a catch block, so assertNull always fails here, turning any caught
      // exception into a test failure once its trace has been printed.
      assertNull(e);
    }

    try
    {
      // getBytes uses the platform default charset; the record is plain ASCII, so the bytes are
      // the same under any ASCII-compatible charset.
      job.setStdInput(fasta_seq.getBytes());
    }
    catch (IOException e)
    {
      e.printStackTrace();
      assertNull(e);
    }

    return job;
  }

  /**
   * Same blastx job as createBlastJob except for the database path; submitJob() chooses this one
   * when local_test_ is true.
   */
  protected ClusterJob createLocalBlastJob()
  {
    ClusterJob job = new ClusterJob();
    job.setJobType("NCBI-BLAST");

    // In legacy NCBI blastall syntax -p picks the program, -d the database, -e the expectation
    // cutoff, -M the scoring matrix and -a the processor count.
    HashMap parameters = new HashMap();
    parameters.put("-p", "blastx");
    parameters.put("-i", "##-STD_INPUTFILE-##");
    parameters.put("-d", "/usr/local/bioinf/db/drosoph.aa/drosoph.aa");
    parameters.put("-e", "1e-20");
    parameters.put("-F", "T");
    parameters.put("-M", "blosum62");
    parameters.put("-a", "2");
    parameters.put("-m", "7");
    parameters.put("-o", "##-RESULTFILE-##");

    try
    {
      job.setParameters(parameters);
    }
    catch (ClusterJobException e)
    {
      e.printStackTrace();
      assertNull(e);
    }

    try
    {
      job.setStdInput(fasta_seq.getBytes());
    }
    catch (IOException e)
    {
      e.printStackTrace();
      assertNull(e);
    }

    return job;
  }

  /**
   * Default job for the remote endpoint: a blastx search of fasta_seq against a database path on
   * the cluster side.
   */
  protected ClusterJob createBlastJob()
  {
    ClusterJob job = new ClusterJob();
    job.setJobType("NCBI-BLAST");

    HashMap parameters = new HashMap();
    parameters.put("-p", "blastx");
    parameters.put("-i", "##-STD_INPUTFILE-##");
    parameters.put("-d", "/netapp/BioInfo/data/blast/nr/nr");
    parameters.put("-e", "1e-20");
    parameters.put("-F", "T");
    parameters.put("-M", "blosum62");
    parameters.put("-a", "2");
    parameters.put("-m", "7");
    parameters.put("-o", "##-RESULTFILE-##");

    try
    {
      job.setParameters(parameters);
    }
    catch (ClusterJobException e)
    {
      e.printStackTrace();
      assertNull(e);
    }

    try
    {
      job.setStdInput(fasta_seq.getBytes());
    }
    catch (IOException e)
    {
      e.printStackTrace();
      assertNull(e);
    }

    return job;
  }

  /**
   * Has no assertions, so it passes even when setUp could not build the client.
   */
  public void testClusterClient()
  {
    System.out.println("Constructor");
  }

  /**
   * Stores the job in job_ before the null check so that later helpers see it; a null job from a
   * failed factory fails on the first assertion, and a null id from submit fails on the second.
   */
  protected void submitJob(ClusterJob job)
  {
    job_ = job;
    try
    {
      assertNotNull("Job creation", job_);

      String id = cluster_.submit(job_);
      // The id is printed from the return value, but later code reads it back through
      // job_.getJobId().
      System.out.println("\t\tJob (" + id + ") submitted");
      assertNotNull("Job Id null", id);
    }
    catch (ClusterServiceException e)
    {
      e.printStackTrace();
      assertNull(e);
    }
    catch (ClusterJobException e)
    {
      e.printStackTrace();
      assertNull(e);
    }

  }

  /**
   * Submits the default BLAST job, local or remote according to local_test_, and leaves it in
   * job_.
   */
  protected void submitJob()
  {
    if (local_test_)
    {
      submitJob(createLocalBlastJob());
    }
    else
    {
      submitJob(createBlastJob());
    }
  }

  protected void deleteJob()
  {
    deleteJob(job_);
  }

  /**
   * A return of 0 counts as successful deletion; any other value fails the assertion before the
   * confirmation line is printed.
   */
  protected void deleteJob(ClusterJob job)
  {
    try
    {
      int ret = cluster_.deleteJob(job);
      assertEquals("Job Deletion failed", 0, ret);
      System.out.println("\t\tJob (" + job.getJobId() + ") deleted (" + ret + ")");
    }
    catch (ClusterServiceException e)
    {
      e.printStackTrace();
      assertNull(e);
    }
    job = null;
  }

  /**
   * With null, submits the default BLAST job; otherwise submits the given one. Either way it then
   * blocks, polling once per second with no upper limit until the service reports the job done,
   * and prints each status it sees.
   */
  protected void waitForJob(ClusterJob job)
  {
    if (job == null)
    {
      submitJob();
    }
    else
    {
      submitJob(job);
    }
    // Reads job_ rather than job because job may be null when the default job was submitted.
    System.out.print("\n\t\tjob " + job_.getJobId() + " status: ");
    try
    {
      while (!cluster_.isJobDone(job_))
      {
        System.out.print(cluster_.getJobStatus(job_) + " ");
        try
        {
          Thread.sleep(1000);
        }
        catch (InterruptedException e1)
        {
          // An interrupt only prints its trace; the loop keeps polling.
          e1.printStackTrace();
        }
      }
    }
    catch (ClusterServiceException e)
    {
      e.printStackTrace();
      assertNull(e);
    }
    System.out.print("\n");
  }

  protected void waitForJob()
  {
    waitForJob(null);
  }

  /**
   * Each capability in the returned Vector is printed through its toString; the test fails only if
   * the call throws or returns null.
   */
  public void testGetAllCapabilities()
  {
    Vector cap = null;
    try
    {
      cap = cluster_.getAllCapabilities();
    }
    catch (ClusterServiceException e)
    {
      e.printStackTrace();
      assertNull(e);
    }
    assertNotNull(cap);

    Iterator it = cap.iterator();
    while (it.hasNext())
    {
      System.out.println("\t\t" + it.next());
    }
  }

  public void testGetAllClusterServiceDefinitions()
  {
    Map defs = null;
    try
    {
      defs = cluster_.getAllClusterServiceDefinitions();
    }
    catch (ClusterServiceException e)
    {
      // This catch only prints; a failure here still fails the test, through the assertNotNull
      // below, because defs is still null.
      e.printStackTrace();
    }
    assertNotNull(defs);

    Iterator it = defs.keySet().iterator();
    while (it.hasNext())
    {
      // Values are cast to ClusterServiceDefinition; a value of any other type would throw
      // ClassCastException and fail the test.
      ClusterServiceDefinition def = (ClusterServiceDefinition) defs.get(it.next());
      System.out.println(def.toString());
    }
  }

  /**
   * Requires the service to advertise NCBI-BLAST, the job type the default BLAST jobs use.
   */
  public void testHasCapability()
  {
    boolean cap = false;
    try
    {
      cap = cluster_.hasCapability("NCBI-BLAST");
    }
    catch (ClusterServiceException e)
    {
      e.printStackTrace();
      assertNull(e);
    }
    assertEquals("NCBI-BLAST Capability: ", true, cap);
    System.out.println("\t\tNCBI-BLAST = " + cap);
  }

  /**
   * Deletes the job straight after submitting it, without waiting, so the delete is issued against
   * a job that has just been handed to the service.
   */
  public void testSubmitDeleteJob()
  {
    submitJob();
    deleteJob();
  }

  public void testIsJobDone()
  {
    waitForJob();
    deleteJob();
  }

  /**
   * Polls only while the job is reported as queued, deletes it as soon as that stops, and prints
   * without failing if the service call throws.
   */
  public void testIsJobQueued()
  {
    submitJob();
    try
    {
      while (cluster_.isJobQueued(job_))
      {
        System.out.println("\t\tjob " + job_.getJobId() + " queued");
        try
        {
          Thread.sleep(1000);
        }
        catch (InterruptedException e1)
        {
          e1.printStackTrace();
        }
      }
    }
    catch (ClusterServiceException e)
    {
      e.printStackTrace();
    }
    deleteJob();
  }

  /**
   * Polls while the job is reported as running and deletes it at the first false answer; service
   * exceptions are printed but do not fail the test.
   */
  public void testIsJobRunning()
  {
    submitJob();
    try
    {
      while (cluster_.isJobRunning(job_))
      {
        System.out.println("\t\tjob " + job_.getJobId() + " running");
        try
        {
          Thread.sleep(1000);
        }
        catch (InterruptedException e1)
        {
          e1.printStackTrace();
        }
      }
    }
    catch (ClusterServiceException e)
    {
      e.printStackTrace();
    }
    deleteJob();
  }

  /**
   * Submits job_amount_ jobs keyed by id, then polls their statuses together until every status
   * equals 2. For example, statuses 2, 1, 2 clear all_done, so another round follows one second
   * later.
   */
  public void testGetMultipleJobStatus()
  {
    ClusterJob job = null;
    HashMap jobs = new HashMap();
    for (int i = 0; i < job_amount_; i++)
    {
      submitJob();
      // The map is keyed by job id, so a repeated id would replace the earlier entry and that job
      // would be neither polled nor deleted.
      jobs.put(job_.getJobId(), job_);
    }

    // Snapshot of the jobs taken once and reused for every status request.
    Vector jobs_vector = new Vector(jobs.values());
    Map stati = null;
    boolean all_done = false;
    Iterator stati_it = null;

    while (!all_done)
    {
      // all_done is set back to true at the start of each round and cleared by any job not yet
      // done, so the loop exits only after a round in which every reported status was 2.
      all_done = true;
      // Wait for all jobs to be done
      try
      {
        stati = cluster_.getMultipleJobStatus(jobs_vector);
      }
      catch (ClusterServiceException e)
      {
        e.printStackTrace();
      }

      stati_it = stati.keySet().iterator();
      StringBuffer status_string = new StringBuffer();
      status_string.append("\t\tstati: ");
      while (stati_it.hasNext())
      {
        int status = ((Integer) stati.get(stati_it.next())).intValue();
        status_string.append(status + ", ");
        // status 2 means the job is done
        if (status != 2)
        {
          all_done = false;
        }
      }
      System.out.println(status_string.toString());
      try
      {
        // The sleep also runs after the final round, so the test pauses one more second before
        // deleting.
        Thread.sleep(1000);
      }
      catch (InterruptedException e1)
      {
        e1.printStackTrace();
      }
    }

    // delete jobs
    Iterator it = jobs.values().iterator();
    while (it.hasNext())
    {
      job = (ClusterJob) it.next();
      System.out.println("\t\tjob: " + job.getJobId());

      // deleteJob() acts on job_, so each job is made current before being deleted.
      job_ = job;
      deleteJob();
    }
  }

  /**
   * Same submission as testGetMultipleJobStatus, but a single isMultipleJobDone call per second
   * decides completion, and a dot is printed for each wait.
   */
  public void testIsMultipleJobDone()
  {
    ClusterJob job = null;
    HashMap jobs = new HashMap();
    for (int i = 0; i < job_amount_; i++)
    {
      submitJob();
      jobs.put(job_.getJobId(), job_);
    }

    Vector jobs_vector = new Vector(jobs.values());
    // Wait for all jobs to be done
    System.out.print("\t\tWaiting for job: ");
    try
    {
      while (!cluster_.isMultipleJobDone(jobs_vector))
      {
        System.out.print(".");
        try
        {
          Thread.sleep(1000);
        }
        catch (InterruptedException e1)
        {
          e1.printStackTrace();
        }
      }
    }
    catch (ClusterServiceException e)
    {
      e.printStackTrace();
    }
    System.out.println(". Done");
    // delete jobs
    Iterator it = jobs.values().iterator();
    while (it.hasNext())
    {
      job = (ClusterJob) it.next();
      System.out.println("\t\tjob: " + job.getJobId());

      job_ = job;
      deleteJob();
    }
  }

  /**
   * After the default job completes, fetches the service's view of it as a ClusterJobInterface and
   * prints it through toString.
   */
  public void testGetJob()
  {
    ClusterJobInterface job = null;

    waitForJob();
    try
    {
      job = cluster_.getJob(job_);
    }
    catch (ClusterServiceException e1)
    {
      e1.printStackTrace();
      assertNull(e1);
    }
    System.out.println(job);
    deleteJob();
  }

  /**
   * Waits for completion, then fetches the job's standard input from the service and prints it
   * under the given label.
   */
  public void testGetJobStdInput()
  {
    DataHandler data_handler = null;
    waitForJob();
    try
    {
      data_handler = cluster_.getJobStdInputDataHandler(job_);
    }
    catch (ClusterServiceException e1)
    {
      e1.printStackTrace();
      assertNull(e1);
    }
    OutputUtils.printDataHandler("STDInput", data_handler);
    deleteJob();
  }

  /**
   * Waits for completion, then prints the job's standard output as returned by the service.
   */
  public void testGetJobStdOutput()
  {
    DataHandler data_handler = null;
    waitForJob();
    try
    {
      data_handler = cluster_.getJobStdOutputDataHandler(job_);
    }
    catch (ClusterServiceException e1)
    {
      e1.printStackTrace();
      assertNull(e1);
    }
    OutputUtils.printDataHandler("STDOutput", data_handler);
    deleteJob();
  }

  /**
   * Waits for completion, then prints the job's standard error stream.
   */
  public void testGetJobStdError()
  {
    DataHandler byte_array = null;
    waitForJob();
    try
    {
      byte_array = cluster_.getJobStdErrorDataHandler(job_);
    }
    catch (ClusterServiceException e1)
    {
      e1.printStackTrace();
      assertNull(e1);
    }
    OutputUtils.printDataHandler("STDError", byte_array);
    deleteJob();
  }

  /**
   * Prints the job's result data once the job is done; unlike testGetJobResultByName, a null
   * handler is not asserted against.
   */
  public void testGetJobResult()
  {
    DataHandler result_handler = null;

    System.out.println("testGetJobResult:");

    waitForJob();
    try
    {
      result_handler = cluster_.getJobResultDataHandler(job_);
    }
    catch (ClusterServiceException e1)
    {
      e1.printStackTrace();
      assertNull(e1);
    }

    OutputUtils.printDataHandler("Result", result_handler);
    deleteJob();
  }

  public void testGetJobResultByName()
  {
    DataHandler data_handler = null;

    waitForJob();
    try
    {
      // Requests the result file stored under the service's default result label.
      data_handler = cluster_.getJobResultDataHandlerByName(job_, ClusterServiceDefinition.DEFAULT_RESULT_FILELABEL);
    }
    catch (ClusterServiceException e1)
    {
      Assert.assertNull("testGetJobResultByName failed", e1);
      e1.printStackTrace();
      assertNull(e1);
    }
    assertNotNull("There must be a result", data_handler);
    OutputUtils.printDataHandler("Result", data_handler);
    deleteJob();
  }

  /**
   * Runs the LS job without the helpers: submit, poll, fetch the result, standard output and
   * standard error, then delete. The return value of deleteJob is not checked here, unlike in the
   * helper.
   */
  public void testLSJob()
  {
    DataHandler data_handler = null;
    System.out.println("testLSJob:");
    // Set directly because the submit below bypasses submitJob, and every later call reads job_.
    job_ = createLSJob();

    try
    {
      cluster_.submit(job_);
    }
    catch (ClusterServiceException e)
    {
      e.printStackTrace();
      assertNull(e);
    }
    catch (ClusterJobException e)
    {
      e.printStackTrace();
      assertNull(e);
    }
    try
    {
      while (!cluster_.isJobDone(job_))
      {
        System.out.print(cluster_.getJobStatus(job_) + " ");
        try
        {
          Thread.sleep(1000);
        }
        catch (InterruptedException e1)
        {
          e1.printStackTrace();
          assertNull(e1);
        }
      }
    }
    catch (ClusterServiceException e)
    {
      e.printStackTrace();
      assertNull(e);
    }
    try
    {
      data_handler = cluster_.getJobResultDataHandler(job_);
    }
    catch (ClusterServiceException e1)
    {
      e1.printStackTrace();
      assertNull(e1);
    }
    OutputUtils.printDataHandler("Result for " + job_.getJobId(), data_handler);

    try
    {
      data_handler = cluster_.getJobStdOutputDataHandler(job_);
    }
    catch (ClusterServiceException e1)
    {
      e1.printStackTrace();
      assertNull(e1);
    }
    OutputUtils.printDataHandler("Output for " + job_.getJobId(), data_handler);

    try
    {
      data_handler = cluster_.getJobStdErrorDataHandler(job_);
    }
    catch (ClusterServiceException e1)
    {
      e1.printStackTrace();
      assertNull(e1);
    }
    OutputUtils.printDataHandler("Error for " + job_.getJobId(), data_handler);

    try
    {
      cluster_.deleteJob(job_);
    }
    catch (ClusterServiceException e)
    {
      e.printStackTrace();
      assertNull(e);
    }
  }

  /**
   * LS job with a single directory parameter; it is also given fasta_seq as standard input.
   */
  protected ClusterJob createLSJob()
  {
    ClusterJob job = new ClusterJob();
    job.setJobType("LS");

    HashMap parameters = new HashMap();
    parameters.put("directory", "/home");

    try
    {
      job.setParameters(parameters);
    }
    catch (ClusterJobException e)
    {
      e.printStackTrace();
      assertNull(e);
    }

    try
    {
      job.setStdInput(fasta_seq.getBytes());
    }
    catch (IOException e)
    {
      e.printStackTrace();
      assertNull(e);
    }

    return job;
  }

  /**
   * SRS job defined only by a query string and a view name; no standard input is attached.
   */
  protected ClusterJob createSRSJob()
  {
    ClusterJob job = new ClusterJob();
    job.setJobType("SRS");

    HashMap parameters = new HashMap();
    parameters.put("query", "[genbank-AllText:ppar*]");
    parameters.put("view", "SeqSimpleView");

    try
    {
      job.setParameters(parameters);
    }
    catch (ClusterJobException e)
    {
      e.printStackTrace();
      assertNull(e);
    }

    return job;
  }

  /**
   * Changes the factory used by submitJob() right away; the endpoint follows it only from the next
   * setUp on.
   */
  protected void setLocalTest(boolean val)
  {
    local_test_ = val;
  }

  /**
   * Same inline submit, poll, fetch and delete flow as testLSJob, applied to the SRS job.
   */
  public void testSRSJob()
  {
    DataHandler data_handler = null;
    job_ = createSRSJob();
    try
    {
      cluster_.submit(job_);
    }
    catch (ClusterServiceException e)
    {
      e.printStackTrace();
      assertNull(e);
    }
    catch (ClusterJobException e)
    {
      e.printStackTrace();
      assertNull(e);
    }
    try
    {
      while (!cluster_.isJobDone(job_))
      {
        System.out.print(cluster_.getJobStatus(job_) + " ");
        try
        {
          Thread.sleep(1000);
        }
        catch (InterruptedException e1)
        {
          e1.printStackTrace();
        }
      }
    }
    catch (ClusterServiceException e)
    {
      e.printStackTrace();
      assertNull(e);
    }

    try
    {
      data_handler = cluster_.getJobResultDataHandler(job_);
    }
    catch (ClusterServiceException e1)
    {
      e1.printStackTrace();
      assertNull(e1);
    }
    OutputUtils.printDataHandler("Result for " + job_.getJobId(), data_handler);

    try
    {
      data_handler = cluster_.getJobStdOutputDataHandler(job_);
    }
    catch (ClusterServiceException e1)
    {
      e1.printStackTrace();
      assertNull(e1);
    }
    OutputUtils.printDataHandler("Output for " + job_.getJobId(), data_handler);

    try
    {
      data_handler = cluster_.getJobStdErrorDataHandler(job_);
    }
    catch (ClusterServiceException e1)
    {
      e1.printStackTrace();
      assertNull(e1);
    }
    OutputUtils.printDataHandler("Error for " + job_.getJobId(), data_handler);

    try
    {
      cluster_.deleteJob(job_);
    }
    catch (ClusterServiceException e)
    {
      e.printStackTrace();
      assertNull(e);
    }
  }

  public void testMultipleInputMultipleOutputFunctionality()
  {
    // Submits the two-input MIMO job and blocks until it is done, leaving it in job_ for the calls
    // below.
    waitForJob(createMIMOJob());

    try
    {
      System.out.println(cluster_.getJob(job_));
    }
    catch (ClusterServiceException e)
    {
      e.printStackTrace();
      assertNull(e);
    }

    deleteJob();
  }

  protected void setJobAmount(int val)
  {
    job_amount_ = val;
  }

  /**
   * Submits one job, then deletes every job of the logged-in user in one call; the test passes
   * only if the returned value is positive.
   */
  public void testDeleteAllJobsFromUser()
  {
    submitJob();
    int ret = -1;
    try
    {
      ret = cluster_.deleteAllJobsFromUser();
    }
    catch (ClusterServiceException e)
    {
      e.printStackTrace();
      assertNull("DeleteAllJobsFromUser failed!", e);
    }
    assertTrue("Job Deletion failed", ret > 0);
  }

  /**
   * Waits like testGetMultipleJobStatus, but passes the map's values view directly and then
   * removes all jobs with one deleteMultipleJobs call, whose return value is not checked.
   */
  public void testDeleteMultipleJobs()
  {
    HashMap jobs = new HashMap();
    for (int i = 0; i < job_amount_; i++)
    {
      submitJob();
      jobs.put(job_.getJobId(), job_);
    }

    Map stati = null;
    boolean all_done = false;
    Iterator stati_it = null;

    while (!all_done)
    {
      all_done = true;
      // Wait for all jobs to be done
      try
      {
        stati = cluster_.getMultipleJobStatus(jobs.values());
      }
      catch (ClusterServiceException e)
      {
        e.printStackTrace();
      }

      stati_it = stati.keySet().iterator();
      StringBuffer status_string = new StringBuffer();
      status_string.append("\t\tstati: ");
      while (stati_it.hasNext())
      {
        int status = ((Integer) stati.get(stati_it.next())).intValue();
        status_string.append(status + ", ");
        // status 2 means the job is done
        if (status != 2)
        {
          all_done = false;
        }
      }
      System.out.println(status_string.toString());
      try
      {
        Thread.sleep(1000);
      }
      catch (InterruptedException e1)
      {
        e1.printStackTrace();
      }
    }

    try
    {
      cluster_.deleteMultipleJobs(jobs.values());
    }
    catch (ClusterServiceException e)
    {
      e.printStackTrace();
      assertNull("DeleteAllJobsFromUser failed!", e);
    }
  }
}
