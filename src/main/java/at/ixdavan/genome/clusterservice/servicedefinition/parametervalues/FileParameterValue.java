package at.ixdavan.genome.clusterservice.servicedefinition.parametervalues;

import java.io.Serializable;

/**
 * A parameter value that stands for a file on the cluster service: the service passes the path
 * of that file to its program. The type says which file is meant.
 */
public class FileParameterValue implements ParameterValueInterface, Serializable
{
	private static final long serialVersionUID = 1L;

	/** an input file uploaded with the same job under the given name */
	public static final int TYPE_INPUTFILE = 1;

	/** an input file of the job with the given id */
	public static final int TYPE_JOB_INPUTFILE = 5;

	/** a named result file of the job with the given id */
	public static final int TYPE_JOB_RESULTFILE = 6;

	/**
	 * Null means the file belongs to the job the value is given to.
	 */
	private String job_id_ = null;

	private String file_name_ = null;

	/**
	 * The constructors always overwrite this. The value passed is not checked against the TYPE_
	 * constants.
	 */
	private int type_ = TYPE_INPUTFILE;

	private boolean default_ = false;

	/**
	 * @param job_id the job the file belongs to
	 * @param file_name the file's name in that job
	 * @param type one of the TYPE_ constants
	 */
	public FileParameterValue(String job_id, String file_name, int type)
	{
		job_id_ = job_id;
		file_name_ = file_name;
		type_ = type;
	}

	/**
	 * A file of the job the value is given to.
	 * @param file_name the file's name in the job
	 * @param type one of the TYPE_ constants
	 */
	public FileParameterValue(String file_name, int type)
	{
		this(null, file_name, type);
	}

	/**
	 * @return the id of the job the file belongs to, null for the job the value is given to
	 */
	public String getJobId()
	{
		return job_id_;
	}

	public int getType()
	{
		return type_;
	}

	public boolean isDefault()
	{
		return default_;
	}

	public void setDefault(boolean is_default)
	{
		default_ = is_default;
	}

	public String getParameterValue()
	{
		return file_name_;
	}

	/**
	 * Changes only the file name. The type and job id stay as they were.
	 */
	public void setParameterValue(String value)
	{
		file_name_ = value;
	}

	public String toString()
	{
		// For example, name "in.fa", type 6, job "42" and default set give "file in.fa (type 6,
		// job 42) (default)". A null job id leaves out the job part.
		return "file " + file_name_ + " (type " + type_ + (job_id_ != null ? ", job " + job_id_ : "") + ")" + (default_ ? " (default)" : "");
	}
}
