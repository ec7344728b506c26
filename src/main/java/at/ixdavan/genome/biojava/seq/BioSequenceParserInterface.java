package at.ixdavan.genome.biojava.seq;

import at.ixdavan.genome.biojava.io.GenericEntryParserInterface;

/**
 * Parser of sequence entries that can also take the accession from the header.
 */
public interface BioSequenceParserInterface<T extends BioSequence> extends GenericEntryParserInterface<T>
{
	/**
	 * Parses an entry; with parse_accession the accession is taken from the header.
	 */
	public T parseEntry(String content, boolean parse_accession);
}
