package at.ixdavan.genome.genesis.comparativegenomics;

import org.apache.commons.logging.Log;

/**
 * Process-wide holder for the shared log and the abort flag of the running command.
 */
public class ProgramSingleton
{
	private static ProgramSingleton instance;
	private Log log;
	private boolean aborted;
		
	private ProgramSingleton()
	{

	}

	public static ProgramSingleton getInstance()
	{
		if (instance == null)
			instance = new ProgramSingleton();
		return instance;
	}
	
	/**
	 * Stays null until setLog is called, and the database processors check for that.
	 */
	public Log getLog()
	{
		return log;
	}

	public void setLog(Log log)
	{
		this.log = log;
	}

	public boolean isAborted()
	{
		return aborted;
	}

	public void setAborted(boolean aborted)
	{
		this.aborted = aborted;
	}
}
