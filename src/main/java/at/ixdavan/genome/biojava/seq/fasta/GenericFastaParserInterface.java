package at.ixdavan.genome.biojava.seq.fasta;

/**
 * Reads header fields out of the content of a FASTA entry, one value per header line.
 */
public interface GenericFastaParserInterface
{
	/**
	 * Returns the values of the field "name=value" of each header line.
	 */
	public String[] getHeaderFieldsByName(String content, String name);

	/**
	 * Returns one accession per header line of the content.
	 */
	public String[] getAccessions(String content);

	public String[] getDescriptions(String content);
}
