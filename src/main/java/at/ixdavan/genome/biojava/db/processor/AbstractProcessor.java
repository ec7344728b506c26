package at.ixdavan.genome.biojava.db.processor;

import at.ixdavan.genome.biojava.db.DatabaseDefinition;
import at.ixdavan.genome.biojava.db.processor.definition.ProcessorDefinitionInterface;
import at.ixdavan.genome.biojava.db.repository.DatabaseRepositoryInterface;
import at.ixdavan.genome.biojava.exception.ProcessingException;

/**
 * Base of the processors: keeps the definition the processor was made from and takes its name
 * from there, or from the subclass when it has no definition.
 */
public abstract class AbstractProcessor implements ProcessorInterface
{
	/**
	 * Used only when there is no definition or the definition's name is null.
	 */
	private String name_ = null;

	private ProcessorDefinitionInterface processor_definition_ = null;

	/**
	 * The name stays null until a named definition is set.
	 */
	public AbstractProcessor()
	{
	}

	public AbstractProcessor(String name)
	{
		name_ = name;
	}

	public void setProcessorDefinition(ProcessorDefinitionInterface definition)
	{
		processor_definition_ = definition;
	}

	public String getName()
	{
		// A definition with a null name does not hide the constructor's name.
		if(processor_definition_ != null && processor_definition_.getName() != null)
			return processor_definition_.getName();
		return name_;
	}

	/**
	 * Removes what the processor left for the database.
	 */
	public abstract void cleanUp(DatabaseRepositoryInterface repository, DatabaseDefinition definition)
		throws ProcessingException;
}
