/*
 * Parses Roche 454 FASTA headers that carry a uaccno= field, such as those FastaFromFastqConverter
 * writes.
 */
package at.ixdavan.genome.biojava.seq.fasta.parser;

import at.ixdavan.genome.biojava.seq.fasta.GenericFastaParser;

public class Roche454SequenceParser extends GenericFastaParser
{

	private static final long serialVersionUID = 4391963340016271094L;

	/**
	 * For ">r1 length=90 uaccno=ABC12 x", the accession group is "ABC12" and the description group
	 * is "r1 length=90 ".
	 */
	public final static String ACCESSION_ROLE = ">.*uaccno=([^\\s]*)";

	public final static String DESCRIPTION_ROLE = ">(.*)uaccno=.*";


	/**
	 * Constructs an instance that is equipped with the FastaSequenceParsers.
	 */
	public Roche454SequenceParser()
	{
		super(ACCESSION_ROLE, DESCRIPTION_ROLE);
	}

}
