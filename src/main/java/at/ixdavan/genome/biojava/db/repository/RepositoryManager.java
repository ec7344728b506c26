/*
 * Runs one repository command per process. run parses the arguments with Commons CLI, builds a
 * RepositoryManager over a FlatFileDatabaseRepository rooted at -r, and execute dispatches on the
 * -c value. Helpers read their options through require, which fails with a message naming the
 * missing option. findDatabase and findProcessor turn a missing entry into
 * RepositoryManagementException. Every checked failure is caught in run, printed as "ERROR: ..."
 * and returned as exit code 1, which main passes to System.exit only when it is non-zero.
 */
package at.ixdavan.genome.biojava.db.repository;

import at.ixdavan.genome.biojava.db.DatabaseDefinitionInterface;
import at.ixdavan.genome.biojava.db.accessor.FastaSearch;
import at.ixdavan.genome.biojava.db.definition.FastaDatabaseDefinition;
import at.ixdavan.genome.biojava.db.processor.ProcessorFactory;
import at.ixdavan.genome.biojava.db.processor.ProcessorInterface;
import at.ixdavan.genome.biojava.db.processor.definition.JavaProcessorDefinition;
import at.ixdavan.genome.biojava.db.processor.definition.ProcessorDefinition;
import at.ixdavan.genome.biojava.db.processor.definition.ProcessorDefinitionInterface;
import at.ixdavan.genome.biojava.db.processor.definition.SystemCallProcessorDefinition;
import at.ixdavan.genome.biojava.db.processor.indexer.FastaIndexer;
import at.ixdavan.genome.biojava.db.processor.indexer.GreenGenesIndexer;
import at.ixdavan.genome.biojava.db.repository.flatfiles.FlatFileDatabaseRepository;
import at.ixdavan.genome.biojava.exception.GenericEntryReaderException;
import at.ixdavan.genome.biojava.exception.ProcessingException;
import at.ixdavan.genome.biojava.exception.ProcessorCreationException;
import at.ixdavan.genome.biojava.exception.RepositoryManagementException;
import at.ixdavan.genome.biojava.io.GenericEntry;
import at.ixdavan.genome.biojava.io.GenericEntryReader;
import at.ixdavan.genome.biojava.seq.fasta.FastaSequence;
import at.ixdavan.genome.biojava.seq.fasta.GenericDatabaseFastaParser;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;

import org.apache.commons.cli.BasicParser;
import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;

/**
 * The repository-manager command line: carries out on a flat-file repository each command that
 * RepositoryJobFactory sends ("-c command" with -d -v -s -p -i -n -e -a -b) and the
 * "-c processDatabase -d -v -f" call of SystemCallProcessor. Answers go to standard output in the
 * form JClusterManagedDatabaseRepository reads: "true", a decimal count (no line end), or the
 * requested text. Errors go to standard error with exit code 1.
 */
public class RepositoryManager
{
	/**
	 * Kept for callers that need the raw directory rather than the repository: the FastaSearch of
	 * get_entries_by_accession and the one-file repository of processDatabase.
	 */
	private String base_path_ = null;

	/**
	 * Every command works on this single instance, built once in the constructor.
	 */
	private FlatFileDatabaseRepository repository_ = null;

	/**
	 * The parsed options that require and the helpers read; execute itself receives only the
	 * command name.
	 */
	private CommandLine command_ = null;

	public RepositoryManager(String base_path, CommandLine command) throws RepositoryManagementException
	{
		base_path_ = base_path;
		// Creating the flat-file repository can throw, so construction fails before any command
		// runs.
		repository_ = new FlatFileDatabaseRepository(base_path);
		command_ = command;
	}

	public static void main(String[] args)
	{
		int exit_code = run(args);
		// Flushed so that answers printed without a line end, such as "true" or a count, reach the
		// caller before System.exit ends the JVM.
		System.out.flush();
		if(exit_code != 0)
			System.exit(exit_code);
	}

