package at.ixdavan.genome.biojava.seq.fasta.parser;

import at.ixdavan.genome.biojava.seq.fasta.GenericFastaParser;

import java.util.regex.Pattern;

/**
 * This class is for parsing RDP formatted fasta headers.
 * 
 */
public class RDPFastaParser extends GenericFastaParser
{

	private static final long serialVersionUID = -7191103279422060401L;


	public RDPFastaParser()
	{
		// The accession stops at the first whitespace; the description runs up to the first ";".
		super(">([^\\s]+).*", ">([^;]*).*");
	}


	/** The pattern for hitting all fields in the RDP-Fastas header */
	private Pattern AllFieldsPattern_ = Pattern.compile(">([^\\s]+)([^;]*)"
		+ "[;|\\s]+([^;]*)[;|\\s]+(.*)");


	/**
	 * Tries to get the genbank accession from a fasta file with a RDP format
	 * description line.
	 * 
	 * @param dline the fasta file's description line
	 * @return the requested genbank accession
	 */
	public String getGenbankId(String dline)
	{
		// The group is trimmed, so leading or trailing blanks around the field are dropped.
		return getFieldByGroupNumber(dline, this.AllFieldsPattern_, 4).trim();
	}

}
