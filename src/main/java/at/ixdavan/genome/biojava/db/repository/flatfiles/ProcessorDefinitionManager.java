/*
 * Maps processor definitions to and from XML files, one per name, and rebuilds the matching
 * definition class from the stored type number. getAllProcessorDefinitions reads every .xml file
 * through getProcessorDefinitionByName, so a listing costs one parse per file. Before each read or
 * save, xmlfile_url_ is pointed at the current file, as DatabaseDefinitionManager also does. toURL
 * is shared with that class in the same package.
 */
package at.ixdavan.genome.biojava.db.repository.flatfiles;

import at.ixdavan.genome.biojava.db.io.utils.ConfigurationFileManipulator;
import at.ixdavan.genome.biojava.db.processor.definition.JavaProcessorDefinition;
import at.ixdavan.genome.biojava.db.processor.definition.ProcessorDefinition;
import at.ixdavan.genome.biojava.db.processor.definition.ProcessorDefinitionInterface;
import at.ixdavan.genome.biojava.db.processor.definition.SystemCallProcessorDefinition;
import at.ixdavan.genome.biojava.exception.FileManipulationException;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.configuration.XMLConfiguration;

/**
 * Keeps each processor definition of a repository as the XML file "&lt;name&gt;.xml" in the
 * processor directory: name, description, execution type (1 Java class, 2 system call) and the
 * class name or the command.
 */
public class ProcessorDefinitionManager extends ConfigurationFileManipulator
{
	/**
	 * The directory scanned for .xml definitions.
	 */
	private File processor_directory_ = null;

	public ProcessorDefinitionManager(String processor_path) throws FileManipulationException
	{
		// The superclass starts with the directory URL; reads and saves replace it with a file
		// URL.
		super(toURL(new File(processor_path)));
		processor_directory_ = new File(processor_path);
	}

	/**
	 * Returns the definition of that name; throws when there is none.
	 */
	public ProcessorDefinitionInterface getProcessorDefinitionByName(String name) throws FileManipulationException
	{
		File file = getFile(name);
		// Checked before parsing, so a missing definition fails with a clear message.
		if(!file.isFile())
			throw new FileManipulationException("Processor " + name + " is not defined");
		xmlfile_url_ = toURL(file);
		XMLConfiguration configuration = initConfiguration(false);
		ProcessorDefinition processor = null;
		// A missing or unknown type reads as 0 and gives a plain ProcessorDefinition with no class
		// name or command.
		switch(configuration.getInt("processor.type", 0))
		{
		case 1:
			JavaProcessorDefinition java_processor = new JavaProcessorDefinition();
			java_processor.setClassName(configuration.getString("processor.classname"));
			processor = java_processor;
			break;
		case 2:
			SystemCallProcessorDefinition system_processor = new SystemCallProcessorDefinition();
			system_processor.setCommand(configuration.getString("processor.command"));
			processor = system_processor;
			break;
		default:
			processor = new ProcessorDefinition();
		}
		// The name comes from the file's contents, not the file name; getAllProcessorDefinitions
		// keys its map by this value.
		processor.setName(configuration.getString("processor.name"));
		processor.setDescription(configuration.getString("processor.description"));
		return processor;
	}

	/**
	 * Returns all definitions by name.
	 */
	public Map<String, ProcessorDefinitionInterface> getAllProcessorDefinitions() throws FileManipulationException
	{
		HashMap<String, ProcessorDefinitionInterface> processors = new HashMap<String, ProcessorDefinitionInterface>();
		File[] files = processor_directory_.listFiles();
		if(files != null)
		{
			for(File file : files)
			{
				if(file.isFile() && file.getName().endsWith(".xml"))
				{
					// Drops the four characters of ".xml", e.g. FastaIndexer.xml gives
					// FastaIndexer.
					ProcessorDefinitionInterface processor = getProcessorDefinitionByName(file.getName().substring(0,
						file.getName().length() - 4));
					processors.put(processor.getName(), processor);
				}
			}
		}
		return processors;
	}

	/**
	 * Stores a new definition; throws when one of that name exists.
	 */
	public void addProcessorDefinition(ProcessorDefinitionInterface processor) throws FileManipulationException
	{
		// exists() also counts a directory of that name as already defined.
		if(getFile(processor.getName()).exists())
			throw new FileManipulationException("Processor " + processor.getName() + " is already defined");
		saveProcessorDefinition(processor);
	}

	public void removeProcessorDefinition(ProcessorDefinitionInterface processor) throws FileManipulationException
	{
		// delete() returns false both for a missing file and for one that cannot be removed; both
		// report "not defined".
		if(!getFile(processor.getName()).delete())
			throw new FileManipulationException("Processor " + processor.getName() + " is not defined");
	}

	/**
	 * Stores the definition, replacing the one of the same name.
	 */
	public void saveProcessorDefinition(ProcessorDefinitionInterface processor) throws FileManipulationException
	{
		XMLConfiguration configuration = new XMLConfiguration();
		configuration.setDelimiterParsingDisabled(true);
		configuration.setProperty("processor.name", processor.getName());
		configuration.setProperty("processor.type", processor.getProcessExecutionType());
		// Only the fields of the definition's own class are written; a field absent from the file
		// reads back as null.
		if(processor instanceof ProcessorDefinition)
			configuration.setProperty("processor.description", ((ProcessorDefinition) processor).getDescription());
		if(processor instanceof JavaProcessorDefinition)
			configuration.setProperty("processor.classname", ((JavaProcessorDefinition) processor).getClassName());
		if(processor instanceof SystemCallProcessorDefinition)
			configuration.setProperty("processor.command", ((SystemCallProcessorDefinition) processor).getCommand());
		xmlfile_url_ = toURL(getFile(processor.getName()));
		configuration.setProperty("general-properties(0).version", VERSION);
		saveConfiguration(configuration);
	}

	private File getFile(String name)
	{
		return new File(processor_directory_, name + ".xml");
	}

	/**
	 * The URL keeps the path unencoded, as ConfigurationFileManipulator reads it back with getFile().
	 */
	static URL toURL(File file) throws FileManipulationException
	{
		try
		{
			// An absolute path gives a URL of the form file:/abs/path; a MalformedURLException is
			// rethrown with the path in its message.
			return new URL("file", null, file.getAbsolutePath());
		}
		catch(MalformedURLException e)
		{
			throw new FileManipulationException("Invalid path " + file + ": " + e.getMessage());
		}
	}
}
