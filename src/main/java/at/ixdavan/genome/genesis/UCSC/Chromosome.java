package at.ixdavan.genome.genesis.UCSC;

/**
 * One chromosome of a UCSC alignment: its axt file and the statistics indexing collects.
 */
public class Chromosome {

	private String name;
	private String filePath;
	/**
	 * Sizes and counts start at 0 and stay so until indexing sets them.
	 */
	private long fileSize = 0;
	private int alignmentBlocks = 0;
	private long alignmentLength = 0;
	private long primaryAlignmentLength = 0;
	private long alignedAlignmentLength = 0;

	/**
	 * @param name the chromosome name, e.g. "12"
	 * @param filePath the axt file
	 */
	public Chromosome(String name, String filePath){
		this.name = name;
		this.filePath = filePath;
	}

	public String getName(){
		return name;
	}

	public String getFilePath(){
		return filePath;
	}

	public long getFileSize(){
		return fileSize;
	}

	public void setFileSize(long fileSize){
		this.fileSize = fileSize;
	}

	public int getAlignmentBlocks(){
		return alignmentBlocks;
	}

	public void setAlignmentBlocks(int alignmentBlocks){
		this.alignmentBlocks = alignmentBlocks;
	}

	/** @return the summed alignment columns of the blocks, gaps included */
	public long getAlignmentLength(){
		return alignmentLength;
	}

	/** @return the summed spans of the blocks on the primary chromosome */
	public long getPrimaryAlignmentLength(){
		return primaryAlignmentLength;
	}

	/** @return the summed spans of the blocks on the aligned chromosome */
	public long getAlignedAlignmentLength(){
		return alignedAlignmentLength;
	}

	/**
	 * Adds to the running sum. Call resetLengths before indexing a file again, or the lengths of
	 * both passes add up.
	 */
	public void addAlignmentLength(long length){
		alignmentLength += length;
	}

	public void addPrimaryAlignmentLength(long length){
		primaryAlignmentLength += length;
	}

	public void addAlignedAlignmentLength(long length){
		alignedAlignmentLength += length;
	}

	/**
	 * Sets the three lengths back to 0 before the file is indexed again.
	 */
	public void resetLengths(){
		alignmentLength = primaryAlignmentLength = alignedAlignmentLength = 0;
	}

	/**
	 * @return the row of the .info file: name, file path, number of alignments, alignment length,
	 *         primary and aligned alignment length, file size, separated by tabs
	 */
	@Override
	public String toString(){
		// The field order here is the column order of the .info file. Reordering or inserting
		// fields changes that format.
		return name + "\t" + filePath + "\t" + alignmentBlocks + "\t" + alignmentLength + "\t"
				+ primaryAlignmentLength + "\t" + alignedAlignmentLength + "\t" + fileSize;
	}
}
