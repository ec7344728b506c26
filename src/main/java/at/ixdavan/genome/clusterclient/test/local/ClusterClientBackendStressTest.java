/*
 * Drives the cluster service directly from a plain JUnit TestCase, without the shared base test
 * class. setUp builds a ClusterClient for either the local or the remote endpoint, chosen by
 * local_test_, with fixed credentials. runTestJob submits one job, polls once per second until the
 * service reports it done, and prints the job fetched back. testFetchJobs wraps a fixed list of
 * existing ids in client-side jobs and asks in one call whether all of them are done. It then
 * fetches each job's stdout, stderr, stdin and result handlers, repeated 20 times.
 */
package at.ixdavan.genome.clusterclient.test.local;

import at.ixdavan.genome.cluster.utils.OutputUtils;
import at.ixdavan.genome.clusterclient.ClusterClient;
import at.ixdavan.genome.clusterclient.ClusterJob;
import at.ixdavan.genome.clusterclient.ClusterJobInterface;
import at.ixdavan.genome.clusterclient.exception.ClusterJobException;
import at.ixdavan.genome.clusterclient.exception.ClusterServiceException;

import java.util.HashMap;
import java.util.Iterator;

import junit.framework.TestCase;

public class ClusterClientBackendStressTest
        extends TestCase {
    /**
     * Read only in setUp; true selects the local endpoint.
     */
    protected boolean local_test_ = true;
    protected int job_amount_ = 10;
    private String axis_local_endpoint_ = "http://localhost:8080/csaxis/services/Cluster";
    private String axis_mcluster_endpoint_ = "https://cluster.example/csaxis/services/Cluster";
    private String axis_user_ = "cluster";
    private String axis_pwd = "PASSWORD_PLACEHOLDER";

    /**
     * Assigned in setUp. If the ClusterClient constructor throws, the exception is only printed
     * and the field is left unassigned.
     */
    private ClusterClient cluster_ = null;

    /**
     * Holds the job last passed to runTestJob; the submit, polling and fetch calls there all act
     * on this field.
     */
    private ClusterJob job_ = null;

    // ---------------------------------------------
    // Setup
    // ---------------------------------------------

    /**
     * {@inheritDoc}
     */
    @Override
    public void setUp() {
        System.out.print("BEGIN Test -- ");
        try {
            if (this.local_test_) {
                System.out.println(this.axis_local_endpoint_);
                cluster_ = new ClusterClient(this.axis_user_, this.axis_pwd, this.axis_local_endpoint_);
            }
            else {
                System.out.println(this.axis_mcluster_endpoint_);
                cluster_ = new ClusterClient(this.axis_user_, this.axis_pwd, this.axis_mcluster_endpoint_);
            }
        }
        catch (ClusterServiceException e1) {
            e1.printStackTrace();
        }
    }

    // -------------------- Test Axis CORE functions---------------------------------------------------

    protected void runTestJob(String description, ClusterJob variable_job) {
        System.out.println("TEST: " + description);
        // A null job only prints the description and returns, so nothing is submitted.
        if (variable_job == null) {
            return;
        }
        job_ = variable_job;

        try {
            // Submission failures are printed but not rethrown, so the method still goes on to
            // poll the job.
            cluster_.submit(job_);
        }
        catch (ClusterServiceException e) {
            e.printStackTrace();
        }
        catch (ClusterJobException e) {
            e.printStackTrace();
        }

        System.out.print("Waiting for Job: (" + job_.getJobId() + "): [");
        try {
            // Polls once per second. An interrupted sleep is printed and polling continues, while
            // a service exception ends the loop early.
            while (!cluster_.isJobDone(job_)) {
                System.out.print(cluster_.getJobStatus(job_) + " ");
                try {
                    Thread.sleep(1000);
                }
                catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
            }
        }
        catch (ClusterServiceException e) {
            e.printStackTrace();
        }
        System.out.println("] Done");
        ClusterJobInterface my_job = null;
        try {
            // If getJob fails, my_job stays null and the println below prints "null".
            my_job = cluster_.getJob(job_);
        }
        catch (ClusterServiceException e1) {
            e1.printStackTrace();
        }
        System.out.println(my_job);
    }

    public void testFetchJobs() {

        // No job is submitted in this test; the calls below only query these ids.
        String[] jobids = new String[] { "aP6vWh2jDY", "DYY1TsBC4V", "IBYizZt3bc", "iJXFe5zDoQ", "KLbHms7G60",
                "Og8ogC7w9k", "qrKDNuFfDO", "wFonsoRpDm", "wKzkn9V9tn", "WQQp3rg9U0", "Z3q9wMkTq3" };

        HashMap jobs = new HashMap();

        for (int i = 0; i < jobids.length; i++) {

            System.out.println("Id: " + jobids[i]);
            ClusterJobInterface job = new ClusterJob();
            try {
                job.setJobId(jobids[i]);
            }
            catch (ClusterJobException e) {
                e.printStackTrace();
            }

            // Jobs are keyed by id, so a repeated id in the array would keep only the last
            // ClusterJob.
            jobs.put(jobids[i], job);
        }

        try {
            // A single call checks the whole collection. Either answer only prints a line, and the
            // test carries on.
            if (cluster_.isMultipleJobDone(jobs.values())) {
                System.out.println("All Jobs are done");
            }
            else {
                System.out.println("Not all Jobs are done");
            }
        }
        catch (ClusterServiceException e) {
            e.printStackTrace();
            assertNull(e);
        }

        // Each of the 20 rounds walks every job in HashMap order, which is unspecified, and
        // requests four handlers per job. Any ClusterServiceException fails the test through
        // assertNull.
        for (int z = 0; z < 20; z++) {
            Iterator it = jobs.values().iterator();

            while (it.hasNext()) {
                ClusterJobInterface job = (ClusterJobInterface) it.next();

                try {
                    // only for testing
                    OutputUtils.printDataHandler("StdOutput of job (" + job.getJobId() + "): ",
                            cluster_.getJobStdOutputDataHandler(job));
                    OutputUtils.printDataHandler("StdError of job (" + job.getJobId() + "): ",
                            cluster_.getJobStdErrorDataHandler(job));
                    OutputUtils.printDataHandler("Input of job (" + job.getJobId() + "): ",
                            cluster_.getJobStdInputDataHandler(job));
                    OutputUtils.printDataHandler("Result of job (" + job.getJobId() + "): ",
                            cluster_.getJobResultDataHandler(job));
                }
                catch (ClusterServiceException e1) {
                    e1.printStackTrace();
                    assertNull(e1);
                }
            }
        }
    }
}
