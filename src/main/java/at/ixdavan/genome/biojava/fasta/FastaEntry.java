package at.ixdavan.genome.biojava.fasta;

/**
 * One FASTA entry as read by FastaFileReader: its header (without the leading '>'), its sequence
 * lines and the byte positions of the entry in the file.
 */
public class FastaEntry
{
	private String header;

	private String sequence;

	private long startPosition;

	private long endPosition;

	/**
	 * @param header the header line without '>'
	 * @param sequence the sequence lines
	 * @param startPosition the offset of the entry's '>' in the file
	 * @param endPosition the offset of the entry's last byte (its last line end)
	 */
	public FastaEntry(String header, String sequence, long startPosition, long endPosition)
	{
		this.header = header;
		this.sequence = sequence;
		this.startPosition = startPosition;
		this.endPosition = endPosition;
	}

	public String getHeader()
	{
		return header;
	}

	public String getSequence()
	{
		return sequence;
	}

	public long getStartPosition()
	{
		return startPosition;
	}

	/**
	 * @return the number of bytes the entry takes in the file
	 */
	public long size()
	{
		// Both offsets are inclusive, so an entry from byte 10 to byte 19 takes 10 bytes.
		return endPosition - startPosition + 1;
	}
}
