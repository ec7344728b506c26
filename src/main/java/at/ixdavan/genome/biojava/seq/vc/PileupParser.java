package at.ixdavan.genome.biojava.seq.vc;

import at.ixdavan.genome.biojava.db.FormatDefinitionInterface;
import at.ixdavan.genome.biojava.io.GenericEntry;
import at.ixdavan.genome.biojava.io.GenericEntryParserInterface;

/**
 * Class to parse pileup files.
 * @see PileupEntry
 */
public class PileupParser implements GenericEntryParserInterface<PileupEntry>
{
	private static final String COL_DELIMITER = "\t";
	
	public PileupParser() {}

	@Override
	public FormatDefinitionInterface getFormatDefinition()
	{
		// A new definition object is returned on every call.
		return new PileupFormatDefinition();
	}

	/**
	 * Dummy method. Does not apply for pileup entries.
	 */
	@Override
	public String[] getIds(String content)
	{
		return null;
	}

	/**
	 * Parses one line of a samtools pileup file: chromosome, coordinate, reference base, genotype,
	 * consensus quality, SNP quality, RMS mapping quality, number of covering reads, read bases and
	 * base qualities, separated by tabs.
	 * @return {@link PileupEntry} object, or NULL if content is NULL or no valid pileup line
	 */
	@Override
	public PileupEntry parseEntry(String content)
	{
		if (content == null) return null;
		String[] col = content.replaceAll("[\r\n]+$", "").split(COL_DELIMITER);
		try
		{
			return new PileupEntry(col[0], Long.parseLong(col[1]), col[2].charAt(0), col[3],
				Integer.parseInt(col[4]), Integer.parseInt(col[5]), Integer.parseInt(col[6]),
				Integer.parseInt(col[7]), col[8], col[9]);
		}
		catch (Exception e)
		{
			// an invalid field (PileupEntryException), too few columns or a number that is none
			return null;
		}
	}

	/**
	 * Parse the content of the entry via {@link PileupParser#parseEntry(String)}.
	 * @param entry
	 * @return {@link PileupEntry} object, or NULL if entry is NULL
	 * @see PileupEntry 
	 */
	@Override
	public PileupEntry parseEntry(GenericEntry entry)
	{		
		if (entry == null) return null;

		return parseEntry(entry.getContent());	
	}

}
