package at.ixdavan.genome.biojava.ann.bed;

import at.ixdavan.genome.biojava.db.FormatDefinitionInterface;
import at.ixdavan.genome.biojava.exception.BedEntryException;
import at.ixdavan.genome.biojava.io.GenericEntry;
import at.ixdavan.genome.biojava.io.GenericEntryParserInterface;
import at.ixdavan.genome.biojava.seq.vc.PileupFormatDefinition;

/**
 * Parses the lines of a BED file, one region a line, tab-separated: chrom, start, end and
 * optionally name, score and strand ("+" or "-").
 */
public class BedParser implements GenericEntryParserInterface<BedEntry>
{
	/**
	 * Parses one BED line.
	 * 
	 * @throws IllegalArgumentException when the line is no valid BED region
	 */
	public BedEntry parseEntry(String content)
	{
		// The line is trimmed before the tab split. A space-separated line gives one column and
		// fails below, on columns[1].
		String[] columns = content.trim().split("\t");
		try
		{
			BedEntry entry = new BedEntry(columns[0], Long.parseLong(columns[1].trim()),
				Long.parseLong(columns[2].trim()));
			// The strand is the sixth column (index 5). Any other value there, such as ".", leaves
			// the strand null.
			if (columns.length > 5 && columns[5].trim().equals("+"))
				entry.setStrand(BedEntry.STRAND_TYPE.FORWARD);
			else if (columns.length > 5 && columns[5].trim().equals("-"))
				entry.setStrand(BedEntry.STRAND_TYPE.REVERSE);
			return entry;
		}
		catch (BedEntryException e)
		{
			// Keeps the entry's message, which names the rejected region.
			throw new IllegalArgumentException(e.getMessage(), e);
		}
		catch (RuntimeException e)
		{
			// Missing columns and non-numeric positions end here, reported with the whole line.
			throw new IllegalArgumentException("Invalid BED line: " + content.trim(), e);
		}
	}

	public BedEntry parseEntry(GenericEntry entry)
	{
		// A null entry gives null, not an exception.
		return entry == null ? null : parseEntry(entry.getContent());
	}

	/**
	 * Returns a definition with one entry a line, the same as for pileup files.
	 */
	public FormatDefinitionInterface getFormatDefinition()
	{
		return new PileupFormatDefinition();
	}

	/**
	 * BED regions have no ids.
	 */
	public String[] getIds(String content)
	{
		return null;
	}
}
