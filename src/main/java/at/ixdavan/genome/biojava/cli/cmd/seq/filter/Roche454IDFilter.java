/*
 * Reads the ID file once, when the filter is built, into a set of trimmed, non-blank lines. It
 * then accepts a FASTA sequence only when its accession is in that set; passes are counted and
 * rejects are traced.
 */
package at.ixdavan.genome.biojava.cli.cmd.seq.filter;

import at.ixdavan.genome.biojava.seq.fasta.FastaSequence;
import at.ixdavan.genome.biojava.seq.io.filter.BioSequenceAbstractFilter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * Passes the FASTA sequences whose accession (the Roche 454 "uaccno") is listed in an ID file,
 * one ID a line.
 */
public class Roche454IDFilter extends BioSequenceAbstractFilter<FastaSequence>
{
	/**
	 * Matching is exact after trimming, and duplicate IDs collapse into one entry.
	 */
	private Set<String> ids_ = new HashSet<String>();

	public Roche454IDFilter(File id_file) throws IOException
	{
		BufferedReader reader = new BufferedReader(new FileReader(id_file));
		try
		{
			String line;
			while ((line = reader.readLine()) != null)
				if (line.trim().length() > 0)
					ids_.add(line.trim());
		}
		finally
		{
			reader.close();
		}
	}

	@Override
	public boolean accept(FastaSequence sequence)
	{
		if (sequence != null && ids_.contains(sequence.getAccession()))
		{
			n_passed_++;
			return true;
		}
		// A null sequence also lands here as filtered.
		traceFilteredSequence(sequence);
		return false;
	}
}
