package at.ixdavan.genome.biojava.db.processor.definition;

/**
 * A processor that is an external program, run once per database file.
 */
public class SystemCallProcessorDefinition extends ProcessorDefinition
{
	/**
	 * Stays null until setCommand is called.
	 */
	private String command_ = null;

	public String getCommand()
	{
		return command_;
	}

	public void setCommand(String command)
	{
		command_ = command;
	}

	/**
	 * Returns 2: the processor runs as a system call.
	 */
	public int getProcessExecutionType()
	{
		// Overrides the base class's 0 with type 2 of ProcessorDefinitionInterface.
		return 2;
	}
}
