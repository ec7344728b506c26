package at.ixdavan.genome.genesis.comparativegenomics;

import org.apache.commons.logging.Log;

/**
 * Process-wide holder for the shared log and debug flag.
 */
public class ProgramSingleton
{
	private static ProgramSingleton instance;
	private Log log;
	private boolean debug;
		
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

	public boolean isDebug()
	{
		return debug;
	}

	public void setDebug(boolean debug)
	{
		this.debug = debug;
	}
}
