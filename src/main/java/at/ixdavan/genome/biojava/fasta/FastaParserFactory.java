package at.ixdavan.genome.biojava.fasta;

/**
 * Creates the FASTA header parser of a database type. The types are those a comparative genomics
 * project names: 1 GenBank, 9 UniGene and 13 the plain FASTA files a BLAST database is made of.
 */
public class FastaParserFactory
{
	public static final int GENBANK = 1;

	public static final int UNIGENE = 9;

	public static final int BLAST = 13;

	/**
	 * @param type a type code
	 * @return its parser; an unknown code gives the plain FASTA parser
	 */
	public static FastaParser create(int type)
	{
		// Codes other than 1 and 9 fall to the default, and 13 is one of them.
		switch (type)
		{
			case GENBANK:
				return new GenbankFastaParser();
			case UNIGENE:
				return new UnigeneFastaParser();
			default:
				return new BlastFastaParser();
		}
	}

	/**
	 * @param name a type name as written in a project file (GenBank, UniGene, BLAST, any case) or
	 *        its code
	 * @return the type code; an unknown name gives BLAST
	 */
	public static int getType(String name)
	{
		// name must not be null; trimming lets " GenBank " match.
		name = name.trim();
		if (name.equalsIgnoreCase("GenBank"))
			return GENBANK;
		if (name.equalsIgnoreCase("UniGene"))
			return UNIGENE;
		// A number goes through create, so an unknown code such as 5 gives 13 (BLAST), not 5.
		if (name.matches("\\d+"))
			return create(Integer.parseInt(name)).getType();
		return BLAST;
	}
}
