package at.ixdavan.genome.biojava.seq.fasta.parser;

import at.ixdavan.genome.biojava.seq.fasta.GenericFastaParser;

/**
 * This class implements the parsing of Roche-454 Fasta Plate-IDs. It uses the
 * FastaSequenceParsers.
 * 
 */
public class Roche454PlateIDParser extends GenericFastaParser
{

	private static final long serialVersionUID = 928270718072194576L;


	public Roche454PlateIDParser()
	{
		// The accession is the first whitespace-free token; the description is all text after that
		// token.
		super(">([^\\s]*).*", ">[^\\s]*(.*)");
	}
}
