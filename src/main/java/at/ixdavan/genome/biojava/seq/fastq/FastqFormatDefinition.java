/*
 * Describes how FASTQ text splits into entries: each entry starts at an "@" delimiter, "+" serves
 * as the second delimiter, and files carry no leading header.
 */
package at.ixdavan.genome.biojava.seq.fastq;

import at.ixdavan.genome.biojava.db.FormatDefinitionInterface;

/**
 * Defines all information necessary to parse Fastq formatted entries.
 * 
 * 
 */
public class FastqFormatDefinition implements FormatDefinitionInterface {

	public String getEntryDelimiter() {
		return "@";
	}

	public boolean isStartDelimited() {
		return true;
	}

	public String getSndEntryDelimiter()	{
		return "+";
	}
	
	public boolean hasHeader() {
		return false;
	}

	/**
	 * -1 goes with hasHeader returning false: there is no header line count to apply.
	 */
	public int getNHeaderLines() {
		return -1;
	}

	public String getHeaderDelimiter() {
		return FormatDefinitionInterface.UNDEF_HEADER_DELIMITER;
	}
	
}
