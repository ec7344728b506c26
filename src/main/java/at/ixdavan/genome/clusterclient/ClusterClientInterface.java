package at.ixdavan.genome.clusterclient;

import at.ixdavan.genome.clusterclient.exception.ClusterJobException;
import at.ixdavan.genome.clusterclient.exception.ClusterServiceException;

import java.util.Vector;

import javax.activation.DataHandler;

/**
 * A client of the cluster service, logged in as one user: it lists the services, submits jobs,
 * follows them and fetches their results.
 */
public interface ClusterClientInterface
{
	/**
	 * @return whether the service runs jobs of the given type
	 */
	public boolean hasCapability(String job_type) throws ClusterServiceException;

	/**
	 * @return the names of the job types the service runs
	 */
	public Vector getAllCapabilities() throws ClusterServiceException;

	/**
	 * Submits the job and stores the new id in it.
	 * @return the job id
	 */
	public String submit(ClusterJobInterface job) throws ClusterServiceException, ClusterJobException;

	/**
	 * @return the status: 0 queued, 1 running, 2 done
	 */
	public int getJobStatus(ClusterJobInterface job) throws ClusterServiceException;

	public boolean isJobDone(ClusterJobInterface job) throws ClusterServiceException;

	/**
	 * @return the job as the service knows it, with its parameters, result, output and error
	 */
	public ClusterJobInterface getJob(ClusterJobInterface job) throws ClusterServiceException;

	/**
	 * @return the "default" result in a local file, null if there is none
	 */
	public DataHandler getJobResultDataHandler(ClusterJobInterface job) throws ClusterServiceException;

	/**
	 * @return the standard output in a local file, null if it is empty
	 */
	public DataHandler getJobStdOutputDataHandler(ClusterJobInterface job) throws ClusterServiceException;

	/**
	 * @return the standard error in a local file, null if it is empty
	 */
	public DataHandler getJobStdErrorDataHandler(ClusterJobInterface job) throws ClusterServiceException;

	/**
	 * Deletes the job and its files on the service.
	 * @return 0 on success
	 */
	public int deleteJob(ClusterJobInterface job) throws ClusterServiceException;
}
