package at.ixdavan.genome.biojava.util;

import at.ixdavan.genome.biojava.exception.GenericEntryReaderException;
import at.ixdavan.genome.biojava.io.GenericEntry;
import at.ixdavan.genome.biojava.io.GenericEntryReader;
import at.ixdavan.genome.biojava.seq.fasta.FastaSequence;
import at.ixdavan.genome.biojava.seq.fasta.GenericFastaParser;
import at.ixdavan.genome.biojava.seq.fastq.reader.FastqReader;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.regex.Pattern;

import net.sf.samtools.SAMFileReader;
import net.sf.samtools.SAMRecord;

public class FileStatisticsUtils
{
	/**
	 * Counts fasta sequences in a fasta file.
	 * 
	 * @param filename
	 *            of fasta file
	 * @return number sequences in fasta file
	 */
	public static double countFastaSequencesInFile(String filename)
	{
		File f = new File(filename);
		return countFastaSequencesInFile(f);
	}

	/**
	 * Counts fasta sequences in a fasta file using a GenericEntryReader.
	 * 
	 * @param inputfile
	 *            fasta file
	 * @return number of fasta sequences in fasta file, -1 on error
	 */
	public static double countFastaSequencesInFile(File inputfile)
	{
		// Start and id patterns are both the whole header line after '>'.
		GenericFastaParser parser = new GenericFastaParser(">(.*)", ">(.*)");
		try
		{
			GenericEntryReader<FastaSequence> sequence_file_reader = new GenericEntryReader<FastaSequence>(
					inputfile, parser.getFormatDefinition());

			GenericEntry current_entry = null;
			// A double is used so the return type matches the fasta overload; the -1 error value
			// shares it.
			double counter = 0;
			while ((current_entry = sequence_file_reader.next()) != null)
			{
				counter++;
			}

			// The reader is not closed when next() throws.
			sequence_file_reader.close();

			return counter;

		}
		catch (FileNotFoundException e)
		{
			return -1;
		}
		catch (GenericEntryReaderException e)
		{
			return -1;
		}
	}

	/**
	 * Calculates and returns some statistics for fasta files.
	 * 
	 * @param inputfile
	 *            fasta file
	 * @return double[4]: toal_sequences,uniq_sequences, processed fasta seqs,
	 *         number of summarized fasta sequences
	 */
	public static double[] countUniqFastaSequencesInFile(File inputfile)
	{
		// toal_sequences,uniq_sequences, processed fasta seqs, number of
		// summarized fasta sequences
		double[] stats = new double[4];

		GenericFastaParser parser = new GenericFastaParser(">(.*)",
				">.* duplicates=([^\\\\s]+).*");
		try
		{
			GenericEntryReader<FastaSequence> sequence_file_reader = new GenericEntryReader<FastaSequence>(
					inputfile, parser.getFormatDefinition());

			GenericEntry current_entry = null;

			// In this pattern [^\s] excludes whitespace; in the parser argument above it excludes
			// backslash and 's'.
			Pattern pattern = Pattern.compile(">.* duplicates=([^\\s]*).*");

			while ((current_entry = sequence_file_reader.next()) != null)
			{
				stats[0]++;
				if (current_entry.getContent().contains(" duplicates="))
				{
					stats[2]++;

					// parse Fasta
					FastaSequence fa_seq = parser.parseEntry(
							current_entry.getContent(), false);
					// With a non-whitespace class and '*', the group can match an empty value,
					// which makes parseDouble throw.
					String duplicates = parser.getFieldByGroupNumber(
							fa_seq.getHeader(), pattern, 1);

					// no number of duplicates in the header counts as one
					if (duplicates == null)
						duplicates = "1";

					// statistics summarisation
					stats[3] += Double.parseDouble(duplicates) + 1;
				}
				else
					stats[1]++;

			}

			sequence_file_reader.close();
			return stats;
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (GenericEntryReaderException e)
		{
			e.printStackTrace();
		}

		// null is returned on any read error, unlike the counting methods, which return -1.
		return null;
	}

	/**
	 * Counts entries of a fastq file.
	 * 
	 * @param filename
	 *            of fastq file.
	 * @return number of sequences
	 */
	public static long countFastqSequencesInFile(String filename)
	{
		File f = new File(filename);
		return countFastqSequencesInFile(f);
	}

	/**
	 * Counts entries of a fastq file.
	 * 
	 * 
	 * @param inputfile
	 *            fastq file
	 * @return number of fastq sequences in fastq file, -1 on error
	 */
	public static long countFastqSequencesInFile(File inputfile)
	{
		try
		{
			FastqReader sequence_file_reader = new FastqReader(inputfile);

			long counter = 0;
			// The fastq reader is not closed if next() throws.
			while (sequence_file_reader.next() != null)
			{
				counter++;
			}

			sequence_file_reader.close();

			return counter;

		}
		catch (FileNotFoundException e)
		{
			return -1;

		}
		catch (GenericEntryReaderException e)
		{
			return -1;
		}
	}

	/**
	 * 
	 * @param filename
	 *            SAM file
	 * @return number of records in file
	 */
	public static long countSamEntriesInFile(String filename)
	{
		File file = new File(filename);
		return countSamEntriesInFile(file);
	}

	/**
	 * 
	 * @param file
	 *            SAM file
	 * @return number of records in file
	 */
	public static long countSamEntriesInFile(File file)
	{
		SAMFileReader inputSam = new SAMFileReader(file);
		// SILENT lets malformed records be counted instead of rejected.
		inputSam.setValidationStringency(SAMFileReader.ValidationStringency.SILENT);

		long i = 0;
		for (final SAMRecord sam : inputSam)
		{
			i++;
		}
		inputSam.close();
		return i;
	}
}
