package at.ixdavan.genome.clusterclient;

import at.ixdavan.genome.cluster.utils.datasource.ByteArrayDataSource;
import at.ixdavan.genome.clusterclient.exception.ClusterJobException;
import at.ixdavan.genome.clusterclient.soap.JClusterJobVO;
import at.ixdavan.genome.clusterservice.servicedefinition.ClusterServiceDefinition;
import at.ixdavan.genome.clusterservice.servicedefinition.parametervalues.FileParameterValue;
import at.ixdavan.genome.clusterservice.servicedefinition.parametervalues.ParameterValueInterface;
import at.ixdavan.genome.clusterservice.servicedefinition.parametervalues.StringParameterValue;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;

/**
 * A job for the cluster service. It turns itself into the value object and attachments that the
 * service's submit takes, and is filled from the value object that getJob returns.
 */
public class ClusterJob implements ClusterJobInterface, Serializable
{
	private static final long serialVersionUID = 1L;

	/** value type in JClusterJobVO for a plain String or null */
	public static final int VALUE_TYPE_STRING = -1;

	/** value type in JClusterJobVO for a StringParameterValue; FileParameterValues carry their own type */
	public static final int VALUE_TYPE_STRINGPARAMETER = 0;

	private String job_id_ = null;

	private String job_type_ = null;

	private int status_ = -1;

	private int exit_code_ = -1;

	private HashMap parameters_ = new HashMap();

	private transient LinkedHashMap<String,DataHandler> inputs_ = new LinkedHashMap<String,DataHandler>();

	private transient DataHandler result_ = null;

	private transient DataHandler std_output_ = null;

	private transient DataHandler std_error_ = null;

	public ClusterJob()
	{
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		in.defaultReadObject();
		inputs_ = new LinkedHashMap<String,DataHandler>();
	}

	/**
	 * Fills the job from the value object the service returns.
	 */
	public ClusterJob(JClusterJobVO job_vo)
	{
		job_id_ = job_vo.getJobId();
		job_type_ = job_vo.getJobType();
		status_ = job_vo.getStatus();
		exit_code_ = job_vo.getExitCode();
		String[] names = job_vo.getParameterNames();
		for(int i = 0; names != null && i < names.length; i++){
			String value = job_vo.getParameterValues()[i];
			int type = job_vo.getParameterTypes()[i];
			if(type == VALUE_TYPE_STRING) parameters_.put(names[i], value);
			else if(type == VALUE_TYPE_STRINGPARAMETER) parameters_.put(names[i], new StringParameterValue(value));
			else parameters_.put(names[i], new FileParameterValue(job_vo.getParameterJobIds()[i], value, type));
		}
	}

	/**
	 * @return the value object for the service's submit; its input file names follow the order of
	 * getInputDataHandlers
	 */
	public JClusterJobVO toJClusterJobVO()
	{
		JClusterJobVO job_vo = new JClusterJobVO();
		job_vo.setJobId(job_id_);
		job_vo.setJobType(job_type_);
		int amount = parameters_.size();
		String[] names = new String[amount];
		String[] values = new String[amount];
		int[] types = new int[amount];
		String[] job_ids = new String[amount];
		int i = 0;
		for(Iterator it = parameters_.entrySet().iterator(); it.hasNext(); i++){
			Map.Entry entry = (Map.Entry)it.next();
			names[i] = (String)entry.getKey();
			types[i] = VALUE_TYPE_STRING;
			if(entry.getValue() instanceof ParameterValueInterface){
				values[i] = ((ParameterValueInterface)entry.getValue()).getParameterValue();
				types[i] = VALUE_TYPE_STRINGPARAMETER;
			}
			else {
				values[i] = (String)entry.getValue();
			}
			if(entry.getValue() instanceof FileParameterValue){
				types[i] = ((FileParameterValue)entry.getValue()).getType();
				job_ids[i] = ((FileParameterValue)entry.getValue()).getJobId();
			}
		}
		job_vo.setParameterNames(names);
		job_vo.setParameterValues(values);
		job_vo.setParameterTypes(types);
		job_vo.setParameterJobIds(job_ids);
		job_vo.setInputFileNames(inputs_.keySet().toArray(new String[0]));
		return job_vo;
	}

	/**
	 * @return the input files, in the order of the value object's input file names
	 */
	public DataHandler[] getInputDataHandlers()
	{
		return inputs_.values().toArray(new DataHandler[0]);
	}

	public String getJobId()
	{
		return job_id_;
	}

	public void setJobId(String job_id) throws ClusterJobException
	{
		if(job_id == null || job_id.length() == 0) throw new ClusterJobException("A job id must not be empty");
		job_id_ = job_id;
	}

	public String getJobType()
	{
		return job_type_;
	}

	public void setJobType(String job_type)
	{
		job_type_ = job_type;
	}

	public Map getParameters()
	{
		return parameters_;
	}

	public void setParameters(Map parameters) throws ClusterJobException
	{
		for(Iterator it = parameters.entrySet().iterator(); it.hasNext();){
			Map.Entry entry = (Map.Entry)it.next();
			if(entry.getValue() != null && !(entry.getValue() instanceof String) && !(entry.getValue() instanceof ParameterValueInterface)){
				throw new ClusterJobException("Parameter " + entry.getKey() + " has a value of unsupported type " + entry.getValue().getClass().getName());
			}
		}
		parameters_ = new HashMap(parameters);
	}

	/**
	 * Sets the standard input from bytes.
	 */
	public void setStdInput(byte[] input) throws IOException
	{
		setStdInputDataHandler(new DataHandler(new ByteArrayDataSource(ClusterServiceDefinition.DEFAULT_INPUT_FILELABEL, input)));
	}

	/**
	 * Sets the standard input from a local file.
	 */
	public void setStdInputFromFile(String path) throws IOException
	{
		setInputFromFileByName(ClusterServiceDefinition.DEFAULT_INPUT_FILELABEL, path);
	}

	public void setInputDataHandler(DataHandler data_handler) throws IOException
	{
		setStdInputDataHandler(data_handler);
	}

	public void setStdInputDataHandler(DataHandler data_handler) throws IOException
	{
		setInputDataHandlerByName(ClusterServiceDefinition.DEFAULT_INPUT_FILELABEL, data_handler);
	}

	public void setInputDataHandlerByName(String name, DataHandler data_handler) throws IOException
	{
		inputs_.put(name, data_handler);
	}

	public void setInputFromFileByName(String name, String path) throws IOException
	{
		if(!new File(path).isFile()) throw new FileNotFoundException(path);
		setInputDataHandlerByName(name, new DataHandler(new FileDataSource(path)));
	}

	public DataHandler getResultDataHandler()
	{
		return result_;
	}

	public DataHandler getStdErrorDataHandler()
	{
		return std_error_;
	}

	public DataHandler getStdOutputDataHandler()
	{
		return std_output_;
	}

	/**
	 * Sets the results a client fetched for this job.
	 */
	void setResults(DataHandler result, DataHandler std_output, DataHandler std_error)
	{
		result_ = result;
		std_output_ = std_output;
		std_error_ = std_error;
	}

	public String toString()
	{
		return "Job " + job_id_ + " (" + job_type_ + ") status: " + status_ + " exit code: " + exit_code_ + " parameters: " + parameters_ + " inputs: " + inputs_.keySet();
	}
}
