/*
 * Integration tests that submit one job per named algorithm to a cluster service and wait until it
 * finishes. setUp builds a ClusterClient against either the local or the remote endpoint. Each
 * test method passes only a job name to runTestJob, which creates the job through
 * ClusterAlgorithmTestJobFactory, submits it, polls every second until the client reports it done,
 * and then fetches and prints the finished job. Failures are turned into test failures by
 * asserting that the caught exception is null.
 */
package at.ixdavan.genome.clusterclient.test;

import at.ixdavan.genome.clusterclient.ClusterClient;
import at.ixdavan.genome.clusterclient.ClusterJob;
import at.ixdavan.genome.clusterclient.ClusterJobInterface;
import at.ixdavan.genome.clusterclient.exception.ClusterJobException;
import at.ixdavan.genome.clusterclient.exception.ClusterServiceException;
import at.ixdavan.genome.clusterclient.test.utils.ClusterAlgorithmTestJobFactory;

import junit.framework.TestCase;
import junit.textui.TestRunner;

public class ClusterAlgorithmsTest extends TestCase {


    /**
     * Chooses the endpoint in setUp: true uses axis_local_endpoint_, false uses
     * axis_mcluster_endpoint_.
     */
    protected boolean local_test_ = true;

    protected int job_amount_ = 10;

    protected String axis_local_endpoint_ = "http://localhost:8080/csaxis/services/Cluster";

    protected String axis_mcluster_endpoint_ = "https://cluster-host.example/csaxis/services/Cluster";

    protected String axis_user_ = "cluster";

    protected String axis_pwd_ = "PASSWORD";


    /**
     * Rebuilt in setUp before each test. If the constructor throws, setUp only prints the trace
     * and the field keeps its earlier value.
     */
    private ClusterClient cluster_ = null;

    private ClusterJob job_  = null;

    /**
     * Each test method differs only in the job name it passes, and the factory must know that
     * name.
     */
    public void testMegaBlastJob(){
    	runTestJob("NCBI-MEGABLAST");
    }

    public void testSRSJob(){
    	runTestJob("SRS");
    }
    
    public void testBLATJob(){
    	runTestJob("BLAT");
    }

    public void testGETFASTAFROMGBJob(){
    	runTestJob("GETFASTAFROMGB");
    }

    public void testNCBIBLASTJob(){
    	runTestJob("NCBI-BLAST");
    }

    public void testLSJob(){
    	runTestJob("LS");
    }

    public void testJMSLSJob(){
    	runTestJob("JMSLS");
    }

    public void testGITOPROTEINSEQUENCEJob(){
    	runTestJob("GITOPROTEINSEQUENCE");
    }

    public void testMSDBIDTOPROTEINSEQUENCEJob(){
    	runTestJob("MSDBIDTOPROTEINSEQUENCE");
    }

    public void testGETENTRYFROMGBREFSEQJob(){
    	runTestJob("GETENTRYFROMGBREFSEQ");
    }

    public void testSRSBATCH(){
    	runTestJob("SRSBATCH");
    }

    public void testSRSBATCHWithFields(){
    	runTestJob("SRSBATCHWITHFIELDS");
    }

    public void testREPEATMASKERJob(){
    	runTestJob("RepeatMasker");
    }

    public void testWISEDBAJob(){
    	runTestJob("WISEDBA");
    }

    public void testCHROMOMAPPERJob(){
    	runTestJob("CHROMOMAPPER");
    }


    public void testPROFJob(){
    	runTestJob("PROF");
    }



    public void testNCBIFORMATANDBLASTJob(){
    	runTestJob("NCBI-FORMATANDBLAST");
    }

    /**
     * Runs every test method of this class with the JUnit text runner.
     */
    public static void main(String[] args) {
        TestRunner.run(ClusterAlgorithmsTest.class);
    }

    /**
     * JUnit calls this before each test method, so every test gets its own client.
     */
    @Override
	public void setUp(){

        System.out.print("BEGIN Test -- ");
        try {
            if (local_test_) {
                System.out.println(axis_local_endpoint_);
                cluster_ = new ClusterClient(axis_user_, axis_pwd_, axis_local_endpoint_);
            } else {
                System.out.println(axis_mcluster_endpoint_);
                cluster_ = new ClusterClient(axis_user_, axis_pwd_, axis_mcluster_endpoint_);
            }
        } catch (ClusterServiceException e) {
            e.printStackTrace();
        }
    }



    /**
     * Steps run in order: create, submit, poll until done, fetch. Each catch asserts the non-null
     * exception is null, which fails the test with that exception.
     */
    protected void runTestJob(String jobname) {
    	System.out.println("TEST: " + jobname);

    	ClusterJob variable_job = null;
	    try {
	       variable_job = ClusterAlgorithmTestJobFactory.getInstance(jobname);
	    } catch (ClusterJobException e3) {

	        e3.printStackTrace();
	        assertNull(e3);
	    }

	    // Fails the test when the factory returned no job. The check below only matters if the
	    // assertion does not stop execution.
	    assertNotNull("JobCreation of job: " + jobname, variable_job);

	    if (variable_job == null){
	        return;
	    }

	    // Stored in the field so the polling and fetch calls below all use the same job instance
	    // that was submitted.
	    job_ = variable_job;

	    try {
	        cluster_.submit(job_);
	    } catch (ClusterServiceException e) {
	        e.printStackTrace();
	        assertNull(e);
	    } catch (ClusterJobException e) {

	        e.printStackTrace();
	        assertNull(e);
	    }

	    System.out.print("Waiting for " + "Job: (" + job_.getJobId() + "): [");

	    try {
	        // Polls once per second (1000 ms) and prints each status code, so a job that takes 12
	        // seconds prints about 12 codes.
	        while (!cluster_.isJobDone(job_)) {
	            System.out.print(cluster_.getJobStatus(job_)+ " ");
	            try {
	                Thread.sleep(1000);
	            } catch (InterruptedException e1) {
	                e1.printStackTrace();
	                assertNull(e1);
	            }
	        }
	    } catch (ClusterServiceException e) {
	        e.printStackTrace();
	        assertNull(e);
	    }

	    System.out.println("] Done");

	    ClusterJobInterface my_job = null;

	    try {
	        // Asks the client for the job's current state after completion, then prints it through
	        // its toString.
	        my_job = cluster_.getJob(job_);
	    } catch (ClusterServiceException e1) {
	        e1.printStackTrace();
	        assertNull(e1);
	    }
	    System.out.println(my_job);
	}
}
