package at.ixdavan.genome.biojava.seq.fastq.filter;

import at.ixdavan.genome.biojava.seq.fastq.FastqSequence;

import java.io.IOException;

/**
 * A filter that judges the two reads of a pair together.
 */
public interface PEFastqFilterInterface
{
	/**
	 * @return true when the pair passes the filter
	 */
	public boolean accept(FastqSequence s1, FastqSequence s2);

	/**
	 * Finishes the filter's trace and log files.
	 */
	public void close() throws IOException;
}
