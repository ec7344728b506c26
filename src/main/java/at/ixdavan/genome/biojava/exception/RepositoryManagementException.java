package at.ixdavan.genome.biojava.exception;

/**
 * Thrown when a repository operation fails (a missing database, a bad path, a failed processor).
 */
public class RepositoryManagementException extends Exception
{
	private static final long serialVersionUID = 1L;

	/**
	 * FileManipulationException extends this, so a catch here also takes file failures.
	 */
	public RepositoryManagementException(String message)
	{
		super(message);
	}
}
