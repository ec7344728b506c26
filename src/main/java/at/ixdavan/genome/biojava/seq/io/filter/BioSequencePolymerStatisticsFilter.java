package at.ixdavan.genome.biojava.seq.io.filter;

import at.ixdavan.genome.biojava.seq.BioSequence;
import at.ixdavan.genome.biojava.seq.io.BioSequenceOutputStream;

import java.io.IOException;

/**
 * Sieves out the sequences that contain a polymer: a run of one base (in either case) at least
 * the polymer length long.
 */
public class BioSequencePolymerStatisticsFilter<T extends BioSequence> extends BioSequenceAbstractFilter<T>
{
	private int poly_length_;

	public BioSequencePolymerStatisticsFilter(BioSequenceOutputStream<T> filter_output_stream,
			boolean trace_filtering, int poly_length) throws IOException
	{
		super(filter_output_stream, trace_filtering);
		poly_length_ = poly_length;
	}

	@Override
	public boolean accept(T sequence)
	{
		if (sequence != null && sequence.getSequence() != null)
		{
			// Upper-casing makes "aA" a run of two.
			String seq = sequence.getSequence().toUpperCase();
			int run = 0;
			for (int i = 0; i < seq.length(); i++)
			{
				// run is the length of the run ending at i; it restarts at 1 whenever the
				// character changes. Any character counts, N and gaps too.
				run = (i > 0 && seq.charAt(i) == seq.charAt(i - 1)) ? run + 1 : 1;
				// "AAAC" with a polymer length of 3 is rejected at the third A. A polymer length
				// of 1 or less rejects every non-empty sequence; an empty one always passes.
				if (run >= poly_length_)
				{
					traceFilteredSequence(sequence);
					return false;
				}
			}
			n_passed_++;
			return true;
		}
		traceFilteredSequence(sequence);
		return false;
	}
}
