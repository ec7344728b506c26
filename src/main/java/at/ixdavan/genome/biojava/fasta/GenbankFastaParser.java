package at.ixdavan.genome.biojava.fasta;

/**
 * Headers of NCBI GenBank/RefSeq FASTA files: "gi|NUMBER|ref|ACCESSION| description". The
 * protein id is the accession (e.g. the RefSeq number), the nucleotide id the gi number.
 */
public class GenbankFastaParser extends FastaParser
{
	public int getType()
	{
		return FastaParserFactory.GENBANK;
	}

	/**
	 * The accession, the fourth field; a header of another form gives its first word.
	 */
	public String getProteinIDfromNucleotideHeader(String header)
	{
		// Only the first word is split, so pipes in the description are ignored.
		// "gi|123|ref|NP_1|" splits into gi, 123, ref, NP_1, because split drops the trailing
		// empty field.
		String[] fields = firstWord(header).split("\\|");
		return fields.length > 3 ? fields[3] : firstWord(header);
	}

	/**
	 * The gi number, the second field; a header of another form gives its first word.
	 */
	public String getNucleotideIDfromNucleotideHeader(String header)
	{
		// For "gi|123|ref|NP_1|" this gives "123". A word without '|' splits into one field and
		// falls back to the whole word.
		String[] fields = firstWord(header).split("\\|");
		return fields.length > 1 ? fields[1] : firstWord(header);
	}

	public String getDescriptionFromNucleotideHeader(String header)
	{
		return rest(header);
	}
}
