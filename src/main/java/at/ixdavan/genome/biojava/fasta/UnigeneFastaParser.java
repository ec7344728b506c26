package at.ixdavan.genome.biojava.fasta;

/**
 * Headers of NCBI UniGene FASTA files:
 * "gnl|UG|Hs#S1 Homo sapiens ..., mRNA sequence /cds=(0,100) /gb=AA000001 /gi=1 /ug=Hs.2 /len=300".
 * The protein id is the UniGene cluster (/ug=), which the project's ID mapping turns into a
 * protein; the nucleotide id is the GenBank accession (/gb=).
 */
public class UnigeneFastaParser extends FastaParser
{
	public int getType()
	{
		return FastaParserFactory.UNIGENE;
	}

	public String getProteinIDfromNucleotideHeader(String header)
	{
		return field(header, "/ug=");
	}

	public String getNucleotideIDfromNucleotideHeader(String header)
	{
		return field(header, "/gb=");
	}

	/**
	 * The text before the first "/" field, without the first word.
	 */
	public String getDescriptionFromNucleotideHeader(String header)
	{
		String description = rest(header);
		// Cut at the first " /", so "Homo sapiens, mRNA /cds=(0,100)" gives "Homo sapiens, mRNA".
		// A slash with no blank before it stays in the text.
		int slash = description.indexOf(" /");
		return slash < 0 ? description : description.substring(0, slash).trim();
	}

	/**
	 * @return the value after the key up to the next blank, or the first word without the key
	 */
	private static String field(String header, String key)
	{
		header = strip(header);
		// The key is searched anywhere in the header, the first word included.
		int start = header.indexOf(key);
		if (start < 0)
			return firstWord(header);
		start += key.length();
		int end = header.indexOf(' ', start);
		// A value at the end of the header runs to the end: "/ug=Hs.2 /len=300" gives "Hs.2" for
		// "/ug=" and "300" for "/len=".
		return end < 0 ? header.substring(start) : header.substring(start, end);
	}
}
