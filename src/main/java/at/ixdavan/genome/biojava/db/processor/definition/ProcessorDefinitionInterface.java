package at.ixdavan.genome.biojava.db.processor.definition;

/**
 * Definition of a processor that is run on the files of a database.
 */
public interface ProcessorDefinitionInterface
{
	/**
	 * Repositories look definitions up by this name, e.g. FastaIndexer.PROCESSOR_STRING.
	 */
	public String getName();

	/**
	 * Returns how the processor runs: 1 a Java class, 2 a system call.
	 */
	public int getProcessExecutionType();

	/**
	 * Sets the processing status: 0 done, 1 processing, 3 error.
	 */
	public void setStatus(int status);

	public int getStatus();
}
