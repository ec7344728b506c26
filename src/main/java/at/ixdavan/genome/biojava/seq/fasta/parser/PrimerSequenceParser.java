package at.ixdavan.genome.biojava.seq.fasta.parser;

import at.ixdavan.genome.biojava.seq.fasta.GenericFastaParser;

/**
 * This class is for parsing primer sequences.
 * 
 */
public class PrimerSequenceParser extends GenericFastaParser
{

	private static final long serialVersionUID = -1369791765726308144L;


	/**
	 * Constructs an instance that is equipped with the FastaSequenceParsers.
	 */
	public PrimerSequenceParser()
	{
		// Both accession and description take the whole header text after ">".
		super(">(.*)", ">(.*)");
	}

}
