package at.ixdavan.genome.cluster.queueing;

import java.io.IOException;

/** 
 * General exception that can occour during job submitting/execution
 */
public class ExecutionException extends Exception
{
	private static final long serialVersionUID = 1L;

	/**
	 * Only an IOException can be given as the cause.
	 */
	public ExecutionException(String string, IOException ex) 
	{
		super(string, ex);
	}
}
