package at.ixdavan.genome.clusterclient;

import at.ixdavan.genome.clusterclient.exception.ClusterServiceException;

import java.util.Collection;
import java.util.Map;

import javax.activation.DataHandler;

/**
 * A cluster client that also handles named results, exit codes and several jobs at once.
 */
public interface ExtendedClusterClientInterface extends ClusterClientInterface
{
	/**
	 * @return the named result in a local file, null if there is none
	 */
	public DataHandler getJobResultDataHandlerByName(ClusterJobInterface job, String name) throws ClusterServiceException;

	/**
	 * @return the exit code of the job's program, -1 while it has not ended
	 */
	public int getJobExitCode(ClusterJobInterface job) throws ClusterServiceException;

	/**
	 * @param jobs ClusterJobInterface objects
	 * @return map from job id to its status (Integer)
	 */
	public Map getMultipleJobStatus(Collection jobs) throws ClusterServiceException;

	/**
	 * @param jobs ClusterJobInterface objects
	 * @return the number of jobs deleted
	 */
	public int deleteMultipleJobs(Collection jobs) throws ClusterServiceException;
}
