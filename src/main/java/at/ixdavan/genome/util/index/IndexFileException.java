package at.ixdavan.genome.util.index;

/**
 * Thrown when an index, header or indexed data file can not be written or read.
 */
public class IndexFileException extends Exception
{
	/**
	 * @param message what went wrong
	 */
	public IndexFileException(String message)
	{
		super(message);
	}

	/**
	 * @param cause the exception that made the index unusable
	 */
	public IndexFileException(Throwable cause)
	{
		// getMessage returns the cause's toString.
		super(cause);
	}
}
