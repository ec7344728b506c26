/*
 * Only testGetJobDefinitionTemplatePath does anything: it prints the template path and the jobs
 * path from the ConfigurationUtils singleton. The other tests and main are empty.
 */
package at.ixdavan.genome.cluster.test;

import at.ixdavan.genome.cluster.utils.ConfigurationUtils;

import junit.framework.TestCase;

public class ConfigurationUtilsTest extends TestCase 
{

	public ConfigurationUtilsTest(String arg0) {
		super(arg0);
	}

	public static void main(String[] args) 
	{
				
	}

	public void testGetRandomString() 
	{
		
	}

	public void testGetJobsPath() 
	{
		
	}
	
	
	

	public void testGetJobDefinitionTemplatePath() 
	{
		System.out.println("Template: " + ConfigurationUtils.getInstance().getPBSJobDefinitionTemplatePath());
		System.out.println("JobsPath: " + ConfigurationUtils.getInstance().getJobsPath());
	}
}
