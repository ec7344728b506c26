/*
 * Writes each database definition as one XML file and rebuilds it on read. Each change to a
 * database's processor list re-reads the stored definition, edits that copy's list and rewrites
 * the whole file, so the caller's object is never the one changed. Reads and saves share the
 * inherited xmlfile_url_ field: each points it at the current definition file before the inherited
 * initConfiguration or saveConfiguration runs, so calls on one instance have to run one at a time.
 * Listed processors are resolved against the ProcessorDefinitionManager passed in, which is
 * reloaded for every definition read.
 */
package at.ixdavan.genome.biojava.db.repository.flatfiles;

import at.ixdavan.genome.biojava.db.DatabaseDefinition;
import at.ixdavan.genome.biojava.db.DatabaseDefinitionInterface;
import at.ixdavan.genome.biojava.db.io.utils.ConfigurationFileManipulator;
import at.ixdavan.genome.biojava.db.processor.definition.ProcessorDefinition;
import at.ixdavan.genome.biojava.db.processor.definition.ProcessorDefinitionInterface;
import at.ixdavan.genome.biojava.exception.RepositoryManagementException;
import at.ixdavan.genome.util.FileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.configuration.XMLConfiguration;
import org.w3c.dom.NodeList;

/**
 * Keeps each database definition of a repository as the XML file "&lt;name&gt;_&lt;version&gt;.xml"
 * in the database directory (name, version, suffix, description, status, parsing rules,
 * capabilities and the ordered processors with their status); the database's files go to
 * "&lt;name&gt;/&lt;version&gt;/" below it. A listed processor that the repository defines is read back
 * as that definition, any other as a name.
 */
public class DatabaseDefinitionManager extends ConfigurationFileManipulator
{
	/**
	 * Key prefix of the processor list; an index in parentheses selects one element, as in
	 * database.processors.processor(0).name.
	 */
	private static final String PROCESSOR = "database.processors.processor";

	private File database_directory_ = null;

	private ProcessorDefinitionManager processor_manager_ = null;

	public DatabaseDefinitionManager(String database_path, ProcessorDefinitionManager processor_manager)
		throws RepositoryManagementException
	{
		// The superclass starts with the directory URL; each read or save replaces it with a file
		// URL.
		super(ProcessorDefinitionManager.toURL(new File(database_path)));
		database_directory_ = new File(database_path);
		processor_manager_ = processor_manager;
	}

	/**
	 * Stores the definition, replacing a stored one of the same name and version.
	 */
	public void addDatabase(DatabaseDefinitionInterface definition) throws RepositoryManagementException
	{
		saveChangedDatabase(definition);
	}

	public boolean isDatabasePresent(DatabaseDefinitionInterface definition) throws RepositoryManagementException
	{
		// Only the definition file counts, not the files directory; a null definition reads as
		// absent.
		return definition != null && getFile(definition.getName(), definition.getVersion()).isFile();
	}

	/**
	 * Returns the stored definition, or null when there is none.
	 */
	public DatabaseDefinitionInterface getDatabaseDefinitionByNameAndVersion(String name, String version)
		throws RepositoryManagementException
	{
		File file = getFile(name, version);
		return file.isFile() ? read(file) : null;
	}

	public void saveChangedDatabase(DatabaseDefinitionInterface definition) throws RepositoryManagementException
	{
		XMLConfiguration configuration = new XMLConfiguration();
		// Delimiter parsing is off so values containing commas, such as descriptions or rules, are
		// stored as one value instead of being split into a list.
		configuration.setDelimiterParsingDisabled(true);
		configuration.setProperty("database.name", definition.getName());
		configuration.setProperty("database.version", definition.getVersion());
		configuration.setProperty("database.suffix", definition.getFileSuffix());
		configuration.setProperty("database.description", definition.getDescription());
		configuration.setProperty("database.status", definition.getStatus());
		configuration.setProperty("database.parsingrules", definition.getParsingRules());
		for(String capability : definition.getAllCapabilities())
			configuration.addProperty("database.capabilities.capability", capability);
		List<ProcessorDefinitionInterface> processors = definition.getAllDatabaseProcessorDefinitions();
		for(int i = 0; i < processors.size(); i++)
		{
			// Index (-1) appends a new processor element, and the status is then set on element i,
			// the one just created. For [A, B] the file gets processor(0) with A and its status,
			// then processor(1) with B, keeping list order.
			configuration.addProperty(PROCESSOR + "(-1).name", processors.get(i).getName());
			configuration.addProperty(PROCESSOR + "(" + i + ").status", processors.get(i).getStatus());
		}
		// xmlfile_url_ is pointed at this definition's file just before the inherited save.
		xmlfile_url_ = ProcessorDefinitionManager.toURL(getFile(definition.getName(), definition.getVersion()));
		configuration.setProperty("general-properties(0).version", VERSION);
		saveConfiguration(configuration);
	}

	/**
	 * Returns the directory of the database's files, ending in a separator.
	 */
	public String getDatabaseFilesPath(DatabaseDefinitionInterface definition) throws RepositoryManagementException
	{
		// For a database directory /repo/db, name human and version 3, this gives
		// /repo/db/human/3/.
		return getFile(definition.getName(), definition.getVersion()).getParent() + File.separator
			+ definition.getName() + File.separator + definition.getVersion() + File.separator;
	}

