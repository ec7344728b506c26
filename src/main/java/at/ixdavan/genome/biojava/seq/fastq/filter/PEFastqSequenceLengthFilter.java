package at.ixdavan.genome.biojava.seq.fastq.filter;

import at.ixdavan.genome.biojava.seq.fastq.FastqSequence;
import at.ixdavan.genome.biojava.seq.fastq.writer.PEFastqSequenceOutputStream;
import at.ixdavan.genome.biojava.seq.io.filter.BioSequenceLengthFilter;
import at.ixdavan.genome.biojava.seq.io.filter.BioSequenceLengthFilter.LENGTH_IS;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Paired-end length filter: a read passes by the rule of {@link BioSequenceLengthFilter}, a pair
 * by the filter's pair stringency.
 */
public class PEFastqSequenceLengthFilter extends PEFastqSequenceAbstractFilter
{
	/**
	 * Judges one read at a time; turning the two verdicts into one for the pair follows the pair
	 * stringency, not this field.
	 */
	private BioSequenceLengthFilter<FastqSequence> read_filter_;

	/**
	 * @param filterOS stream for the rejected pairs
	 * @param logStream stream for the counts, may be null
	 * @param trace whether rejected pairs are written to filterOS
	 * @param length the minimum or maximum length
	 * @param length_is whether length is the minimum or the maximum
	 */
	public PEFastqSequenceLengthFilter(PEFastqSequenceOutputStream filterOS, FileOutputStream logStream,
			boolean trace, int length, LENGTH_IS length_is) throws IOException
	{
		super(filterOS, logStream, trace);
		read_filter_ = new BioSequenceLengthFilter<FastqSequence>(length, length_is);
	}

	/**
	 * Verdict for a single read, so read_filter_'s own pass counter counts reads, not pairs.
	 */
	@Override
	protected boolean accept(FastqSequence sequence)
	{
		return read_filter_.accept(sequence);
	}
}
