/*
 * Runs the FASTQ-to-FASTA converter end to end on a sample file under testdata, writing sequences
 * and qualities to two separate FASTA files. The parser is built from patterns for the "@", ">"
 * and "+" header lines. Any exception is printed and then fails the test.
 */
package at.ixdavan.genome.biojava.seq.fasta.converter;

import at.ixdavan.genome.biojava.seq.fasta.writer.FastaSequenceOutputStream;
import at.ixdavan.genome.biojava.seq.fastq.GenericFastqParser;
import at.ixdavan.genome.biojava.seq.fastq.reader.FastqReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import junit.framework.TestCase;

/**
 * Testcase for the Fasta from Fastq conversion tools.
 * 
 */
public class FastaFromFastqConverterTest extends TestCase
{

	public void testConversion()
	{
		try
		{
			File outputfile_seq = new File("testdata" + File.separator
				+ "sequences.fa");
			File outputfile_qual = new File("testdata" + File.separator
				+ "qualities.fa");
			File fastqinputfile = new File("testdata" + File.separator
				+ "sequences_1.fq");

			// Old outputs are removed first so the files left afterwards come from this run;
			// delete simply returns false when a file does not exist.
			outputfile_seq.delete();
			outputfile_qual.delete();

			FastaFromFastqConverter conversion = new FastaFromFastqConverter(
				new GenericFastqParser("@(.*)", ">(.*)", "\\+(.*)"));

			InputStream fq_is = new FileInputStream(fastqinputfile);
			OutputStream seq_os = new FileOutputStream(outputfile_seq);
			OutputStream qual_os = new FileOutputStream(outputfile_qual);

			FastqReader fq_reader = new FastqReader(fq_is);
			FastaSequenceOutputStream seq_writer = new FastaSequenceOutputStream(
				seq_os);
			FastaSequenceOutputStream qual_writer = new FastaSequenceOutputStream(
				qual_os);

			conversion.convert(fq_reader, seq_writer, qual_writer);

			fq_reader.close();
			seq_writer.close();
			qual_writer.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Since e is never null here, this assertion always fails, turning any exception into
			// a test failure.
			assertNull(e);
		}

	}

}
