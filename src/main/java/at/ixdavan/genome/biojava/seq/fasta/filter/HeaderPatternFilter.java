/*
 * Passes FASTA sequences whose header, ">" included, holds a match of one compiled regex; passes
 * are counted in the inherited n_passed_, and rejected sequences go to traceFilteredSequence.
 */
package at.ixdavan.genome.biojava.seq.fasta.filter;

import at.ixdavan.genome.biojava.seq.fasta.FastaSequence;
import at.ixdavan.genome.biojava.seq.io.filter.BioSequenceAbstractFilter;

import java.util.regex.Pattern;

/**
 * Passes the FASTA sequences whose header contains a match of a regular expression.
 */
public class HeaderPatternFilter extends BioSequenceAbstractFilter<FastaSequence>
{
	private Pattern pattern_;

	public HeaderPatternFilter(String regex)
	{
		pattern_ = Pattern.compile(regex);
	}

	@Override
	public boolean accept(FastaSequence sequence)
	{
		// A null sequence or header is rejected; find() needs only a partial match, so "chr1"
		// passes ">chr12 x".
		if (sequence != null && sequence.getHeader() != null && pattern_.matcher(sequence.getHeader()).find())
		{
			n_passed_++;
			return true;
		}
		traceFilteredSequence(sequence);
		return false;
	}
}