	/**
	 * Carries out the command line; returns the exit code.
	 */
	public static int run(String[] args)
	{
		// Every option takes one value. The parser itself requires only -r and -c; the other
		// options are checked per command by require.
		Options options = new Options();
		addOption(options, "r", "repository", "[directory] base directory of the repository", true);
		addOption(options, "c", "command", "[command] add_database, add_additional_file, remove_database, "
			+ "define_processor, remove_processor, run_all_processor_off_database, refresh_index, "
			+ "get_entries_by_accession, get_amount_of_entries_by_processors_from_database, get_all_databases, "
			+ "define_parsingrules, get_all_parsingrules, check_database, parse_entries, processDatabase", true);
		addOption(options, "d", "dbname", "[name] database name", false);
		addOption(options, "v", "dbversion", "[version] database version", false);
		addOption(options, "s", "suffix", "[suffix] file suffix of the database files, e.g. .fasta", false);
		addOption(options, "p", "description", "[text] description of a database or processor", false);
		addOption(options, "i", "inputfile", "[file] database file, id file or parsing-rule file", false);
		addOption(options, "a", "argument", "[value] name of the stored file, number of entries to parse, "
			+ "or class name / command of a processor", false);
		addOption(options, "n", "processor", "[name] processor name", false);
		addOption(options, "e", "execution", "[java|system] how the processor runs", false);
		addOption(options, "b", "capability", "[capability] list only databases with it", false);
		// Read only by the processDatabase command.
		addOption(options, "f", "file", "[file] the database file to process", false);
		CommandLine command;
		try
		{
			// BasicParser fails on unknown options or when -r or -c is missing; the help text and
			// the parser's message then go to standard output and the exit code is 1.
			command = new BasicParser().parse(options, args);
		}
		catch(ParseException e)
		{
			new HelpFormatter().printHelp("RepositoryManager -r <repository> -c <command> [options]\nERROR: "
				+ e.getMessage() + "\n", options);
			return 1;
		}
		try
		{
			// The command string is not checked here; an unknown value reaches the default branch
			// of execute and ends as exit code 1.
			new RepositoryManager(command.getOptionValue("r"), command).execute(command.getOptionValue("c"));
			return 0;
		}
		catch(RepositoryManagementException | ProcessingException | ProcessorCreationException | IOException
			| GenericEntryReaderException e)
		{
			System.err.println("ERROR: " + e.getMessage());
			return 1;
		}
	}

	/**
	 * Carries out one command.
	 */
	public void execute(String command) throws RepositoryManagementException, ProcessingException,
		ProcessorCreationException, IOException, GenericEntryReaderException
	{
		// -c is required by the parser, so the switch never sees a null command.
		switch(command)
		{
		case "add_database":
			addDatabase();
			break;
		case "add_additional_file":
			repository_.addAdditionalFileToDatabase(findDatabase(), getStoredFileName(), getInputDataHandler());
			break;
		case "remove_database":
			repository_.deleteDatabase(findDatabase());
			break;
		case "define_processor":
			defineProcessor();
			break;
		case "remove_processor":
			repository_.deleteProcessorDefinition(findProcessor(require("n")));
			break;
		// run_all_processor_off_database and refresh_index do the same processing; only
		// refresh_index prints "true", and it is reached only when processing did not throw.
		case "run_all_processor_off_database":
			repository_.processDatabase(findDatabase());
			break;
		case "refresh_index":
			repository_.processDatabase(findDatabase());
			System.out.print("true");
			break;
		case "processDatabase":
			processDatabaseFile();
			break;
		case "get_entries_by_accession":
			// Takes the id file path from -i; this method prints no answer of its own.
			new FastaSearch().searchFastaSequenceFromAllIds(base_path_, require("d"), require("v"), require("i"), null);
			break;
		case "get_amount_of_entries_by_processors_from_database":
			// print adds no line end, so the caller reads a bare decimal count, for example 1234.
			System.out.print(getAmountOfEntries());
			break;
		case "get_all_databases":
			printAllDatabases();
			break;
		case "define_parsingrules":
			defineParsingRules();
			System.out.print("true");
			break;
		case "get_all_parsingrules":
			String rules = findDatabase().getParsingRules();
			// Rules that were never set print as an empty answer rather than the text "null".
			System.out.print(rules == null ? "" : rules);
			break;
		case "check_database":
			System.out.print(checkDatabase());
			break;
		case "parse_entries":
			parseEntries();
			break;
		default:
			throw new RepositoryManagementException("Unknown command " + command);
		}
	}

	private void addDatabase() throws RepositoryManagementException
	{
		// The suffix -s is optional and is passed as null when absent.
		FastaDatabaseDefinition definition = new FastaDatabaseDefinition(require("d"), require("v"),
			command_.getOptionValue("s"));
		definition.setDescription(command_.getOptionValue("p"));
		// With -i the file is stored with the definition, under the name from getStoredFileName;
		// without -i only the definition is stored.
		if(command_.hasOption("i"))
			repository_.addDatabaseWithFile(definition, getStoredFileName(), getInputDataHandler());
		else
			repository_.addDatabase(definition);
	}

