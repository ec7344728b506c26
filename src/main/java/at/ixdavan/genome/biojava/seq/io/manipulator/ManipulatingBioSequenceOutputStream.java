package at.ixdavan.genome.biojava.seq.io.manipulator;

import at.ixdavan.genome.biojava.seq.BioSequence;
import at.ixdavan.genome.biojava.seq.io.BioSequenceOutputStream;

import java.io.IOException;
import java.util.ArrayList;

/**
 * ManipulatingBioSequenceOutputStream
 * 
 * BioSequenceOutputStream which manipulates (i.e. trims, converts, etc.) the BioSequence files
 * with the BioSequenceManipulator implementations as stored in the private manipulator_list
 * before writing to the sequence file.
 */
public class ManipulatingBioSequenceOutputStream<T extends BioSequence> extends	BioSequenceOutputStream<T> {

	public ManipulatingBioSequenceOutputStream(BioSequenceOutputStream<T> output_stream) throws Exception 
	{
		super(output_stream);
	}

	private ArrayList<BioSequenceManipulatorInterface<T>> manipulator_list = new ArrayList<BioSequenceManipulatorInterface<T>>();

	
	/**
	 * Adds a manipulator to the manipulator_list of type BioSequenceManipulator
	 * 
	 * @param manipulator
	 */
	public void addOutputManipulator(BioSequenceManipulatorInterface<T> manipulator)
	{
		// Null is not rejected here, so a null manipulator makes write and close throw
		// NullPointerException.
		this.manipulator_list.add(manipulator);
	}
	
	
	/**
	 * Removes all added manipulators from the manipulator_list
	 * 
	 */
	public void removeAllOutputManipulators()
	{
		this.manipulator_list.clear();
	}

	
	/**
	 * Writes a sequence through implicit/explicit manipulation and returns true if the sequence can be written
	 * 
	 * @param sequence
	 * @param applyManipulator
	 * @return True iff the sequence is written
	 * @throws IOException
	 */
	public boolean write(T sequence, boolean applyManipulator) throws IOException
	{
		boolean matching = false;
		
		if(sequence == null || sequence.getSequence() == null) return false;
		
		// Manipulators run in the order they were added, each seeing the changes made by the ones
		// before it.
		if(applyManipulator && manipulator_list != null && manipulator_list.size() > 0)
		{
			for(BioSequenceManipulatorInterface<T> manipulator : this.manipulator_list)
				manipulator.apply(sequence);
		}
		
		// The result of the wrapped write is ignored, so this returns true for any sequence that
		// is not null.
		super.write(sequence);
		matching = true;
		
		return matching;
	}
	
	
	/**
	 * Implicitly manipulates a sequence before it is written to the output stream
	 * 
	 */
	public boolean write(T sequence) throws IOException
	{
		return this.write(sequence, true);
	}
	
	
	/**
	 * Manipulators are closed before the wrapped stream, so their own output files are finished
	 * first.
	 */
	public void close() throws IOException
	{
		if(this.manipulator_list != null && this.manipulator_list.size() > 0)
		{
			for(BioSequenceManipulatorInterface<T> manipulator : this.manipulator_list)
				manipulator.close();
		}
		
		super.close();
	}
}
