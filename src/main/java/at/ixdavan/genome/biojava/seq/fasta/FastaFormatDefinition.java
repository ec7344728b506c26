/*
 * Tells an entry reader the plain FASTA layout: each entry begins at a ">" line, there is no
 * second delimiter and there is no file header.
 */
package at.ixdavan.genome.biojava.seq.fasta;

import at.ixdavan.genome.biojava.db.FormatDefinitionInterface;

/**
 * FASTA entries start at lines beginning with ">"; the file has no header.
 */
public class FastaFormatDefinition implements FormatDefinitionInterface
{
	public String getEntryDelimiter()
	{
		return ">";
	}

	public String getSndEntryDelimiter()
	{
		return null;
	}

	public boolean isStartDelimited()
	{
		return true;
	}

	public boolean hasHeader()
	{
		return false;
	}

	public int getNHeaderLines()
	{
		// With no header these return the interface's undefined constants; CSFastaFormatDefinition
		// overrides hasHeader and the delimiter, but not this count.
		return FormatDefinitionInterface.UNDEF_NO_HEADER_LINES;
	}

	public String getHeaderDelimiter()
	{
		return FormatDefinitionInterface.UNDEF_HEADER_DELIMITER;
	}
}
