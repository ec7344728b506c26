package at.ixdavan.genome.genesis.UCSC;

/**
 * One axt alignment block: the header line "number primaryChrom primaryStart primaryEnd
 * alignedChrom alignedStart alignedEnd strand score" (1-based, ends included), the primary and
 * the aligned sequence line. Read from a file it also knows its byte offset and length there.
 */
public class UCSCAlignmentEntry {

	private long position;
	private long primaryLength;
	private long alignedLength;
	private long alignmentLength;
	private long offset;
	private int length;

	/**
	 * @param entryText the block's lines
	 */
	public UCSCAlignmentEntry(String entryText){
		// Offset -1 marks a block not read from a file. The length is the text's byte count in the
		// platform charset.
		this(entryText, -1, entryText.getBytes().length);
	}

	/**
	 * @param entryText the block's lines
	 * @param offset the byte offset of the block in its file
	 * @param length the bytes of the block in its file
	 */
	public UCSCAlignmentEntry(String entryText, long offset, int length){
		// Both \n and \r\n line ends split correctly.
		String[] lines = entryText.split("\r?\n");
		// Trimming first keeps leading blanks from making an empty first field. Field 2 is
		// primaryStart.
		String[] header = lines[0].trim().split("\\s+");
		position = Long.parseLong(header[2]);
		// Ends are inclusive, so start 100 and end 149 give a span of 50.
		primaryLength = Long.parseLong(header[3]) - position + 1;
		alignedLength = Long.parseLong(header[6]) - Long.parseLong(header[5]) + 1;
		// The column count comes from the primary sequence line, gaps included. The aligned line
		// is not read here.
		alignmentLength = lines[1].trim().length();
		this.offset = offset;
		this.length = length;
	}

	/** @return the start on the primary chromosome */
	public long getPosition(){
		return position;
	}

	/** @return the span on the primary chromosome */
	public long getPrimaryLength(){
		return primaryLength;
	}

	/** @return the span on the aligned chromosome */
	public long getAlignedLength(){
		return alignedLength;
	}

	/** @return the alignment columns, gaps included */
	public long getAlignmentLength(){
		return alignmentLength;
	}

	/** @return the byte offset in the file, -1 for a block not read from a file */
	public long getOffset(){
		return offset;
	}

	/** @return the bytes of the block */
	public int getLength(){
		return length;
	}
}
