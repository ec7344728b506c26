package at.ixdavan.genome.biojava.exception;

/**
 * Thrown when a definition file cannot be read, created or written. It is a
 * RepositoryManagementException, so the repository, whose constructor declares only that, can build
 * its definition managers.
 */
public class FileManipulationException extends RepositoryManagementException
{
	private static final long serialVersionUID = 1L;

	/**
	 * A catch of RepositoryManagementException also takes this one, so catch this type first when
	 * the two need different handling.
	 */
	public FileManipulationException(String message)
	{
		super(message);
	}
}
