/*
 * Indexes FASTA sequences with the file postfix "fasta". It passes no parser to the superclass
 * constructor. Instead, getDatabaseSpecificParser builds a new GenericDatabaseFastaParser from
 * each database definition it is given.
 */
package at.ixdavan.genome.biojava.db.processor.indexer;

import at.ixdavan.genome.biojava.db.DatabaseDefinitionInterface;
import at.ixdavan.genome.biojava.db.processor.ProcessorInterface;
import at.ixdavan.genome.biojava.exception.ProcessingException;
import at.ixdavan.genome.biojava.seq.BioSequenceParserInterface;
import at.ixdavan.genome.biojava.seq.fasta.FastaSequence;
import at.ixdavan.genome.biojava.seq.fasta.GenericDatabaseFastaParser;

public class FastaIndexer extends GenericSequenceIndexer<FastaSequence> implements ProcessorInterface
{

	/**
	 * JClusterManagedMaspectrasRepository uses this as the processor name when it asks the server
	 * for entry counts, so changing it changes which indexer is queried.
	 */
	public static String PROCESSOR_STRING = "genericfastaindexer";
	public FastaIndexer() 
	{
		super(PROCESSOR_STRING, null);
	}

	
	public FastaIndexer(String name)
	{
		super(name, null);
	}


	@Override
	public String getIndexerPostfix()
	{
		return "fasta";
	}


	@Override
	public BioSequenceParserInterface<FastaSequence> getDatabaseSpecificParser(DatabaseDefinitionInterface definition)
		throws ProcessingException
	{
		return new GenericDatabaseFastaParser(definition);
	}
	
}
