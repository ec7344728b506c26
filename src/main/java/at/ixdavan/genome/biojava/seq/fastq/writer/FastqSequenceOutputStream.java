package at.ixdavan.genome.biojava.seq.fastq.writer;

import at.ixdavan.genome.biojava.seq.fastq.FastqSequence;
import at.ixdavan.genome.biojava.seq.io.BioSequenceOutputStream;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes each sequence as a four-line FASTQ record: the header with a leading "@", the sequence,
 * the quality header with a leading "+" (just "+" when there is none) and the quality string.
 */
public class FastqSequenceOutputStream extends BioSequenceOutputStream<FastqSequence>
{
	/**
	 * @param output_stream the stream written to; null gives a stream that refuses to write
	 */
	public FastqSequenceOutputStream(OutputStream output_stream) throws Exception
	{
		super(output_stream);
	}

	/**
	 * Writes the sequence as one FASTQ record.
	 * 
	 * @throws IOException when there is no output stream or writing fails
	 */
	@Override
	public boolean write(FastqSequence sequence) throws IOException
	{
		// Only the constructor with a null stream leaves this unset.
		if (output_stream_ == null)
			throw new IOException("outputstream is invalid");
		// The header must not be null; the quality header may be.
		String header = sequence.getHeader();
		String quality_header = sequence.getQualityHeader();
		if (quality_header == null)
			quality_header = "+";
		StringBuilder record = new StringBuilder();
		// A header stored with or without its "@" gives exactly one "@".
		record.append(header.startsWith("@") ? "" : "@").append(header).append('\n');
		record.append(sequence.getSequence()).append('\n');
		// Same for "+": a missing quality header gives a bare "+" line.
		record.append(quality_header.startsWith("+") ? "" : "+").append(quality_header).append('\n');
		record.append(sequence.getQualityString()).append('\n');
		// The whole record goes out in one write, in the platform's default charset; every line,
		// the last included, ends with '\n'.
		output_stream_.write(record.toString().getBytes());
		return true;
	}
}
