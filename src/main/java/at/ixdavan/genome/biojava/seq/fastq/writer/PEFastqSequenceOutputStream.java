package at.ixdavan.genome.biojava.seq.fastq.writer;

import at.ixdavan.genome.biojava.seq.fastq.FastqSequence;

import java.io.IOException;

/**
 * Writes paired-end reads: the first mate of each pair to one FASTQ stream, the second to the
 * other, so both files keep the pairs in the same order.
 */
public class PEFastqSequenceOutputStream
{
	private FastqSequenceOutputStream output_stream1_;

	private FastqSequenceOutputStream output_stream2_;

	/**
	 * @param os1 stream of the first mates
	 * @param os2 stream of the second mates
	 */
	public PEFastqSequenceOutputStream(FastqSequenceOutputStream os1, FastqSequenceOutputStream os2)
		throws Exception
	{
		// close() closes both streams, so this object owns them once built.
		output_stream1_ = os1;
		output_stream2_ = os2;
	}

	/**
	 * Writes s1 to the first stream and s2 to the second.
	 * 
	 * @return true when both were written
	 */
	public boolean write(FastqSequence s1, FastqSequence s2) throws IOException
	{
		// The non-short-circuit & writes s2 even when s1's write returns false, so the two files
		// keep the same number of records.
		return output_stream1_.write(s1) & output_stream2_.write(s2);
	}

	/**
	 * Closes both streams.
	 */
	public void close() throws IOException
	{
		output_stream1_.close();
		output_stream2_.close();
	}
}
