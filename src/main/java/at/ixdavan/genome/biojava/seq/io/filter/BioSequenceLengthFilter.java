package at.ixdavan.genome.biojava.seq.io.filter;

import at.ixdavan.genome.biojava.seq.BioSequence;
import at.ixdavan.genome.biojava.seq.io.BioSequenceOutputStream;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Passes the sequences that are at least (MINIMUM) or at most (MAXIMUM) a given length long.
 */
public class BioSequenceLengthFilter<T extends BioSequence> extends BioSequenceAbstractFilter<T>
{
	/**
	 * Whether the length of the filter is the minimum or the maximum a sequence may have.
	 */
	public static enum LENGTH_IS
	{
		/**
		 * Both bounds are inclusive.
		 */
		MINIMUM, MAXIMUM
	}

	private int length_;

	private LENGTH_IS length_is_;

	public BioSequenceLengthFilter(int length, LENGTH_IS length_is)
	{
		length_ = length;
		length_is_ = length_is;
	}

	public BioSequenceLengthFilter(BioSequenceOutputStream<T> filter_output_stream, boolean trace_filtering,
			int length, LENGTH_IS length_is) throws IOException
	{
		this(filter_output_stream, null, trace_filtering, length, length_is);
	}

	public BioSequenceLengthFilter(BioSequenceOutputStream<T> filter_output_stream, FileOutputStream log_stream,
			boolean trace_filtering, int length, LENGTH_IS length_is) throws IOException
	{
		super(filter_output_stream, log_stream, trace_filtering);
		length_ = length;
		length_is_ = length_is;
	}

	@Override
	public boolean accept(T sequence)
	{
		// A null sequence or null residues never pass and are traced as filtered.
		if (sequence != null && sequence.getSequence() != null)
		{
			int length = sequence.getSequence().length();
			// A sequence of exactly length_ passes either way: 50 bases pass both MINIMUM 50 and
			// MAXIMUM 50.
			if (length_is_ == LENGTH_IS.MINIMUM ? length >= length_ : length <= length_)
			{
				n_passed_++;
				return true;
			}
		}
		traceFilteredSequence(sequence);
		return false;
	}
}
