package at.ixdavan.genome.biojava.exception;

/**
 * Thrown when a definition file cannot be read, created or written.
 */
public class FileManipulationException extends RepositoryManagementException
{
	private static final long serialVersionUID = 1L;

	public FileManipulationException(String message)
	{
		super(message);
	}
}
