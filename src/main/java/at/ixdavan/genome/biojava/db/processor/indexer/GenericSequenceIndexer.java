package at.ixdavan.genome.biojava.db.processor.indexer;

import at.ixdavan.genome.biojava.db.DatabaseDefinition;
import at.ixdavan.genome.biojava.db.DatabaseDefinitionInterface;
import at.ixdavan.genome.biojava.db.processor.AbstractProcessor;
import at.ixdavan.genome.biojava.db.repository.DatabaseRepositoryInterface;
import at.ixdavan.genome.biojava.exception.ParsingException;
import at.ixdavan.genome.biojava.exception.ProcessingException;
import at.ixdavan.genome.biojava.exception.RepositoryManagementException;
import at.ixdavan.genome.biojava.io.IndexedStore;
import at.ixdavan.genome.biojava.seq.BioSequence;
import at.ixdavan.genome.biojava.seq.BioSequenceParserInterface;

import java.io.File;

/**
 * Indexes each file of a database with an IndexedStore. The index of a database file
 * "dir/name.fasta" is "dir/&lt;postfix&gt;/name.fasta.idx", in a subdirectory, so it is never taken
 * for a database file.
 */
public abstract class GenericSequenceIndexer<T extends BioSequence> extends AbstractProcessor
{
	/**
	 * Needed only to write indexes. Counting entries opens the indexes with a null parser.
	 */
	private BioSequenceParserInterface<T> parser_ = null;

	public GenericSequenceIndexer(String name, BioSequenceParserInterface<T> parser)
	{
		super(name);
		parser_ = parser;
	}

	/**
	 * Names the index directory beside the database files, e.g. "fasta".
	 */
	public abstract String getIndexerPostfix();

	/**
	 * Returns the parser for the entries of the database; by default the one given at construction.
	 */
	public BioSequenceParserInterface<T> getDatabaseSpecificParser(DatabaseDefinitionInterface definition)
		throws ProcessingException
	{
		return parser_;
	}

	/**
	 * Writes the index of every file of the database.
	 */
	public int processDatabase(DatabaseRepositoryInterface repository, DatabaseDefinitionInterface definition)
		throws ProcessingException
	{
		// Fetched once and used for every file of the database.
		BioSequenceParserInterface<T> parser = getDatabaseSpecificParser(definition);
		// A database without files indexes nothing and still returns 0.
		for(String database_file : getDatabaseFiles(repository, definition))
		{
			try
			{
				// Files are indexed one after another. A parse failure stops the loop, and indexes
				// already written stay in place.
				new IndexedStore<T>(getIndexPath(database_file), parser).createIndex(database_file);
			}
			catch(ParsingException e)
			{
				// The ParsingException becomes a ProcessingException that names the database file.
				throw new ProcessingException("Indexing " + database_file + " failed: " + e.getMessage());
			}
		}
		return 0;
	}

	/**
	 * True when every file of the database has its index.
	 */
	public boolean isDatabaseProcessed(DatabaseRepositoryInterface repository, DatabaseDefinitionInterface definition)
		throws ProcessingException
	{
		// With no files the loop is empty and the database counts as processed.
		for(String index_file : getAllProcessorOutputFiles(repository, definition))
		{
			if(!new File(index_file).isFile())
				return false;
		}
		return true;
	}

	/**
	 * Returns the index path of every file of the database, written or not.
	 */
	public String[] getAllProcessorOutputFiles(DatabaseRepositoryInterface repository,
		DatabaseDefinitionInterface definition) throws ProcessingException
	{
		String[] database_files = getDatabaseFiles(repository, definition);
		String[] index_files = new String[database_files.length];
		for(int i = 0; i < database_files.length; i++)
			index_files[i] = getIndexPath(database_files[i]);
		return index_files;
	}

	/**
	 * Sums the entries listed in the indexes of the database.
	 */
	public Long getAmountOfEntries(DatabaseRepositoryInterface repository, DatabaseDefinitionInterface definition)
		throws ProcessingException
	{
		// Checked first, so the sum never includes an index that is missing.
		if(!isDatabaseProcessed(repository, definition))
			throw new ProcessingException("Database " + definition.getDisplayName() + " is not indexed by " + getName());
		long amount = 0;
		for(String index_file : getAllProcessorOutputFiles(repository, definition))
			amount += new IndexedStore<T>(index_file, null).getAmountOfEntries();
		return amount;
	}

	/**
	 * Deletes the indexes of the database.
	 */
	public void cleanUp(DatabaseRepositoryInterface repository, DatabaseDefinition definition)
		throws ProcessingException
	{
		// Missing indexes are skipped without error, and the index directory itself is kept.
		for(String index_file : getAllProcessorOutputFiles(repository, definition))
			new File(index_file).delete();
	}

	private String getIndexPath(String database_file)
	{
		File file = new File(database_file);
		// "db/nt.fasta" with postfix "fasta" gives "db/fasta/nt.fasta.idx". A path without a
		// parent gives "fasta/nt.fasta.idx", relative to the working directory.
		return new File(new File(file.getParentFile(), getIndexerPostfix()), file.getName() + ".idx").getPath();
	}

	private String[] getDatabaseFiles(DatabaseRepositoryInterface repository, DatabaseDefinitionInterface definition)
		throws ProcessingException
	{
		try
		{
			String[] database_files = repository.getAllDatabaseFiles(definition);
			// A null result from the repository is treated as a database without files.
			return database_files == null ? new String[0] : database_files;
		}
		catch(RepositoryManagementException e)
		{
			// Only the repository's message is carried over.
			throw new ProcessingException(e.getMessage());
		}
	}
}
