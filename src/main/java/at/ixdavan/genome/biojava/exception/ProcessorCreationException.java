package at.ixdavan.genome.biojava.exception;

/**
 * Thrown when a processor cannot be created from its definition.
 */
public class ProcessorCreationException extends Exception
{
	private static final long serialVersionUID = 1L;

	/**
	 * Only the message is kept; no causing exception is chained.
	 */
	public ProcessorCreationException(String message)
	{
		super(message);
	}
}
