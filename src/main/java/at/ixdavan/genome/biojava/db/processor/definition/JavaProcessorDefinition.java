package at.ixdavan.genome.biojava.db.processor.definition;

/**
 * A processor that is a Java class implementing ProcessorInterface, with a public no-argument
 * constructor.
 */
public class JavaProcessorDefinition extends ProcessorDefinition
{
	/**
	 * Stays null until setClassName is called.
	 */
	private String class_name_ = null;

	public String getClassName()
	{
		return class_name_;
	}

	public void setClassName(String class_name)
	{
		class_name_ = class_name;
	}

	/**
	 * Returns 1: the processor runs as a Java class.
	 */
	public int getProcessExecutionType()
	{
		// Overrides the base class's 0 with type 1 of ProcessorDefinitionInterface.
		return 1;
	}
}
