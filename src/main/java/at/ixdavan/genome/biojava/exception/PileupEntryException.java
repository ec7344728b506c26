package at.ixdavan.genome.biojava.exception;

/**
 * Thrown when a pileup entry has an invalid field.
 */
public class PileupEntryException extends Exception
{
	private static final long serialVersionUID = 1L;

	/**
	 * Only the message is kept; no causing exception is chained.
	 */
	public PileupEntryException(String message)
	{
		super(message);
	}
}
