package at.ixdavan.genome.clusterservice.servicedefinition;

/**
 * Thrown when a value does not fit the definition of a cluster service parameter.
 */
public class ValueValidationException extends Exception
{
	/**
	 * Kept at 1 because the class adds no serialized fields of its own.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * @param message the reason
	 */
	public ValueValidationException(String message)
	{
		super(message);
	}
}
