package at.ixdavan.genome.biojava.seq.fasta.converter;

import at.ixdavan.genome.biojava.exception.GenericEntryReaderException;
import at.ixdavan.genome.biojava.seq.fasta.FastaSequence;
import at.ixdavan.genome.biojava.seq.fastq.reader.FastqReader;
import at.ixdavan.genome.biojava.seq.io.BioSequenceOutputStream;

import java.io.IOException;

/**
 * This interface is for classes that look like classes for FASTA-conversion,
 * such as "FastaFromFastqConverter".
 * 
 */
public interface FastaFromFastqConverterInterface
{

	/**
	 * Converts entries in a FASTQ formatted file into FASTA formatted output
	 * streams for the sequences and the Quality values.
	 * 
	 * @throws GenericEntryReaderException
	 */
	public void convert(FastqReader fastq_reader,
		BioSequenceOutputStream<FastaSequence> out_seq,
		BioSequenceOutputStream<FastaSequence> out_qual) throws IOException,
		GenericEntryReaderException;

}
