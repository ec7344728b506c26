/*
 * Writes FASTA sequences to the wrapped output stream, which the superclass constructor keeps, as
 * two lines each: the header, then the whole sequence on one line.
 */
package at.ixdavan.genome.biojava.seq.fasta.writer;

import at.ixdavan.genome.biojava.seq.fasta.FastaSequence;
import at.ixdavan.genome.biojava.seq.io.BioSequenceOutputStream;

import java.io.IOException;
import java.io.OutputStream;

public class FastaSequenceOutputStream extends BioSequenceOutputStream<FastaSequence>	{

	public FastaSequenceOutputStream(OutputStream output_stream) throws Exception	{
		super(output_stream);
	}
	
	public boolean write(FastaSequence sequence)
		throws IOException	{
		
		if (output_stream_ != null)	{		
			// The header is written exactly as stored, so any leading marker must already be part
			// of it. getBytes uses the platform default charset.
			output_stream_.write(sequence.getHeader().getBytes());
			output_stream_.write("\n".getBytes());
			output_stream_.write(sequence.getSequence().getBytes());
			output_stream_.write("\n".getBytes());
			
			return true;
		} else {
			// A null stream is reported by throwing, so write either returns true or throws and
			// never returns false.
			throw new IOException("outputstream is invalid");	
		}
	}
	
}
