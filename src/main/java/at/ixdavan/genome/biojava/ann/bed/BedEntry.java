package at.ixdavan.genome.biojava.ann.bed;

import at.ixdavan.genome.biojava.exception.BedEntryException;
import at.ixdavan.genome.biojava.io.GenericParsedEntry;

/**
 * One region of a BED file: chromosome, 0-based start (inclusive), end (exclusive) and, when the
 * file gives it, the strand. Regions sort by start, then end.
 */
public class BedEntry extends GenericParsedEntry implements Comparable<BedEntry>
{
	/**
	 * Strand of a region; toString gives the BED character, "+" or "-".
	 */
	public static enum STRAND_TYPE
	{
		FORWARD("+"), REVERSE("-");

		private final String symbol_;

		private STRAND_TYPE(String symbol)
		{
			symbol_ = symbol;
		}

		@Override
		public String toString()
		{
			return symbol_;
		}
	}

	private String chrom_;

	/**
	 * Never null once constructed. The constructor keeps 0 <= start <= end, so a zero-length
	 * region such as chr1 5-5 is allowed.
	 */
	private Long start_;

	private Long end_;

	/**
	 * Stays null when the line has no sixth column or that column is neither "+" nor "-".
	 */
	private STRAND_TYPE strand_ = null;

	/**
	 * @throws BedEntryException when the chromosome is empty, the start negative or the end before
	 *             the start
	 */
	public BedEntry(String chrom, long start, long end) throws BedEntryException
	{
		// A start equal to the end passes; only a negative start or an end below the start is
		// rejected.
		if (chrom == null || chrom.isEmpty() || start < 0 || end < start)
			throw new BedEntryException("Invalid BED region " + chrom + ":" + start + "-" + end);
		chrom_ = chrom;
		start_ = start;
		end_ = end;
	}

	public String getChrom()
	{
		return chrom_;
	}

	public Long getStart()
	{
		return start_;
	}

	public Long getEnd()
	{
		return end_;
	}

	/**
	 * @return the strand, or null when it is not known
	 */
	public STRAND_TYPE getStrand()
	{
		return strand_;
	}

	public void setStrand(STRAND_TYPE strand)
	{
		strand_ = strand;
	}

	/**
	 * Chromosome and strand are ignored, so chr1:10-20 and chr2:10-20 compare as equal.
	 */
	public int compareTo(BedEntry other)
	{
		int c = start_.compareTo(other.start_);
		return c != 0 ? c : end_.compareTo(other.end_);
	}
}
