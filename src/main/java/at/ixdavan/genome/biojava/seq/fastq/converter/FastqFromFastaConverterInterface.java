/*
 * Contract for turning a reader of sequence entries and a reader of quality entries into FASTQ
 * records written to one output stream.
 */
package at.ixdavan.genome.biojava.seq.fastq.converter;

import at.ixdavan.genome.biojava.exception.GenericEntryReaderException;
import at.ixdavan.genome.biojava.io.GenericEntryReader;
import at.ixdavan.genome.biojava.seq.fasta.FastaSequence;
import at.ixdavan.genome.biojava.seq.fastq.FastqSequence;
import at.ixdavan.genome.biojava.seq.io.BioSequenceOutputStream;

import java.io.IOException;

public interface FastqFromFastaConverterInterface {

	/**
	 * Read and write failures are passed to the caller.
	 */
	public void convert(GenericEntryReader<FastaSequence> sequence_reader, GenericEntryReader<FastaSequence> quality_reader,
			BioSequenceOutputStream<FastqSequence> fastq_output) throws IOException, GenericEntryReaderException;

}
