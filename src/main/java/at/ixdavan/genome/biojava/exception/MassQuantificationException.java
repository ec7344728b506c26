package at.ixdavan.genome.biojava.exception;

/**
 * Thrown when a mass quantification cannot be started, followed or collected, or when one of its
 * calculations fails.
 */
public class MassQuantificationException extends Exception
{
	private static final long serialVersionUID = 1L;

	/**
	 * Only the message is kept; no causing exception is chained.
	 */
	public MassQuantificationException(String message)
	{
		super(message);
	}
}
