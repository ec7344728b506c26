package at.ixdavan.genome.biojava.seq.io.manipulator;

import at.ixdavan.genome.biojava.seq.BioSequence;

import java.io.IOException;

/**
 * BioSequenceManipulatorInterface.java
 * Interface which provides a function to manipulate (e.g.: trim or alter) a BioSequence.
 * A close() method is declared to close any outstanding files, log files, or other connections.
 */
public interface BioSequenceManipulatorInterface<T extends BioSequence> {
	
	/**
	 * Changes the sequence in place. The stream that calls this ignores the returned value.
	 */
	public boolean apply(T sequence);
	
	/**
	 * Called once when the owning stream closes, to finish any files the manipulator uses.
	 */
	public void close() throws IOException;
}
