package at.ixdavan.genome.cluster.utils;

import java.io.File;

/**
 * Settings of the cluster service, read from system properties: cluster.jobs.path (the directory
 * that holds one directory per job, by default csaxis-jobs in the temporary directory) and
 * cluster.pbs.template.path (the template for PBS job definitions).
 */
public class ConfigurationUtils
{
	private static ConfigurationUtils instance_ = null;

	/**
	 * @return the settings
	 */
	public static synchronized ConfigurationUtils getInstance()
	{
		// Synchronized, so two first callers cannot both build an instance.
		if(instance_ == null) instance_ = new ConfigurationUtils();
		return instance_;
	}

	/**
	 * @return the directory that holds one directory per job
	 */
	public String getJobsPath()
	{
		// Properties are read on each call, so setting one later still takes effect.
		return System.getProperty("cluster.jobs.path", System.getProperty("java.io.tmpdir") + File.separator + "csaxis-jobs");
	}

	/**
	 * @return the template for PBS job definitions, null if none is set
	 */
	public String getPBSJobDefinitionTemplatePath()
	{
		return System.getProperty("cluster.pbs.template.path");
	}
}
