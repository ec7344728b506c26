package at.ixdavan.genome.biojava.db.processor.definition;

/**
 * A processor known by its name only, with a description and a processing status; a database
 * lists its processors in this form. The subclasses say how the processor runs.
 */
public class ProcessorDefinition implements ProcessorDefinitionInterface
{
	private String name_ = null;

	private String description_ = null;

	/**
	 * Starts at 2, the same start value as DatabaseDefinition's status.
	 */
	private int status_ = 2;

	public ProcessorDefinition()
	{
	}

	public ProcessorDefinition(String name)
	{
		name_ = name;
	}

	public String getName()
	{
		return name_;
	}

	public void setName(String name)
	{
		name_ = name;
	}

	public String getDescription()
	{
		return description_;
	}

	public void setDescription(String description)
	{
		description_ = description;
	}

	/**
	 * Returns 0: a processor known by name only cannot run by itself.
	 */
	public int getProcessExecutionType()
	{
		// 0 matches neither execution type 1 nor type 2.
		return 0;
	}

	public int getStatus()
	{
		return status_;
	}

	public void setStatus(int status)
	{
		status_ = status;
	}

	public String toString()
	{
		// null when the definition has no name.
		return name_;
	}
}
