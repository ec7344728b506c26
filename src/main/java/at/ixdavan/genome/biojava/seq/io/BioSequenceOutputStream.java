package at.ixdavan.genome.biojava.seq.io;

import at.ixdavan.genome.biojava.seq.BioSequence;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes sequences. A subclass writes to output_stream_ in its format; a stream built on another
 * BioSequenceOutputStream hands each sequence on to it, so filters and manipulators can be chained
 * in front of a writer.
 */
public class BioSequenceOutputStream<T extends BioSequence>
{
	/**
	 * Target of a writing subclass; may be null when nothing is to be written.
	 */
	protected OutputStream output_stream_ = null;

	/**
	 * Each constructor sets only one of the two targets.
	 */
	private BioSequenceOutputStream<T> bio_sequence_output_stream_ = null;

	public BioSequenceOutputStream(OutputStream output_stream) throws Exception
	{
		output_stream_ = output_stream;
	}

	public BioSequenceOutputStream(BioSequenceOutputStream<T> output_stream) throws Exception
	{
		// Chaining: write and close are handed on to output_stream.
		bio_sequence_output_stream_ = output_stream;
	}

	/**
	 * Hands the sequence on to the wrapped stream; returns false when there is none.
	 */
	public boolean write(T sequence) throws IOException
	{
		if (bio_sequence_output_stream_ != null)
			return bio_sequence_output_stream_.write(sequence);
		// Also reached by a stream built on an OutputStream unless a subclass overrides write.
		return false;
	}

	/**
	 * Closes the wrapped stream or the output stream, whichever is set.
	 */
	public void close() throws IOException
	{
		if (bio_sequence_output_stream_ != null)
			bio_sequence_output_stream_.close();
		// Checked on its own, so a subclass that sets output_stream_ itself also has it closed.
		if (output_stream_ != null)
			output_stream_.close();
	}
}
