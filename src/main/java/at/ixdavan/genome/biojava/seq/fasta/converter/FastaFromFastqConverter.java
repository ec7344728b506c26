package at.ixdavan.genome.biojava.seq.fasta.converter;

import at.ixdavan.genome.biojava.exception.GenericEntryReaderException;
import at.ixdavan.genome.biojava.io.GenericEntry;
import at.ixdavan.genome.biojava.seq.fasta.FastaSequence;
import at.ixdavan.genome.biojava.seq.fastq.FastqSequence;
import at.ixdavan.genome.biojava.seq.fastq.GenericFastqParser;
import at.ixdavan.genome.biojava.seq.fastq.reader.FastqReader;
import at.ixdavan.genome.biojava.seq.io.BioSequenceOutputStream;
import at.ixdavan.genome.util.QualityStringUtil;

import java.io.IOException;

/**
 * This class contains code for converting a FASTQ formatted file into FASTA
 * files. It writes out two FASTA files: One containing the nucleotide
 * sequences, and one containing the quality values.
 * 
 */
public class FastaFromFastqConverter implements FastaFromFastqConverterInterface
{

	/** The parser for reading the FASTQ entries. */
	protected GenericFastqParser parser_;

	/**
	 * Constructs an instance of this class.
	 * 
	 * @param parser The parser for reading the FASTQ entries.
	 */
	public FastaFromFastqConverter(GenericFastqParser parser)
	{
		this.parser_ = parser;
	}


	/**
	 * Converts entries in a FASTQ formatted file into FASTA formatted output
	 * streams for the sequences and the Quality values. The qualities are
	 * written out as numbers.
	 * 
	 * @param fastq_reader A FASTQ file reader.
	 * @param sequence_os An output stream where the sequences are written to.
	 * @param quality_os An output stream where the Quality values are written
	 *            to.
	 * @throws IOException Thrown, if some I/O error occurred.
	 * @throws GenericEntryReaderException
	 */
	public void convert(FastqReader fastq_reader,
		BioSequenceOutputStream<FastaSequence> sequence_os,
		BioSequenceOutputStream<FastaSequence> quality_os)
		throws IOException, GenericEntryReaderException
	{
		this.convert(fastq_reader, sequence_os, quality_os, false);
	}


	/**
	 * Converts entries in a FASTQ formatted file into FASTA formatted output
	 * streams for the sequences and the Quality values. The qualities are
	 * written out as numbers.
	 * 
	 * @param fastq_reader A FASTQ file reader.
	 * @param sequence_os An output stream where the sequences are written to.
	 * @param quality_os An output stream where the Quality values are written
	 *            to.
	 * @param output_headers_unchanged If true, the converter does not change
	 *            the headers of the converted sequences.
	 *            If false, a field called "uaccno=" is added to the header of
	 *            each converted sequence + quality value.
	 * @throws IOException Thrown, if some I/O error occurred.
	 * @throws GenericEntryReaderException
	 */
	public void convert(FastqReader fastq_reader,
		BioSequenceOutputStream<FastaSequence> sequence_os,
		BioSequenceOutputStream<FastaSequence> quality_os,
		boolean output_headers_unchanged) throws IOException,
		GenericEntryReaderException
	{
		GenericEntry fastq_entry = null;
		FastqSequence fastq_seq = null;
		FastaSequence[] sequences = null;

		// The loop stops at the first null returned by the reader; an empty input writes nothing
		// to either stream.
		fastq_entry = fastq_reader.next();
		while (fastq_entry != null)
		{
			// The second argument is passed as true to the parser; each entry's content is parsed
			// independently of the others.
			fastq_seq = this.parser_.parseEntry(fastq_entry.getContent(), true);
			sequences = this.convert(fastq_seq, output_headers_unchanged);

			// Index 0 is always the sequence record and index 1 the quality record, so the two
			// output files stay in the same order, one record each per entry.
			sequence_os.write(sequences[0]);
			quality_os.write(sequences[1]);
			fastq_entry = fastq_reader.next();
		}
	}


	/**
	 * Converts a single entry in a FASTQ file into two FASTA records: The first
	 * record contains the nucleotide sequence, and the second record contains
	 * the Quality values, given by a sequence of numbers.
	 * 
	 * @param input A FASTQ entry.
	 * @param output_headers_unchanged If true, the converter does not change
	 *            the headers of the converted sequences.
	 *            If false, a field called "uaccno=" is added to the header of
	 *            each converted sequence + quality value.
	 * @return An array with two entries: The first entry contains the
	 *         FASTA-converted nucleotide sequence, and the second entry
	 *         contains the FASTA-converted quality values. Both entries have
	 *         identical headers.
	 * @throws IOException Thrown, if some I/O error occurred.
	 */
	public FastaSequence[] convert(FastqSequence input,
		boolean output_headers_unchanged) throws IOException
	{
		String acc = input.getAccession();
		String sh = input.getStrippedHeader(); // the FASTQ header, without
		// leading "@" or "+"

		String myheader = (sh.startsWith(">") ? "" : ">") + sh;
		// Example: header "x ABC y" with accession "ABC" becomes ">x uaccno=ABC y"; the spaces are
		// only added where the neighbouring part is non-empty.
		if (output_headers_unchanged == false)
		{
			// add a field contained in the header that denotes the
			// "unique accession number"

			int accpos = sh.indexOf(acc);
			// This relies on the accession occurring in the stripped header; indexOf returns -1
			// otherwise and substring then throws.
			String before_acc = sh.substring(0, accpos).trim();
			String after_acc = sh.substring(accpos + acc.length()).trim();

			if (before_acc.length() > 0)
			{
				before_acc += " ";
			}
			if (after_acc.length() > 0)
			{
				after_acc = " " + after_acc;
			}
			// The ">" test here looks at the accession, not the header, so a header whose text
			// before the accession starts with ">" gets a second ">".
			myheader = (acc.startsWith(">") ? "" : ">") + before_acc
				+ "uaccno=" + acc + after_acc;
		}

		FastaSequence sequence = new FastaSequence(myheader, input
			.getSequence());

		// The quality string is turned into numbers so the quality record holds numeric values
		// instead of the raw Phred characters.
		String qualstring = QualityStringUtil.fromPhredStringToNumberString(input
			.getQualityString());
		// Both records share the same header, so sequence and quality files can be matched record
		// by record.
		FastaSequence quality = new FastaSequence(myheader, qualstring);

		return new FastaSequence[] { sequence, quality };
	}

}
