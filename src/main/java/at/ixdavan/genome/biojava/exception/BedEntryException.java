package at.ixdavan.genome.biojava.exception;

/**
 * Thrown when a BED entry is invalid, such as a region that ends before it starts.
 */
public class BedEntryException extends Exception
{
	/**
	 * Fixed at 1, since the class adds no fields of its own to serialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Only the message is kept; no causing exception is chained.
	 */
	public BedEntryException(String message)
	{
		super(message);
	}
}
