/*
 * Counts N and n in each sequence and passes it when the count is at most a fixed limit or, with
 * the fraction constructor, at most floor(length × fraction). Passed sequences raise n_passed_;
 * rejected ones go to traceFilteredSequence.
 */
package at.ixdavan.genome.biojava.seq.io.filter;

import at.ixdavan.genome.biojava.seq.BioSequence;
import at.ixdavan.genome.biojava.seq.io.BioSequenceOutputStream;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Passes the sequences with at most a number, or at most a fraction of their length, of
 * undetermined bases (N or n).
 */
public class BioSequenceNFilter<T extends BioSequence> extends BioSequenceAbstractFilter<T>
{
	private int max_n_ = 0;

	private double max_fraction_ = 0;

	/**
	 * Set only by the fraction constructor; it picks which limit accept applies.
	 */
	private boolean use_fraction_ = false;

	public BioSequenceNFilter(int max_n)
	{
		max_n_ = max_n;
	}

	public BioSequenceNFilter(BioSequenceOutputStream<T> filter_output_stream, boolean trace_filtering, int max_n)
		throws IOException
	{
		this(filter_output_stream, null, trace_filtering, max_n);
	}

	public BioSequenceNFilter(BioSequenceOutputStream<T> filter_output_stream, FileOutputStream log_stream,
			boolean trace_filtering, int max_n) throws IOException
	{
		super(filter_output_stream, log_stream, trace_filtering);
		max_n_ = max_n;
	}

	/**
	 * @param max_fraction the fraction of the length, 0 to 1, that may be N
	 */
	public BioSequenceNFilter(BioSequenceOutputStream<T> filter_output_stream, FileOutputStream log_stream,
			boolean trace_filtering, double max_fraction) throws IOException
	{
		super(filter_output_stream, log_stream, trace_filtering);
		max_fraction_ = max_fraction;
		use_fraction_ = true;
	}

	@Override
	public boolean accept(T sequence)
	{
		if (sequence != null && sequence.getSequence() != null)
		{
			String seq = sequence.getSequence();
			int n = 0;
			for (int i = 0; i < seq.length(); i++)
				if (seq.charAt(i) == 'N' || seq.charAt(i) == 'n')
					n++;
			// Example: length 10 and fraction 0.25 give floor(2.5) = 2, so two Ns pass and three
			// fail; a read of 3 with that fraction gets limit 0.
			int limit = use_fraction_ ? (int) Math.floor(seq.length() * max_fraction_) : max_n_;
			if (n <= limit)
			{
				n_passed_++;
				return true;
			}
		}
		// A null sequence or a null residue string also ends here and counts as rejected.
		traceFilteredSequence(sequence);
		return false;
	}
}