	/**
	 * Deletes the definition and what is left in its files directory.
	 */
	public void deleteDatabase(DatabaseDefinitionInterface definition) throws RepositoryManagementException
	{
		if(!isDatabasePresent(definition))
			throw new RepositoryManagementException("Definition " + definition.getDisplayName() + " not found in repository!");
		// The version directory goes first. Then File.delete on the name directory removes it only
		// when it is empty, so other versions keep it. The definition file goes last.
		FileUtils.deleteDirectory(getDatabaseFilesPath(definition));
		new File(database_directory_, definition.getName()).delete();
		getFile(definition.getName(), definition.getVersion()).delete();
	}

	/**
	 * Returns all definitions by display name ("name_version").
	 */
	public Map<String, DatabaseDefinitionInterface> getAllDatabaseDefinitions() throws RepositoryManagementException
	{
		HashMap<String, DatabaseDefinitionInterface> definitions = new HashMap<String, DatabaseDefinitionInterface>();
		// listFiles gives null for a missing or unreadable directory, which yields an empty map.
		File[] files = database_directory_.listFiles();
		if(files != null)
		{
			for(File file : files)
			{
				// Every .xml file in the directory is read as a database definition.
				if(file.isFile() && file.getName().endsWith(".xml"))
				{
					DatabaseDefinitionInterface definition = read(file);
					definitions.put(definition.getDisplayName(), definition);
				}
			}
		}
		return definitions;
	}

	public DatabaseDefinitionInterface addProcessorToDatabaseDefinition(DatabaseDefinitionInterface definition,
		ProcessorDefinitionInterface processor) throws RepositoryManagementException
	{
		DatabaseDefinitionInterface stored = getStored(definition);
		// Appending is insertion at the current list size; the stored copy read here is read again
		// by the called method.
		return addProcessorToDatabaseDefinitionAtPosition(stored, processor,
			stored.getAllDatabaseProcessorDefinitions().size());
	}

	public DatabaseDefinitionInterface addProcessorToDatabaseDefinitionAtPosition(DatabaseDefinitionInterface definition,
		ProcessorDefinitionInterface processor, int position) throws RepositoryManagementException
	{
		DatabaseDefinitionInterface stored = getStored(definition);
		// List.add accepts positions 0 to size; any other position throws
		// IndexOutOfBoundsException before anything is saved.
		stored.getAllDatabaseProcessorDefinitions().add(position, processor);
		saveChangedDatabase(stored);
		return stored;
	}

	public DatabaseDefinitionInterface deleteProcessorFromDatabaseDefinition(DatabaseDefinitionInterface definition,
		ProcessorDefinitionInterface processor) throws RepositoryManagementException
	{
		DatabaseDefinitionInterface stored = getStored(definition);
		// Matching is by name, so every entry with that name goes; a name not in the list still
		// rewrites the file unchanged.
		stored.getAllDatabaseProcessorDefinitions().removeIf(listed -> listed.getName().equals(processor.getName()));
		saveChangedDatabase(stored);
		return stored;
	}

	private DatabaseDefinitionInterface getStored(DatabaseDefinitionInterface definition)
		throws RepositoryManagementException
	{
		DatabaseDefinitionInterface stored = getDatabaseDefinitionByNameAndVersion(definition.getName(),
			definition.getVersion());
		if(stored == null)
			throw new RepositoryManagementException("Definition " + definition.getDisplayName() + " not found in repository!");
		return stored;
	}

	private DatabaseDefinitionInterface read(File file) throws RepositoryManagementException
	{
		xmlfile_url_ = ProcessorDefinitionManager.toURL(file);
		XMLConfiguration configuration = initConfiguration(false);
		DatabaseDefinition definition = new DatabaseDefinition(configuration.getString("database.name"),
			configuration.getString("database.version"), configuration.getString("database.suffix"));
		definition.setDescription(configuration.getString("database.description"));
		// A missing status reads as 2, and so does a missing processor status below.
		definition.setStatus(configuration.getInt("database.status", 2));
		// read untrimmed: a blank first line stands for the default accession rule
		NodeList rules = configuration.getDocument().getElementsByTagName("parsingrules");
		// Only trailing whitespace is stripped from the DOM text. When there is no parsingrules
		// element, the rules stay null.
		definition.setParsingRules(rules.getLength() == 0 ? null : rules.item(0).getTextContent().stripTrailing());
		for(Object capability : configuration.getList("database.capabilities.capability"))
			definition.getAllCapabilities().add(capability.toString());
		// Reloaded for each definition read, so every processor file is parsed again per
		// definition.
		Map<String, ProcessorDefinitionInterface> defined = processor_manager_.getAllProcessorDefinitions();
		// getMaxIndex gives -1 when no processor is listed, so the loop then does not run.
		for(int i = 0; i <= configuration.getMaxIndex(PROCESSOR); i++)
		{
			String name = configuration.getString(PROCESSOR + "(" + i + ").name");
			// A defined processor is the instance from the map just loaded, so its status here
			// belongs to this read only. An undefined name becomes a plain ProcessorDefinition
			// carrying just the name.
			ProcessorDefinitionInterface processor = defined.containsKey(name) ? defined.get(name)
				: new ProcessorDefinition(name);
			processor.setStatus(configuration.getInt(PROCESSOR + "(" + i + ").status", 2));
			definition.getAllDatabaseProcessorDefinitions().add(processor);
		}
		return definition;
	}

	/**
	 * The definition file.
	 */
	private File getFile(String name, String version)
	{
		// For example, name human and version 3 give human_3.xml.
		return new File(database_directory_, name + "_" + version + ".xml");
	}
}