	/**
	 * Defines a processor or replaces its definition. A Java processor takes its class from -a; the
	 * indexers of this package are known by their names.
	 */
	private void defineProcessor() throws RepositoryManagementException
	{
		String name = require("n");
		ProcessorDefinition processor;
		// Any -e other than "system", including no -e at all, defines a Java processor.
		if("system".equals(command_.getOptionValue("e")))
		{
			SystemCallProcessorDefinition system_processor = new SystemCallProcessorDefinition();
			system_processor.setCommand(require("a"));
			processor = system_processor;
		}
		else
		{
			JavaProcessorDefinition java_processor = new JavaProcessorDefinition();
			// An explicit -a takes precedence over the built-in indexer names, so a processor
			// named like an indexer can still point to another class.
			if(command_.hasOption("a"))
				java_processor.setClassName(command_.getOptionValue("a"));
			else if(FastaIndexer.PROCESSOR_STRING.equals(name))
				java_processor.setClassName(FastaIndexer.class.getName());
			else if(GreenGenesIndexer.PROCESSOR_STRING.equals(name))
				java_processor.setClassName(GreenGenesIndexer.class.getName());
			else
				throw new RepositoryManagementException("Processor " + name + " needs its class name (-a)");
			processor = java_processor;
		}
		processor.setName(name);
		processor.setDescription(command_.getOptionValue("p"));
		// Existence decides between save and add, so the same command both defines a new processor
		// and replaces an existing one.
		if(repository_.getAllProcessorDefinitions().containsKey(name))
			repository_.saveProcessorDefinition(processor);
		else
			repository_.addProcessorDefinition(processor);
	}

	/**
	 * Runs the Java processors of the database on one of its files (-f), as a system-call processor
	 * asks for.
	 */
	private void processDatabaseFile() throws RepositoryManagementException, ProcessingException,
		ProcessorCreationException
	{
		DatabaseDefinitionInterface definition = findDatabase();
		final String file = require("f");
		// The anonymous subclass overrides getAllDatabaseFiles to report only the -f file. Any
		// processor that asks this repository for the database's files gets just that one, e.g. -f
		// part3.fasta gives ["part3.fasta"].
		FlatFileDatabaseRepository one_file_repository = new FlatFileDatabaseRepository(base_path_)
		{
			public String[] getAllDatabaseFiles(DatabaseDefinitionInterface database)
			{
				return new String[] { file };
			}
		};
		for(ProcessorDefinitionInterface processor : definition.getAllDatabaseProcessorDefinitions())
		{
			// Execution type 1 is a Java processor; system-call processors (type 2) are skipped,
			// so a system-call processor that invokes this command does not start itself again.
			if(processor.getProcessExecutionType() == 1)
				ProcessorFactory.getInstance(processor).processDatabase(one_file_repository, definition);
		}
	}

	/**
	 * The count of the processor -n, or else of the first of the database's processors that counts.
	 */
	private Long getAmountOfEntries() throws RepositoryManagementException
	{
		DatabaseDefinitionInterface definition = findDatabase();
		// With -n, an unknown processor name fails in findProcessor instead of falling back to the
		// attached processors.
		if(command_.hasOption("n"))
			return repository_.getAmountOfEntriesByProcessor(findProcessor(command_.getOptionValue("n")), definition);
		// Processors are tried in their stored order: with [A, B], where A gives null and B gives
		// 5000, the answer is 5000.
		for(ProcessorDefinitionInterface processor : definition.getAllDatabaseProcessorDefinitions())
		{
			Long amount = repository_.getAmountOfEntriesByProcessor(processor, definition);
			if(amount != null)
				return amount;
		}
		throw new RepositoryManagementException("No processor of " + definition.getDisplayName() + " counts entries");
	}

	/**
	 * One line per database: name, version, suffix, status and description, separated by tabs.
	 */
	private void printAllDatabases() throws RepositoryManagementException
	{
		Map<String, DatabaseDefinitionInterface> definitions = command_.hasOption("b") ? repository_
			.getAllDatabaseDefinitionsWithCapability(command_.getOptionValue("b")) : repository_.getAllDatabaseDefinitions();
		// Copying into a TreeMap orders the lines by map key, so the listing has the same order
		// whatever order the repository's map uses.
		for(DatabaseDefinitionInterface definition : new TreeMap<String, DatabaseDefinitionInterface>(definitions).values())
		{
			System.out.println(definition.getName() + "\t" + definition.getVersion() + "\t" + definition.getFileSuffix()
				+ "\t" + definition.getStatus() + "\t" + (definition.getDescription() == null ? "" : definition.getDescription()));
		}
	}

