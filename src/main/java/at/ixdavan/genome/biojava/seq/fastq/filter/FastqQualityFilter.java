package at.ixdavan.genome.biojava.seq.fastq.filter;

import at.ixdavan.genome.biojava.seq.fastq.FastqSequence;
import at.ixdavan.genome.biojava.seq.io.BioSequenceOutputStream;
import at.ixdavan.genome.biojava.seq.io.filter.BioSequenceAbstractFilter;
import at.ixdavan.genome.util.StringUtils;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The quality filter allows two different methods of filtering:
 * <ul>
 * <li>based on the absolute number of low quality bases that occur within a read (see {@link #FastqQualityFilter(BioSequenceOutputStream, boolean, int, int)}
 * <li>based on the percentage of low quality bases that occur within a read (see {@link #FastqQualityFilter(BioSequenceOutputStream, boolean, int, double)}
 * </ul>
 *
 */
public class FastqQualityFilter extends BioSequenceAbstractFilter<FastqSequence> {

	/**
	 * Remains 0 unless an int-threshold constructor is used.
	 */
	private int maxOccurences = 0;
	private double maxPercentage = 0;
	private boolean usePercentage = false;

	/**
	 * Character for the low-quality value in Phred+33 encoding; only bases equal to it are
	 * counted, not bases below it.
	 */
	private char quality;

	/**
	 * <p>
	 * Creates a filter to remove reads that are considered to have too low quality
	 * based on the absolute number of low quality bases, i.e.
	 * bases with quality <code>qualVal</code>. A read that has more than
	 * <code>maxOccur</code> such bases is filtered and removed from the data set.
	 * </p><p>
	 * @param filterOS The {@link BioSequenceOutputStream} used by the filter.
	 * @param traceFilter Indicates if the filtered entries should be put to a log file.
	 * @param qualVal Value of the lowest base quality
	 * @param maxOccur Maximum number of low quality bases that are allowed in a
	 * read.
	 * @throws IOException
	 */
	public FastqQualityFilter(
			BioSequenceOutputStream<FastqSequence> filterOS,
			boolean traceFilter,
			int qualVal,
			int maxOccur) throws IOException {

		this(filterOS, null, traceFilter, qualVal, maxOccur);
	}

	/**
	 * <p>
	 * Creates a filter to remove reads that are considered to have too low quality
	 * based on the absolute number of low quality bases, i.e.
	 * bases with quality <code>qualVal</code>. A read that has more than
	 * <code>maxOccur</code> such bases is filtered and removed from the data set.
	 * </p><p>
	 * @param filterOS The {@link BioSequenceOutputStream} used by the filter.
	 * @param logStream Stream for the log of filtered entries, may be null.
	 * @param traceFilter Indicates if the filtered entries should be put to a log file.
	 * @param qualVal Value of the lowest base quality
	 * @param maxOccur Maximum number of low quality bases that are allowed in a
	 * read.
	 * @throws IOException
	 */
	public FastqQualityFilter(
			BioSequenceOutputStream<FastqSequence> filterOS,
			FileOutputStream logStream,
			boolean traceFilter,
			int qualVal,
			int maxOccur) throws IOException {

		super(filterOS, logStream, traceFilter);

	    // For example qualVal 2 gives the character '#' (2 + 33 = 35).
	    this.quality = (char) (qualVal + FastqSequence.SANGER_OFFSET); // PHRED 33 shift
	    this.maxOccurences = maxOccur;
	}

	/**
	 * <p>
	 * Creates a filter to remove reads that are considered to have too low quality
	 * based on the absolute number of low quality bases, i.e.
	 * bases with quality <code>qualVal</code>. A read that has more than
	 * <code>maxOccur</code> such bases is filtered and removed from the data set.
	 * </p><p>
	 * @param qualVal Value of the lowest base quality
	 * @param maxOccur Maximum number of low quality bases that are allowed in a
	 * read.
	 * @throws FileNotFoundException
	 * @throws Exception
	 */
	public FastqQualityFilter(int qualVal, int maxOccur) throws FileNotFoundException, Exception {

		// Passing null as filterOS means no downstream stream is given, which suits using accept()
		// on its own.
		this(null, false, qualVal, maxOccur);
	}

	/**
	 * <p>
	 * Creates a filter to remove reads that are considered to have too low quality
	 * based on the percentage of low quality bases, i.e.
	 * bases with quality <code>qualVal</code>. A read whose fraction of such bases
	 * exceeds <code>maxP</code> is filtered and removed from the data set.
	 * </p><p>
	 * @param filterOS The {@link BioSequenceOutputStream} used by the filter.
	 * @param traceFilter Indicates if the filtered entries should be put to a log file.
	 * @param qualVal Value of the lowest base quality
	 * @param maxP Maximum fraction of low quality bases that is allowed in a
	 * read.
	 * @throws IOException
	 */
	public FastqQualityFilter(
			BioSequenceOutputStream<FastqSequence> filterOS,
			boolean traceFilter,
			int qualVal,
			double maxP) throws IOException {

		this(filterOS, null, traceFilter, qualVal, maxP);
	}

	/**
	 * <p>
	 * Creates a filter to remove reads that are considered to have too low quality
	 * based on the percentage of low quality bases, i.e.
	 * bases with quality <code>qualVal</code>. A read whose fraction of such bases
	 * exceeds <code>maxP</code> is filtered and removed from the data set.
	 * </p><p>
	 * @param filterOS The {@link BioSequenceOutputStream} used by the filter.
	 * @param logStream Stream for the log of filtered entries, may be null.
	 * @param traceFilter Indicates if the filtered entries should be put to a log file.
	 * @param qualVal Value of the lowest base quality
	 * @param maxP Maximum fraction of low quality bases that is allowed in a
	 * read.
	 * @throws IOException
	 */
	public FastqQualityFilter(
			BioSequenceOutputStream<FastqSequence> filterOS,
			FileOutputStream logStream,
			boolean traceFilter,
			int qualVal,
			double maxP) throws IOException {

		super(filterOS, logStream, traceFilter);

	    this.quality = (char) (qualVal + FastqSequence.SANGER_OFFSET); // PHRED 33 shift
	    // A fraction, not a percent: 0.1 means 10 percent of the read length.
	    this.maxPercentage = maxP;
	    this.usePercentage = true;
	}

	/**
	 * <p>
	 * Creates a filter to remove reads that are considered to have too low quality
	 * based on the percentage of low quality bases, i.e.
	 * bases with quality <code>qualVal</code>. A read whose fraction of such bases
	 * exceeds <code>maxP</code> is filtered and removed from the data set.
	 * </p><p>
	 * @param qualVal Value of the lowest base quality
	 * @param maxP Maximum fraction of low quality bases that is allowed in a
	 * read.
	 * @throws FileNotFoundException
	 * @throws Exception
	 */
	public FastqQualityFilter(int qualVal, double maxP) throws FileNotFoundException, Exception {

		this(null, false, qualVal, maxP);
	}

	/**
	 * A read passes when its count of low-quality characters is at or below the limit. A null
	 * sequence or a null quality string always counts as rejected and is traced.
	 */
	@Override
	public boolean accept(FastqSequence sequence) {

		if (sequence != null && sequence.getQualityString() != null) {

			String qual = sequence.getQualityString();

			// count occurences
			int n = StringUtils.count(sequence.getQualityString(), this.quality);

			if (n <=  this.getQualityLimit(qual)) {

				n_passed_++;
				return true;
			}
		}

		traceFilteredSequence(sequence);
		return false;
	}

	private int getQualityLimit(String qual) {

		if (this.usePercentage) {
			// The floor rounds down, so a read of 25 bases with maxPercentage 0.1 allows
			// floor(2.5) = 2 matching bases.
			return (int)Math.floor(qual.length() * this.maxPercentage);
		}
		else {
			return this.maxOccurences;
		}
	}
}
