package at.ixdavan.genome.biojava.exception;

/**
 * Thrown when a processor cannot process the files of a database.
 */
public class ProcessingException extends Exception
{
	private static final long serialVersionUID = 1L;

	/**
	 * Only the message is kept; no causing exception is chained.
	 */
	public ProcessingException(String message)
	{
		super(message);
	}
}