	/**
	 * Stores the rules of -i. The database then needs processing again.
	 */
	private void defineParsingRules() throws RepositoryManagementException, IOException
	{
		DatabaseDefinitionInterface definition = findDatabase();
		// The bytes are decoded with the platform's default charset.
		String rules = new String(Files.readAllBytes(new File(require("i")).toPath()));
		definition.setParsingRules(rules);
		// checkDatabase accepts only status 0, so after new rules the database reads as not ready
		// until its status is 0 again.
		definition.setStatus(2);
		repository_.saveDatabase(definition);
	}

	/**
	 * True when the database has files, is processed (status 0) and each processor finds it
	 * processed.
	 */
	private boolean checkDatabase() throws RepositoryManagementException
	{
		DatabaseDefinitionInterface definition = findDatabase();
		String[] files = repository_.getAllDatabaseFiles(definition);
		// No files, or any status other than 0, answers false without asking any processor.
		if(files == null || files.length == 0 || definition.getStatus() != 0)
			return false;
		// With no processors attached the loop does not run and the database counts as checked.
		for(ProcessorDefinitionInterface processor : definition.getAllDatabaseProcessorDefinitions())
		{
			if(!repository_.isDatabaseProcessed(processor, definition))
				return false;
		}
		return true;
	}

	/**
	 * Prints accession and header of the first -a entries (all without -a) of the files in name
	 * order, parsed with the database's rules.
	 */
	private void parseEntries() throws RepositoryManagementException, IOException, GenericEntryReaderException
	{
		DatabaseDefinitionInterface definition = findDatabase();
		// Without -a, Integer.MAX_VALUE means no limit. With -a 0 or a negative value nothing is
		// printed, though each file is still opened and closed.
		int amount = command_.hasOption("a") ? Integer.parseInt(command_.getOptionValue("a")) : Integer.MAX_VALUE;
		GenericDatabaseFastaParser parser = new GenericDatabaseFastaParser(definition);
		String[] files = repository_.getAllDatabaseFiles(definition);
		// Sorting the names makes the printed first entries repeatable: files b.fasta and a.fasta
		// are read a.fasta first.
		Arrays.sort(files);
		for(String file : files)
		{
			GenericEntryReader<FastaSequence> reader = new GenericEntryReader<FastaSequence>(file, parser);
			GenericEntry entry;
			// amount is shared across files: with -a 3 and two entries in the first file, only one
			// entry of the second file is printed.
			while(amount > 0 && (entry = reader.next()) != null)
			{
				FastaSequence sequence = parser.parseEntry(entry.getContent(), true);
				System.out.println(sequence.getAccession() + "\t" + sequence.getHeader());
				amount--;
			}
			reader.close();
		}
	}

	private DatabaseDefinitionInterface findDatabase() throws RepositoryManagementException
	{
		DatabaseDefinitionInterface definition = repository_.getDatabaseDefinitionByNameAndVersion(require("d"),
			require("v"));
		// require is called again only to build the message; both options were already checked by
		// the lookup above.
		if(definition == null)
			throw new RepositoryManagementException("No database " + require("d") + " with version " + require("v")
				+ " present in the repository");
		return definition;
	}

	private ProcessorDefinitionInterface findProcessor(String name) throws RepositoryManagementException
	{
		// Loads every processor definition in order to find one by name.
		ProcessorDefinitionInterface processor = repository_.getAllProcessorDefinitions().get(name);
		if(processor == null)
			throw new RepositoryManagementException("Processor " + name + " is not defined");
		return processor;
	}

	/**
	 * The name the input file is stored under: -a, else the input file's own name.
	 */
	private String getStoredFileName() throws RepositoryManagementException
	{
		// For example, -i /tmp/db.fasta without -a stores the file as "db.fasta".
		return command_.hasOption("a") ? command_.getOptionValue("a") : new File(require("i")).getName();
	}

	private DataHandler getInputDataHandler() throws RepositoryManagementException
	{
		File file = new File(require("i"));
		// A directory or missing path fails here, before the repository is touched.
		if(!file.isFile())
			throw new RepositoryManagementException("Input file " + file + " not found");
		return new DataHandler(new FileDataSource(file));
	}

	private String require(String option) throws RepositoryManagementException
	{
		// getOptionValue returns null for an absent option; checking first stops a null name or
		// path from travelling on.
		if(!command_.hasOption(option))
			throw new RepositoryManagementException("Option -" + option + " is required for this command");
		return command_.getOptionValue(option);
	}

	private static void addOption(Options options, String name, String long_name, String description, boolean required)
	{
		// Each option is built with hasArg true, so every flag consumes the next argument as its
		// value.
		Option option = new Option(name, long_name, true, description);
		option.setRequired(required);
		options.addOption(option);
	}
}
