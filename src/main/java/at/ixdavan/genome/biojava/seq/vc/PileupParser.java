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
	 * Dummy method. Use {@link PileupParser#parseEntry(GenericEntry)}
	 * instead.
	 * @return NULL
	 */
	@Override
	public PileupEntry parseEntry(String content)
	{
		
		// Always returns null, so the GenericEntry overload also always returns null for a
		// non-null entry.
		return null;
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

		// Delegates to the String overload, so the result is null for every input.
		return parseEntry(entry.getContent());	
	}

}
