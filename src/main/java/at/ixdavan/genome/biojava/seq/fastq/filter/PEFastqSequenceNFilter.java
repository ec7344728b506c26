package at.ixdavan.genome.biojava.seq.fastq.filter;

import at.ixdavan.genome.biojava.seq.fastq.FastqSequence;
import at.ixdavan.genome.biojava.seq.fastq.writer.PEFastqSequenceOutputStream;
import at.ixdavan.genome.biojava.seq.io.filter.BioSequenceNFilter;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Paired-end N filter: a read passes by the rule of {@link BioSequenceNFilter}, a pair by the
 * filter's pair stringency.
 */
public class PEFastqSequenceNFilter extends PEFastqSequenceAbstractFilter
{
	/**
	 * Judges one read at a time; the pair verdict follows the pair stringency.
	 */
	private BioSequenceNFilter<FastqSequence> read_filter_;

	/**
	 * @param max_n the number of Ns a read may have
	 */
	public PEFastqSequenceNFilter(PEFastqSequenceOutputStream filterOS, FileOutputStream logStream,
			boolean trace, int max_n) throws IOException
	{
		// An int max_n picks this constructor: passing 1 allows one N, while 1.0 picks the
		// fraction one and allows a read that is all N.
		super(filterOS, logStream, trace);
		read_filter_ = new BioSequenceNFilter<FastqSequence>(max_n);
	}

	/**
	 * @param max_fraction the fraction of a read's length, 0 to 1, that may be N
	 */
	public PEFastqSequenceNFilter(PEFastqSequenceOutputStream filterOS, FileOutputStream logStream,
			boolean trace, double max_fraction) throws IOException
	{
		super(filterOS, logStream, trace);
		// Fraction mode: a read of length L may have floor(L * max_fraction) Ns, so 100 bases at
		// 0.05 allow 5, and 19 bases at 0.05 allow none.
		read_filter_ = new BioSequenceNFilter<FastqSequence>(null, null, false, max_fraction);
	}

	@Override
	protected boolean accept(FastqSequence sequence)
	{
		return read_filter_.accept(sequence);
	}
}
