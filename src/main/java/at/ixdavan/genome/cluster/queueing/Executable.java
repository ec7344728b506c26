package at.ixdavan.genome.cluster.queueing;

/**
 * This is to provide a generic interface for all executable objets
 */
public interface Executable
{
	/**
	 * Runs the object and returns an int status; a failure is reported as ExecutionException.
	 */
	public int exec() throws ExecutionException;
}
