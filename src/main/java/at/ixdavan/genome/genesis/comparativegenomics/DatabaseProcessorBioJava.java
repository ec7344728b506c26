/*
 * Builds an indexed sequence store for one organism from the FASTA file at dataPath, deleting any
 * existing database directory first. When the companion "data" file is non-empty, it writes an ID
 * mapping using the UniGene or GenBank writer that matches the parser type. It then clears
 * databasePath, opens a FastaStore there and indexes dataPath with the given parser, logging
 * timings throughout. The log comes from ProgramSingleton, or from a class logger when none is
 * set, and any exception is rethrown as a RuntimeException naming the database path.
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

public class DatabaseProcessorBioJava
{
	private static final int SHORT_LENGTH = 40;
	private static final int MEDIUM_LENGTH = 100;
	private static final int LONG_LENGTH = 200;
	private Log log;
	private boolean replaceExisting;
	
	public DatabaseProcessorBioJava(boolean replaceExisting)
	{
		this.replaceExisting = replaceExisting;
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
			// File.length is 0 for a missing or empty file, so both skip the mapping step.
			if (gbOrg.length() > 0)
			{
				log.info("Creating ID-mapping of file = " + gbOrg.getPath());
				int localMappingCount = 0;
				// The mapping path replaces a trailing ".faa" with "IDMapping"; for example,
				// "org.faa" gives "orgIDMapping". Other parser types leave the count at 0.
				if (fastaParser.getType() == FastaParserFactory.UNIGENE)
					localMappingCount = UnigeneParser.writeProteinMapping(GenesisFileUtils.getFilePathWithType(dataPath, "data"),
																						dataPath.replaceAll("\\.faa$", "IDMapping"), organismID, replaceExisting);
	
				if (fastaParser.getType() == FastaParserFactory.GENBANK)
					localMappingCount = GenbankProteinParser.writeProteinMapping(GenesisFileUtils.getFilePathWithType(dataPath, "data"),
																						dataPath.replaceAll("\\.faa$", "IDMapping"), organismID, replaceExisting);
	
				log.info(localMappingCount + " ID-mappings found for organism " + organismID + " in " + GeneralUtils.getTime(startMapping));
			}
	
			log.info("Creating database " + databasePath + " from " + dataPath);
	
			FastaStore store = null;
			
			File databaseDir = new File(databasePath);
			// Only an existing directory is cleared; a missing path or plain file passes straight
			// to indexing.
			if (databaseDir.isDirectory())
			{
				// listFiles goes one level deep, so a non-empty subdirectory fails to delete and
				// is only logged. Delete failures never stop processing.
				File[] delFiles = databaseDir.listFiles();
				for (int x=0; x<delFiles.length; ++x)
				{
					log.info("Deleting file " + delFiles[x].getAbsolutePath());
					if (!delFiles[x].delete())
						log.error("Could not delete existing file " + delFiles[x].getPath() + "!");
				}				
	
				log.info("Deleting existing database " + databasePath);
				if (!databaseDir.delete())
					log.error("Could not delete existing database " + databasePath + "!");					
	
				log.info("Creating new database " + databasePath);
				// Constructing a File creates nothing on disk; the store is opened at databasePath
				// below.
				databaseDir = new File(databasePath);
			}
	
			log.info("Starting to index database " + databasePath + " ...");
			// The store is created only after cleanup, so indexing starts from the emptied
			// location.
			store = new FastaStore(databasePath);
			long start = System.currentTimeMillis();
			store.createIndex(dataPath, fastaParser);
			log.info(store.size() + " sequences processed in " + GeneralUtils.getTime(start));
			
			log.info("Database processing done in " + GeneralUtils.getTime(startAll));
		}
		catch (Exception e)
		{
			throw new RuntimeException("Database processing failed for " + databasePath, e);
		}
	}
	
}
