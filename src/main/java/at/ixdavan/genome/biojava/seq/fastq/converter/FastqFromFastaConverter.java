/*
 * Merges a FASTA file of reads and a FASTA file of quality values into FASTQ records by pairing
 * entries that share an accession. Each loop pass reads one entry from each reader and parses both
 * with the same parser. The parsed entries go into two maps keyed by accession. When an entry's
 * counterpart is already buffered, one FastqSequence is written and both entries are removed, so
 * the two files need not list accessions in the same order. Progress dots go to standard output
 * only when quiet is false.
 */
package at.ixdavan.genome.biojava.seq.fastq.converter;

import at.ixdavan.genome.biojava.exception.GenericEntryReaderException;
import at.ixdavan.genome.biojava.io.GenericEntry;
import at.ixdavan.genome.biojava.io.GenericEntryReader;
import at.ixdavan.genome.biojava.seq.fasta.FastaSequence;
import at.ixdavan.genome.biojava.seq.fasta.GenericFastaParser;
import at.ixdavan.genome.biojava.seq.fastq.FastqSequence;
import at.ixdavan.genome.biojava.seq.io.BioSequenceOutputStream;

import java.io.IOException;
import java.util.HashMap;

public class FastqFromFastaConverter implements FastqFromFastaConverterInterface {

	private GenericFastaParser parser_;
	/**
	 * Defaults to true, so only the two-argument constructor given false prints progress.
	 */
	private boolean quiet = true;

	public FastqFromFastaConverter(GenericFastaParser parser) {

		parser_ = parser;
	}

	public FastqFromFastaConverter(GenericFastaParser parser, boolean quiet) {

		this(parser);
		this.quiet  = quiet;
	}

	/* (non-Javadoc)
	 * @see at.ixdavan.genome.biojava.seq.fastq.converter.FastqFromFastaConverterInterface#convert(at.ixdavan.genome.biojava.io.GenericEntryReader, at.ixdavan.genome.biojava.io.GenericEntryReader, at.ixdavan.genome.biojava.seq.io.BioSequenceOutputStream)
	 */
	public void convert(GenericEntryReader<FastaSequence> sequence_reader, GenericEntryReader<FastaSequence> quality_reader,
			BioSequenceOutputStream<FastqSequence> fastq_output) throws IOException, GenericEntryReaderException {

		// sequences and qualities are buffered until their counterpart
		// with the same accession has been read

		HashMap<String,FastaSequence> sequences_buffer = new HashMap<String,FastaSequence>();
		HashMap<String,FastaSequence> quality_buffer = new HashMap<String,FastaSequence>();

		this.printMessage("\tProgress:");
		// Counts loop passes, that is pairs of reads attempted, not records written.
		long seq_counter = 0;

		GenericEntry seq_entry = sequence_reader.next();
		GenericEntry qual_entry = quality_reader.next();

		// Reads until both files end, so the longer file's remaining entries still find their
		// partners in the buffers; entries without a partner are dropped without output.
		while (seq_entry != null || qual_entry != null) {

			// Once a reader is exhausted its entry is null, so only the other side is parsed and
			// matched.
			FastaSequence seq = seq_entry == null ? null : parser_.parseEntry(seq_entry.getContent(), true);
			FastaSequence qual = qual_entry == null ? null : parser_.parseEntry(qual_entry.getContent(), true);

			// A repeated accession replaces the earlier buffered entry.
			if (seq != null) sequences_buffer.put(seq.getAccession(), seq);
			if (qual != null) quality_buffer.put(qual.getAccession(), qual);

			// This lookup also sees the quality put in just above, so when both files hold
			// accession r1 at the same position, this block writes r1 and removes it, and the
			// second lookup then finds nothing.
			FastaSequence foundqual = seq == null ? null : quality_buffer.get(seq.getAccession());
			if (foundqual != null) {

				FastqSequence fastqseq = new FastqSequence(
						seq.getAccession(),
						seq.getSequence(),
						seq.getAccession(),
						foundqual.getSequence());

				fastq_output.write(fastqseq);
				// Removing both entries keeps the buffers limited to unmatched entries and stops
				// the second block from writing the same pair again.
				quality_buffer.remove(seq.getAccession());
				sequences_buffer.remove(seq.getAccession());
			}
			// Covers a quality entry that arrives after its sequence was buffered in an earlier
			// pass.
			FastaSequence foundseq = qual == null ? null : sequences_buffer.get(qual.getAccession());
			if (foundseq != null) {

				FastqSequence fastqseq = new FastqSequence(
						qual.getAccession(),
						foundseq.getSequence(),
						qual.getAccession(),
						qual.getSequence());

				fastq_output.write(fastqseq);
				quality_buffer.remove(qual.getAccession());
				sequences_buffer.remove(qual.getAccession());
			}

			seq_entry = sequence_reader.next();
			qual_entry = quality_reader.next();

			// Post-increment compares the old value, so dots print on passes 0, 10000, 20000 and
			// so on.
			if (seq_counter++ % 10000 == 0) {
				this.printMessage(".");
			}
		}
		this.printMessage("\tdone\n");
	}

	public void printMessage(String message) {

		if (!this.quiet) {
			System.out.print(message);
		}
	}
}
