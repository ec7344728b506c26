/*
 * Runs the inherited client test suite in local mode and adds a large-file upload with a timed
 * result download. testBigFileUpDownLoad takes a MIMO job from the inherited factory and replaces
 * inputfile1 with a file read from a fixed local path. It submits and waits for the job, then
 * fetches the result handler and reports the elapsed milliseconds. waitForJob is overridden to
 * time submission and to poll the job status once per second.
 */
package at.ixdavan.genome.clusterclient.test.local;

import at.ixdavan.genome.cluster.utils.OutputUtils;
import at.ixdavan.genome.clusterclient.ClusterJob;
import at.ixdavan.genome.clusterclient.ClusterJobInterface;
import at.ixdavan.genome.clusterclient.exception.ClusterServiceException;
import at.ixdavan.genome.clusterclient.test.ClusterClientTest;

import java.io.IOException;

import javax.activation.DataHandler;

public class BigFilesLocalClientTest
                extends ClusterClientTest {

    /**
     * SRS test is disabled for this test case
     */
    @Override
    public void testSRSJob() {
        System.out.println("SRSTEST disabled");
    }

    public void testBigFileUpDownLoad() {
        ClusterJobInterface job = createMIMOJob();

        try {
            // If the file cannot be read, assertNull fails the test here, before the job is
            // submitted.
            job.setInputFromFileByName("inputfile1", "/home/db/fantom2.00.seq/fantom2.00.seq");
        }
        catch (IOException e1) {
            e1.printStackTrace();
            assertNull(e1);
        }

        waitForJob((ClusterJob) job);

        try {
            // The timing covers fetching the result handler and building its string, not the job
            // run itself.
            long startime = System.currentTimeMillis();
            DataHandler datahandler = cluster_.getJobResultDataHandler(job);
            OutputUtils.createDataHandlerString("Result", datahandler, 500);
            System.out.println("\tDownload takes: " + (System.currentTimeMillis() - startime) + " ms");
        }
        catch (ClusterServiceException e) {
            e.printStackTrace();
            assertNull(e);
        }

    }

    /**
     * Sets local mode and a job amount of 10.
     */
    public BigFilesLocalClientTest() {
        setLocalTest(true);
        setJobAmount(10);
    }

    // ---------------- Helper Functions -----------------------------

    @Override
    protected void waitForJob(ClusterJob job) {
        long startime = System.currentTimeMillis();
        // A null job falls back to the no-argument submitJob. In both cases the polling below
        // reads the inherited job_ field, not the parameter.
        if (job == null) {
            this.submitJob();
        }
        else {
            this.submitJob(job);
        }
        System.out.println("\tSubmission takes: " + (System.currentTimeMillis() - startime) + " ms");

        System.out.print("\n\t\tjob " + job_.getJobId() + " status: ");
        try {
            // Loops until isJobDone returns true, printing the status each second. An interrupted
            // sleep is only printed, so polling continues. A service exception prints its trace
            // and ends the wait.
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
        System.out.print("\n");
    }
}
