/*
 * Parses plain FASTA headers whose accession is the first word.
 */
package at.ixdavan.genome.biojava.seq.fasta.parser;

import at.ixdavan.genome.biojava.seq.fasta.GenericFastaParser;

public class SimpleFastaSequenceParser extends GenericFastaParser
{

	private static final long serialVersionUID = -7917229857951219152L;

	/**
	 * For ">abc123 some text", the accession group is "abc123" and the description group is
	 * "abc123 some text".
	 */
	public static final String ACCESSION_ROLE = ">(\\S*)";

	public static final String DESCRIPTION_ROLE = ">(.*)";


	/**
	 * Constructs an instance that is equipped with the FastaSequenceParsers.
	 */
	public SimpleFastaSequenceParser()
	{
		super(ACCESSION_ROLE, DESCRIPTION_ROLE);
	}

}
