/*
 * Builds an indexed sequence store for one organism from the FASTA file at dataPath. When the
 * companion "data" file is non-empty, it first writes an ID mapping. The constructor takes the
 * shared log from ProgramSingleton, or falls back to a class logger. createDatabase then runs the
 * mapping step and the indexing step in order, logging the timing of each, and wraps any exception
 * in a RuntimeException that names the database path.
 */
package at.ixdavan.genome.genesis.comparativegenomics;

import at.ixdavan.genome.biojava.fasta.FastaParser;
import at.ixdavan.genome.biojava.fasta.FastaParserFactory;
import at.ixdavan.genome.biojava.fasta.FastaStore;
import at.ixdavan.genome.genesis.GenBank.GenbankProteinParser;
import at.ixdavan.genome.genesis.unigene.UnigeneParser;
import at.ixdavan.genome.util.GeneralUtils;
import at.ixdavan.genome.util.GenesisFileUtils;

import java.io.File;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DatabaseProcessor
{
	private static final int SHORT_LENGTH = 40;
	private static final int MEDIUM_LENGTH = 100;
	private static final int LONG_LENGTH = 200;
	private Log log;
	/**
	 * Passed unchanged to whichever mapping writer runs.
	 */
	private boolean replaceExisting;
	
	public DatabaseProcessor(boolean replaceExisting)
	{
		this.replaceExisting = replaceExisting;
		// ProgramSingleton's log stays null until setLog is called, so this fallback keeps log
		// non-null for every later call.
		log = ProgramSingleton.getInstance().getLog();
		if (log == null)
			log = LogFactory.getLog(getClass());		
	}	
	
	public void createDatabase(String dataPath, String databasePath, String organismID, FastaParser fastaParser)
	{
		try
		{
			long startAll = System.currentTimeMillis();
			
			log.info("Starting database processing for " + dataPath);
	
			log.info("Fasta Type = " + fastaParser.getClass());
			
			File gbOrg = new File(GenesisFileUtils.getFilePathWithType(dataPath, "data"));
			long startMapping = System.currentTimeMillis();
			// File.length returns 0 for a missing file as well as an empty one, so either case
			// skips mapping and goes straight to indexing.
			if (gbOrg.length() > 0)
			{
				log.info("Creating ID-mapping of file = " + gbOrg.getPath());
				int localMappingCount = 0;
				// Only UNIGENE and GENBANK parser types write a mapping; any other type leaves the
				// count at 0. The output path swaps a trailing ".faa" for "IDMapping", so
				// "org.faa" becomes "orgIDMapping".
				if (fastaParser.getType() == FastaParserFactory.UNIGENE)
					localMappingCount = UnigeneParser.writeProteinMapping(GenesisFileUtils.getFilePathWithType(dataPath, "data"),
																						dataPath.replaceAll("\\.faa$", "IDMapping"), organismID, replaceExisting);
	
				if (fastaParser.getType() == FastaParserFactory.GENBANK)
					localMappingCount = GenbankProteinParser.writeProteinMapping(GenesisFileUtils.getFilePathWithType(dataPath, "data"),
																						dataPath.replaceAll("\\.faa$", "IDMapping"), organismID, replaceExisting);
	
				log.info(localMappingCount + " ID-mappings found for organism " + organismID + " in " + GeneralUtils.getTime(startMapping));
			}
	
			log.info("Creating database " + databasePath + " from " + dataPath);
	
			File databaseDir = new File(databasePath);
			
			// Existing contents at databasePath are left in place; the store is opened on them as
			// they are.
			FastaStore store = new FastaStore(databaseDir.getPath());
			log.info("Starting to index database " + databasePath + " ...");
			long start = System.currentTimeMillis();
			store.createIndex(dataPath, fastaParser);
			log.info(store.size() + " sequences processed in " + GeneralUtils.getTime(start));

			log.info("Database processing done in " + GeneralUtils.getTime(startAll));
		}
		catch (Exception e)
		{
			// Turns checked failures from any step into an unchecked exception and keeps the
			// original as the cause.
			throw new RuntimeException("Database processing failed for " + databasePath, e);
		}
	}
	
}
