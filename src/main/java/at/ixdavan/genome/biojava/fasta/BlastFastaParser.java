package at.ixdavan.genome.biojava.fasta;

/**
 * Headers of the plain FASTA files the projects' BLAST databases are made of: "ID description".
 * The first word is both the protein and the nucleotide id.
 */
public class BlastFastaParser extends FastaParser
{
	public int getType()
	{
		return FastaParserFactory.BLAST;
	}

	/**
	 * Both ids are the same first word: ">seq1 some text" gives "seq1" for each.
	 */
	public String getProteinIDfromNucleotideHeader(String header)
	{
		return firstWord(header);
	}

	public String getNucleotideIDfromNucleotideHeader(String header)
	{
		return firstWord(header);
	}

	/**
	 * For ">seq1 some text" this gives "some text", and for ">seq1" alone it gives "".
	 */
	public String getDescriptionFromNucleotideHeader(String header)
	{
		return rest(header);
	}
}
