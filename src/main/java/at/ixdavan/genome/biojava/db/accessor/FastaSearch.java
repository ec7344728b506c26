/*
 * Looks up a list of ids, read from a file, in the fasta index files of one database version in a
 * flat-file repository, and emits every entry it finds. searchFastaSequenceFromAllIds resolves the
 * database definition and its indexer processor, stops with a message if the database is not
 * indexed, and then walks the index files in order. Each index file receives only the ids still
 * missing after the earlier ones, so the search stops once every id has been found. Found entries
 * are appended to the output file or printed to standard out, and ids that no index file contains
 * are listed on standard error; every path of the method returns null.
 */
package at.ixdavan.genome.biojava.db.accessor;

import at.ixdavan.genome.biojava.db.DatabaseDefinitionInterface;
import at.ixdavan.genome.biojava.db.processor.ProcessorInterface;
import at.ixdavan.genome.biojava.db.repository.flatfiles.FlatFileDatabaseRepository;
import at.ixdavan.genome.biojava.exception.ProcessingException;
import at.ixdavan.genome.biojava.exception.RepositoryManagementException;
import at.ixdavan.genome.biojava.io.GenericEntry;
import at.ixdavan.genome.biojava.io.IndexedStore;
import at.ixdavan.genome.biojava.seq.fasta.FastaSequence;
import at.ixdavan.genome.biojava.seq.fasta.GenericDatabaseFastaParser;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.commons.cli.BasicParser;
import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;

