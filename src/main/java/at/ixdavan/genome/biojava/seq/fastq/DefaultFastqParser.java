package at.ixdavan.genome.biojava.seq.fastq;

/**
 * This is the default parser for FASTQ files.
 * The accession is the string following the first
 * space character of the "@" header line.
 *
 */
public class DefaultFastqParser extends GenericFastqParser	{

	/**
	 * Accession pattern: the non-whitespace characters following
	 * the first space character
	 */
	public static final String ACCESSION_PATTERN = "@\\S* (\\S*)";
	/**
	 * Description pattern: everything after the ">" character
	 */
	public static final String DESCRIPTION_PATTERN = ">(.*)";
	/**
	 * Quality header pattern: everything after the first plus sign
	 */
	public static final String QUALITY_HEADER_PATTERN = "\\+(.*)";
	
	/**
	 * Inits default parser with default patterns.
	 */
	public DefaultFastqParser()	{
		// The accession pattern needs a space after the "@" token: for "@r1 abc" the accession is
		// "abc", and a header with no space gives no accession.
		super(ACCESSION_PATTERN, DESCRIPTION_PATTERN, QUALITY_HEADER_PATTERN);
	}
	
	
}
