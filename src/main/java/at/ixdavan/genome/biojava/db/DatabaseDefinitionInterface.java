package at.ixdavan.genome.biojava.db;

import at.ixdavan.genome.biojava.db.processor.definition.ProcessorDefinitionInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Definition of a database in a repository: its name and version, the suffix of its files, its
 * capabilities and the processors that are run on it, with a processing status.
 */
public interface DatabaseDefinitionInterface
{
	public String getName();

	public String getVersion();

	public String getFileSuffix();

	/**
	 * Joins the name and the version, e.g. "nt_2" in DatabaseDefinition.
	 */
	public String getDisplayName();

	/**
	 * Sets the processing status: 0 done, 1 processing, 2 needs processing, 3 error.
	 */
	public void setStatus(int status);

	/**
	 * Returns one of the codes listed for setStatus.
	 */
	public int getStatus();

	public String getDescription();

	/**
	 * Returns the parsing rules given for the database's entries, or null when none are given.
	 */
	public String getParsingRules();

	public void setParsingRules(String rules);

	public List<String> getAllCapabilities();

	public ArrayList<ProcessorDefinitionInterface> getAllDatabaseProcessorDefinitions();

	/**
	 * The position indexes the list returned by getAllDatabaseProcessorDefinitions, and the entry
	 * there is overwritten.
	 */
	public void replaceProcessorAtPosition(ProcessorDefinitionInterface processor, int position);
}
