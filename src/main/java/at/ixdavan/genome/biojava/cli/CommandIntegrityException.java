package at.ixdavan.genome.biojava.cli;

/**
 * Signals that the options of a command do not fit together, for example two options under one
 * name.
 */
public class CommandIntegrityException extends Exception
{
	/**
	 * Fixed so that serialized instances stay compatible while the class keeps its fields.
	 */
	private static final long serialVersionUID = 6075203873925917441L;

	public CommandIntegrityException(String message)
	{
		super(message);
	}
}
