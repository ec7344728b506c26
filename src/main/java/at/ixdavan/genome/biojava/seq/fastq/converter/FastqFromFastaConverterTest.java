/*
 * Runs the FASTA-to-FASTQ conversion on the testdata files sequences_1.fa and quality_1.fa and
 * writes sequences.fq; the test fails only if an exception is thrown.
 */
package at.ixdavan.genome.biojava.seq.fastq.converter;

import at.ixdavan.genome.biojava.io.GenericEntryReader;
import at.ixdavan.genome.biojava.seq.fasta.FastaFormatDefinition;
import at.ixdavan.genome.biojava.seq.fasta.FastaSequence;
import at.ixdavan.genome.biojava.seq.fasta.parser.Roche454SequenceParser;
import at.ixdavan.genome.biojava.seq.fastq.writer.FastqSequenceOutputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import junit.framework.TestCase;

public class FastqFromFastaConverterTest extends TestCase {

	public void testConversion() {

		File outputfile = new File("testdata" + File.separator + "sequences.fq");

		try {
			// Removes output from an earlier run before it is overwritten.
			outputfile.delete();
		}
		catch(Exception e) {
			/*
			 * intentionally do nothing
			 */
		}

		try {

			// Uses the single-argument constructor, so quiet stays true and no progress is
			// printed.
			FastqFromFastaConverter conversion = new FastqFromFastaConverter(new Roche454SequenceParser());

			InputStream seq_is = new FileInputStream(new File("testdata" + File.separator + "sequences_1.fa"));
			InputStream qual_is = new FileInputStream(new File("testdata" + File.separator + "quality_1.fa"));
			OutputStream os = new FileOutputStream(outputfile);

			GenericEntryReader<FastaSequence> seq_reader = new GenericEntryReader
				<FastaSequence>(seq_is, new FastaFormatDefinition());
			GenericEntryReader<FastaSequence> qual_reader = new GenericEntryReader
				<FastaSequence>(qual_is, new FastaFormatDefinition());
			FastqSequenceOutputStream writer = new FastqSequenceOutputStream(os);

			conversion.convert(seq_reader, qual_reader, writer);
			seq_reader.close();
			qual_reader.close();
			writer.close();

		}
		catch(Exception e) {
			e.printStackTrace();
			// The exception is never null here, so this assertion always fails and turns any
			// exception into a test failure.
			assertNull(e);
		}
	}
}
