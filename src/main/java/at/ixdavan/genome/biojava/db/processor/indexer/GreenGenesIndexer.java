/*
 * Indexes GreenGenes sequences with the postfix "greengenes", under "greengenesindexer" or a
 * caller-given name. Unlike the FASTA indexer, each instance gives the superclass its own fixed
 * GreenGenesParser when it is constructed.
 */
package at.ixdavan.genome.biojava.db.processor.indexer;

import at.ixdavan.genome.biojava.db.processor.ProcessorInterface;
import at.ixdavan.genome.biojava.seq.greengenes.GreenGenesParser;
import at.ixdavan.genome.biojava.seq.greengenes.GreenGenesSequence;

public class GreenGenesIndexer extends GenericSequenceIndexer<GreenGenesSequence> implements ProcessorInterface 
{

	public static String PROCESSOR_STRING = "greengenesindexer";

	public GreenGenesIndexer() 
	{
		super(PROCESSOR_STRING,new GreenGenesParser());
	}
	
	public GreenGenesIndexer(String name)
	{
		super(name,new GreenGenesParser());
	}


	@Override
	public String getIndexerPostfix()
	{
		return "greengenes";
	}



}
