/*
 * Describes pileup files to the reader as having no entry delimiters, no start delimiter and no
 * header, so it returns null delimiters, a header line count of -1 and the interface's undefined
 * header delimiter.
 */
package at.ixdavan.genome.biojava.seq.vc;

import at.ixdavan.genome.biojava.db.FormatDefinitionInterface;

/**
 * Class that contains the format specification for pileup files.
 */
public class PileupFormatDefinition implements FormatDefinitionInterface
{
	@Override
	public String getEntryDelimiter()
	{
		return null;
	}

	@Override
	public String getSndEntryDelimiter()
	{
		return null;
	}

	@Override
	public boolean isStartDelimited()
	{
		return false;
	}

	@Override
	public boolean hasHeader()
	{
		return false;
	}

	@Override
	public int getNHeaderLines()
	{
		return -1;
	}

	@Override
	public String getHeaderDelimiter()
	{
		return FormatDefinitionInterface.UNDEF_HEADER_DELIMITER;
	}

}
