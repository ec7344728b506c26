package at.ixdavan.genome.biojava.db.accessor;

import at.ixdavan.genome.biojava.db.DatabaseDefinitionInterface;
import at.ixdavan.genome.biojava.db.processor.ProcessorInterface;
import at.ixdavan.genome.biojava.db.processor.indexer.FastaIndexer;
import at.ixdavan.genome.biojava.db.repository.DatabaseRepositoryInterface;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Base of the tools that read FASTA entries from a repository database through the indexes of the
 * generic FASTA indexer.
 */
public class FastaAccessor
{
	/**
	 * Reads one id per line; blank lines are skipped and the ids are trimmed.
	 */
	public ArrayList<String> readIdsFromFile(String filename) throws IOException
	{
		// The file's order and any duplicate IDs are kept.
		ArrayList<String> ids = new ArrayList<String>();
		BufferedReader reader = new BufferedReader(new FileReader(filename));
		String line;
		while((line = reader.readLine()) != null)
		{
			if(line.trim().length() > 0)
				ids.add(line.trim());
		}
		reader.close();
		return ids;
	}

	/**
	 * Returns the generic FASTA indexer under the definition the repository holds for it, or
	 * under its own name when the repository defines none.
	 */
	public ProcessorInterface createFastaIndexerProcessorInstance(DatabaseRepositoryInterface repository,
		DatabaseDefinitionInterface definition)
	{
		FastaIndexer indexer = new FastaIndexer();
		try
		{
			// A missing definition leaves null, and getName then falls back to the indexer's own
			// name.
			indexer.setProcessorDefinition(repository.getAllProcessorDefinitions().get(FastaIndexer.PROCESSOR_STRING));
		}
		catch(Exception e)
		{
			// Any failure of the lookup gives null instead of an indexer, so callers must check
			// the result.
			return null;
		}
		return indexer;
	}
}
