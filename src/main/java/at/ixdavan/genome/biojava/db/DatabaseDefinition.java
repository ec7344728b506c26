package at.ixdavan.genome.biojava.db;

import at.ixdavan.genome.biojava.db.processor.definition.ProcessorDefinitionInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * A database of a repository: name, version, file suffix, description, processing status,
 * capabilities, the ordered processors run on it and the parsing rules of its entries. A new
 * database needs processing (status 2).
 */
public class DatabaseDefinition implements DatabaseDefinitionInterface
{
	private String name_ = null;

	private String version_ = null;

	private String file_suffix_ = null;

	private String description_ = null;

	private String parsing_rules_ = null;

	/**
	 * 2 means needs processing, by the status codes of DatabaseDefinitionInterface.
	 */
	private int status_ = 2;

	private ArrayList<String> capabilities_ = new ArrayList<String>();

	private ArrayList<ProcessorDefinitionInterface> processors_ = new ArrayList<ProcessorDefinitionInterface>();

	public DatabaseDefinition(String name, String version, String file_suffix)
	{
		name_ = name;
		version_ = version;
		// A null suffix is stored as "", so getFileSuffix never returns null.
		file_suffix_ = file_suffix == null ? "" : file_suffix;
	}

	public String getName()
	{
		return name_;
	}

	public String getVersion()
	{
		return version_;
	}

	public String getFileSuffix()
	{
		return file_suffix_;
	}

	/**
	 * Returns "name_version", which also names the definition in the repository.
	 */
	public String getDisplayName()
	{
		// Name "nt" with version "2" gives "nt_2". A null part appears as "null".
		return name_ + "_" + version_;
	}

	public String getDescription()
	{
		return description_;
	}

	public void setDescription(String description)
	{
		description_ = description;
	}

	public int getStatus()
	{
		return status_;
	}

	public void setStatus(int status)
	{
		status_ = status;
	}

	public String getParsingRules()
	{
		return parsing_rules_;
	}

	public void setParsingRules(String rules)
	{
		parsing_rules_ = rules;
	}

	public List<String> getAllCapabilities()
	{
		// Returns the live list. Adding to it changes the definition, as FastaDatabaseDefinition
		// does.
		return capabilities_;
	}

	public ArrayList<ProcessorDefinitionInterface> getAllDatabaseProcessorDefinitions()
	{
		// The live list, in the order the processors were added.
		return processors_;
	}

	public void replaceProcessorAtPosition(ProcessorDefinitionInterface processor, int position)
	{
		// Replaces only. The position must already exist in the list, or ArrayList throws
		// IndexOutOfBoundsException.
		processors_.set(position, processor);
	}

	public String toString()
	{
		return getDisplayName();
	}
}
