/*
 * Filter contract: FilteringBioSequenceOutputStream calls accept while writing sequences and close
 * when it closes.
 */
package at.ixdavan.genome.biojava.seq.io.filter;

import at.ixdavan.genome.biojava.seq.BioSequence;

import java.io.IOException;

public interface BioSequenceFilterInterface<T extends BioSequence> {
	
	/**
	 * True means the sequence passes this filter.
	 */
	public boolean accept(T sequence);
	
	public void close() throws IOException;
}
