/*
 * Parses color-space FASTA headers and reports CSFastaFormatDefinition as its format.
 */
package at.ixdavan.genome.biojava.seq.fasta.parser;

import at.ixdavan.genome.biojava.db.FormatDefinitionInterface;
import at.ixdavan.genome.biojava.seq.fasta.CSFastaFormatDefinition;
import at.ixdavan.genome.biojava.seq.fasta.GenericFastaParser;

public class CSFastaSequenceParser extends GenericFastaParser
{

	private static final long serialVersionUID = -533111510017465220L;

	/**
	 * Group 1 takes the name up to a trailing _F3 or _R3, which group 2 holds. For example,
	 * ">1_23_45_F3" gives "1_23_45" and "_F3". Both roles use the same pattern.
	 */
	public static final String ACCESSION_ROLE = ">([^\\s]*)(_[F|R]3)";

	public static final String DESCRIPTION_ROLE = ">([^\\s]*)(_[F|R]3)";


	/**
	 * Constructs an instance that is equipped with the FastaSequenceParsers.
	 */
	public CSFastaSequenceParser()
	{
		super(ACCESSION_ROLE, DESCRIPTION_ROLE);
	}


	@Override
	public FormatDefinitionInterface getFormatDefinition()
	{
		return new CSFastaFormatDefinition();
	}

}
