package at.ixdavan.genome.biojava.db.processor;

import at.ixdavan.genome.biojava.db.DatabaseDefinitionInterface;
import at.ixdavan.genome.biojava.db.processor.definition.ProcessorDefinitionInterface;
import at.ixdavan.genome.biojava.db.repository.DatabaseRepositoryInterface;
import at.ixdavan.genome.biojava.exception.ProcessingException;

/**
 * A processor that works on the files of a database of a repository, such as an indexer.
 */
public interface ProcessorInterface
{
	/**
	 * Set before processing. AbstractProcessor takes its name from this definition when it has
	 * one.
	 */
	public void setProcessorDefinition(ProcessorDefinitionInterface definition);

	public String getName();

	/**
	 * Processes the files of the database; returns 0 when done.
	 */
	public int processDatabase(DatabaseRepositoryInterface repository, DatabaseDefinitionInterface definition)
		throws ProcessingException;

	/**
	 * GenericSequenceIndexer answers true only when every output file exists, and also when the
	 * database has no files.
	 */
	public boolean isDatabaseProcessed(DatabaseRepositoryInterface repository, DatabaseDefinitionInterface definition)
		throws ProcessingException;

	/**
	 * Returns the files the processor wrote for the database, or null when it does not know them.
	 */
	public String[] getAllProcessorOutputFiles(DatabaseRepositoryInterface repository,
		DatabaseDefinitionInterface definition) throws ProcessingException;

	/**
	 * Returns the number of entries the processor found in the database, or null when it does not
	 * know it.
	 */
	public Long getAmountOfEntries(DatabaseRepositoryInterface repository, DatabaseDefinitionInterface definition)
		throws ProcessingException;
}