public class FastaSearch extends FastaAccessor
{

	
	public String searchFastaSequenceFromAllIds(String repository_path, String databasename, String version, String inputfile_name, String outputfilename) 
		throws RepositoryManagementException,
		IOException
	{
		//These must be provided by an repository
		FlatFileDatabaseRepository repository;
		
		repository = new FlatFileDatabaseRepository(repository_path);
		// A null definition means no database with this name and version exists, which is reported
		// as an exception instead of being searched.
		DatabaseDefinitionInterface databasedefinition = repository.getDatabaseDefinitionByNameAndVersion(databasename, version);
		
		if(databasedefinition == null)
		{
			throw new RepositoryManagementException("No database " + databasename + " with version " + version + " present in the repository!!");
		}
		
		GenericDatabaseFastaParser fasta_parser = new GenericDatabaseFastaParser(databasedefinition);

		ArrayList<String> ids = readIdsFromFile(inputfile_name);
		
		ProcessorInterface processor = createFastaIndexerProcessorInstance(repository, databasedefinition);
		
		// Without an indexer processor the index files cannot be located, so the method stops
		// after printing a message.
		if(processor == null)
		{
			System.err.println("FastaIndexer Processor could not be instanciated!!");
			return null;
		}
		
		// Progress lines go to standard out only when entries are written to a file, so output
		// without a file contains just the entry contents.
		if(outputfilename != null)
		{
			System.out.println("Searching IDS: ");
		}

		String[] all_indexfiles;
		
		int i=0;
		try
		{
			// Index files are resolved before the indexed check, so a failure here is reported as
			// a RepositoryManagementException naming the database and version.
			all_indexfiles = processor.getAllProcessorOutputFiles(repository, databasedefinition);
		}
		catch(ProcessingException e)
		{
			e.printStackTrace();
			throw new RepositoryManagementException("Error determining the fasta indexfiles of database " + databasename + " with version " + version + "!!");
		}
		
		// a database that was never indexed is reported, not searched
		try
		{
			if(!processor.isDatabaseProcessed(repository, databasedefinition))
			{
				System.err.println("Database " + databasename + " with version " + version + " is not indexed yet: run its processors first!!");
				return null;
			}
		}
		catch(ProcessingException e)
		{
			throw new RepositoryManagementException(e.getMessage());
		}

		// each index file appends its hits to the output file, which starts empty
		if(outputfilename != null)
			new FileOutputStream(outputfilename).close();

		//while there are ids to find and indexfiles iterate over
		while(ids.size() > 0 && all_indexfiles.length > 0 && i < all_indexfiles.length)
		{
			// The returned list replaces ids, so with ids A, B, C where index 0 holds A and index
			// 1 holds C, index 1 is queried for B and C only, and B remains for index 2.
			ids = fetchAllIdsFromIndexAndReturnTheMissing (all_indexfiles[i], outputfilename, fasta_parser, ids);
			i++;			
		}

		// Ids left after the last index file are not in any of them; they are printed, but the
		// return value is still null.
		if(ids.size() > 0)
		{
			System.err.println("Missing IDS: ");
			for(String id : ids)
			{
				System.err.println("\t" + id);
			}
			return null;
		}
		    
		return null;
	}
	
	
	/**
	 * Opens one index file restricted to the given accessions and, for each id, writes the entry
	 * found or records the id as missing. It returns the missing ids in their input order.
	 */
	public ArrayList<String> fetchAllIdsFromIndexAndReturnTheMissing (String indexpath, String output_filepath, GenericDatabaseFastaParser fasta_parser, ArrayList<String> ids) 
		throws IOException
	{
		    ArrayList<String> missing_ids = new ArrayList<String>();

		    IndexedStore<FastaSequence> store = new  IndexedStore<FastaSequence>(indexpath, fasta_parser);
		
		    BufferedOutputStream output = null;
		
		    store.openRepositoryFilteredByAccessions(ids);
			
		    if(output_filepath != null)
		    {
		    	// Opened in append mode, so hits from earlier index files, written to the same
		    	// path, are kept.
		    	output = new BufferedOutputStream(new FileOutputStream(new File(output_filepath), true));
		    }

			GenericEntry entry;

				
			for (String id : ids )
			{
				entry = store.getEntry(id);
				// A null entry means this index file does not hold the id, which leaves it for the
				// next index file.
				if(entry == null)
					missing_ids.add(id);
				else
				{
					if(output_filepath != null)
					{
						System.out.println("\t" + id + " found");
						output.write(entry.getContent().getBytes());
					}
					else
					{
						System.out.print(entry.getContent());
					}
				}
			}
			
			// Flushing and closing happen only after all ids are handled, so the buffered bytes
			// reach the file before the next index file appends to it.
			if(output_filepath != null)
			{
				output.flush();    	    
				output.close();
			}
			
			store.close();
			store = null;

			return missing_ids;
	}
/**
 * d database-name
 * i id-inputfile
 * r database-repository
 * v database-version
 * o output-file (optional)
 * @param args
 */

public static void main(String[] args) 
{

	 // The inputfile, dbname, dbversion and repositorypath options are required, so parsing fails
	 // without them; outputfile is optional and, when absent, entries go to standard out.
	 Options parameters = new Options();
	 
	 //add options
	 Option option = new Option("i", "inputfile", true, "[filename] file with an id in each of its line");
	 option.setRequired(true);
	 parameters.addOption(option);
	 

	 
	 option = new Option("o", "outputfile", true, "[filename] optional for the output file");
	 parameters.addOption(option);
	 
	 option = new Option("d", "dbname", true, "[database-name] database where to find the id's");
	 option.setRequired(true);
	 parameters.addOption(option);

	 option = new Option("v", "dbversion", true, "[database-version] version of the database");
	 option.setRequired(true);
	 parameters.addOption(option);
	 
	 option = new Option("r", "repositorypath", true, "[database-repository] path to the main repository");
	 option.setRequired(true);
	 parameters.addOption(option);

	 
	 CommandLineParser parser = new BasicParser();

	 CommandLine command = null;
	 try
	 {
		 // A parse error, such as a missing required option, prints the stack trace and usage and
		 // ends main.
		 command = parser.parse(parameters, args);
	 }
	 catch (ParseException pe)
	 {
		 pe.printStackTrace();
		 printUsage(parameters, pe.getMessage());
		 return;
	 }

	 String outputfile=null;
	 

	 if(command.hasOption("o"))
	 {
		 outputfile = command.getOptionValue("o");
	 }
	 
	 FastaSearch searcher = new FastaSearch();
	 
	 try
	 {

		 // The return value is not used, because all results are printed by the search itself.
		 searcher.searchFastaSequenceFromAllIds (command.getOptionValue("r"), command.getOptionValue("d"), 
				 command.getOptionValue("v"), command.getOptionValue("i"), outputfile);
	 }
	 catch(RepositoryManagementException e)
	 {
		 e.printStackTrace();
		 printUsage(parameters, e.getMessage());
		 return;
	 }
	 catch(IOException e)
	 {	 
		 e.printStackTrace();
		 printUsage(parameters, e.getMessage());
	 }	 	
}

/**
 * Prints the options' help with the given error message placed in the leading syntax text.
 */
private static void printUsage(Options options, String message) 
{
	HelpFormatter formatter = new HelpFormatter();
	String msg = "fastasearch... searches in the specified database all ids and returns its fasta-sequence\n\n" + "ERROR: " + message + "\n\n";
	formatter.printHelp(msg, options);
}

}
