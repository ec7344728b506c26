package at.ixdavan.genome.biojava.fasta;

/**
 * A parser for the FASTA headers of one database type. The type codes are those of
 * FastaParserFactory; a project names a parser by its type or by its class name.
 */
public abstract class FastaParser
{
	/**
	 * @return the header type code (FastaParserFactory.GENBANK, UNIGENE or BLAST)
	 */
	public abstract int getType();

	/**
	 * @param header a header, with or without '>'
	 * @return the protein id of the entry
	 */
	public abstract String getProteinIDfromNucleotideHeader(String header);

	/**
	 * @param header a header, with or without '>'
	 * @return the nucleotide id of the entry
	 */
	public abstract String getNucleotideIDfromNucleotideHeader(String header);

	/**
	 * @param header a header, with or without '>'
	 * @return the description of the entry
	 */
	public abstract String getDescriptionFromNucleotideHeader(String header);

	/**
	 * The key an index stores the entry under: its protein id.
	 * @param header a header, with or without '>'
	 * @return the id
	 */
	public String getIDfromHeader(String header)
	{
		// Override this to key entries by another id; by default the key is the protein id.
		return getProteinIDfromNucleotideHeader(header);
	}

	/**
	 * @return the header without a leading '>' and surrounding blanks
	 */
	protected static String strip(String header)
	{
		// Trimming comes first, so "  >id x" still loses its '>'; only one '>' is removed.
		header = header.trim();
		return header.startsWith(">") ? header.substring(1) : header;
	}

	/**
	 * @return the first word of the header
	 */
	protected static String firstWord(String header)
	{
		header = strip(header);
		// Only a space ends the word, so a tab stays inside it: "a\tb c" gives "a\tb".
		int space = header.indexOf(' ');
		return space < 0 ? header : header.substring(0, space);
	}

	/**
	 * @return the header after its first word, or "" when it has one word only
	 */
	protected static String rest(String header)
	{
		header = strip(header);
		int space = header.indexOf(' ');
		// The remainder is trimmed, so ">id   a b " gives "a b".
		return space < 0 ? "" : header.substring(space + 1).trim();
	}
}
