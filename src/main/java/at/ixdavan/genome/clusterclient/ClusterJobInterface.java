package at.ixdavan.genome.clusterclient;

import at.ixdavan.genome.clusterclient.exception.ClusterJobException;

import java.io.IOException;
import java.util.Map;

import javax.activation.DataHandler;

/**
 * A job for the cluster service: its type (the service that runs it), its parameters, its
 * standard input and named input files, and after a run its id, results and output.
 */
public interface ClusterJobInterface
{
	/**
	 * @return the id the service gave the job, null before it is submitted
	 */
	public String getJobId();

	/**
	 * Names a job that was submitted before, so the client can ask about it.
	 */
	public void setJobId(String job_id) throws ClusterJobException;

	/**
	 * @param job_type the name of the service that runs the job
	 */
	public void setJobType(String job_type);

	/**
	 * @return the parameters as a HashMap from parameter name or switch to a String, null, a
	 * StringParameterValue or a FileParameterValue
	 */
	public Map getParameters();

	/**
	 * @param parameters map from parameter name or switch to a String, null, a
	 * StringParameterValue or a FileParameterValue
	 * @throws ClusterJobException if a value is of another type
	 */
	public void setParameters(Map parameters) throws ClusterJobException;

	/**
	 * Sets the standard input, the file that ##-STD_INPUTFILE-## stands for.
	 */
	public void setInputDataHandler(DataHandler data_handler) throws IOException;

	/**
	 * Sets the standard input, the file that ##-STD_INPUTFILE-## stands for.
	 */
	public void setStdInputDataHandler(DataHandler data_handler) throws IOException;

	/**
	 * Sets the input file with the given name, replacing one set before.
	 */
	public void setInputDataHandlerByName(String name, DataHandler data_handler) throws IOException;

	/**
	 * Sets the input file with the given name from a local file, replacing one set before.
	 */
	public void setInputFromFileByName(String name, String path) throws IOException;

	/**
	 * @return the "default" result of a job fetched with getJob, null if it has none
	 */
	public DataHandler getResultDataHandler();

	/**
	 * @return the standard error of a job fetched with getJob, null if it is empty
	 */
	public DataHandler getStdErrorDataHandler();

	/**
	 * @return the standard output of a job fetched with getJob, null if it is empty
	 */
	public DataHandler getStdOutputDataHandler();
}
