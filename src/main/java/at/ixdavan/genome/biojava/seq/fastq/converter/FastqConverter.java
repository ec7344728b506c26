package at.ixdavan.genome.biojava.seq.fastq.converter;

import at.ixdavan.genome.biojava.seq.fastq.FastqSequence;
import at.ixdavan.genome.biojava.seq.io.manipulator.BioSequenceManipulatorInterface;

/**
 * Converts the quality string of a FASTQ read from one encoding to another, one quality
 * character at a time. Used as an output manipulator, so each read is converted as it is written.
 */
public abstract class FastqConverter implements BioSequenceManipulatorInterface<FastqSequence>
{
	/**
	 * Rewrites the read's quality string in the target encoding.
	 * 
	 * @return false when the read has no quality string
	 */
	public boolean apply(FastqSequence sequence)
	{
		// A read without a quality string is left unchanged.
		if (sequence == null || sequence.getQualityString() == null)
			return false;
		char[] quality = sequence.getQualityString().toCharArray();
		// One character in gives one character out, so the quality string keeps its length and its
		// alignment with the bases.
		for (int i = 0; i < quality.length; i++)
			quality[i] = convert(quality[i]);
		sequence.setQualityString(new String(quality));
		return true;
	}

	/**
	 * Returns the character of the same quality in the target encoding.
	 */
	protected abstract char convert(char quality);

	/**
	 * Nothing to finish.
	 */
	public void close()
	{
	}
}
