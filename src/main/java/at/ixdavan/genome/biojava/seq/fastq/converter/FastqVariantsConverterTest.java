/*
 * Round-trip test of the quality converters. Entries from the original Sanger FASTQ file are
 * parsed and written through a manipulating stream with Sanger2IlluminaConverter, giving
 * illuminaFq. That file is converted back with Illumina2SangerConverter into newSangerFq. Entry
 * counts are compared after each step. Finally the original and the round-tripped file are
 * compared record by record on accession, sequence, quality header and quality string.
 */
package at.ixdavan.genome.biojava.seq.fastq.converter;

import at.ixdavan.genome.biojava.exception.GenericEntryReaderException;
import at.ixdavan.genome.biojava.io.GenericEntry;
import at.ixdavan.genome.biojava.seq.fastq.FastqSequence;
import at.ixdavan.genome.biojava.seq.fastq.SimpleFastqParser;
import at.ixdavan.genome.biojava.seq.fastq.reader.FastqReader;
import at.ixdavan.genome.biojava.seq.fastq.writer.FastqSequenceOutputStream;
import at.ixdavan.genome.biojava.seq.io.manipulator.ManipulatingBioSequenceOutputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import junit.framework.TestCase;

public class FastqVariantsConverterTest extends TestCase {

	private static final String origSangerFq   = "testdata" + File.separator + "sequences_1.fq.gz";
	private static final String illuminaFq    = "testdata" + File.separator + "illumina_sequences_1.fq";
	private static final String newSangerFq   = "testdata" + File.separator + "new_sequences_1.fq";

	public void testSangerIlluminaConversion() {

		try {

			// Wraps the FASTQ writer for illuminaFq; the converter added next is attached as its
			// output manipulator.
			ManipulatingBioSequenceOutputStream<FastqSequence> manipulator = new
				ManipulatingBioSequenceOutputStream<FastqSequence>(new
						FastqSequenceOutputStream(new FileOutputStream(illuminaFq)));

			manipulator.addOutputManipulator(new Sanger2IlluminaConverter());

			SimpleFastqParser fqp = new SimpleFastqParser();

			FastqReader origSangerStream = new FastqReader(new File(origSangerFq));

			GenericEntry entry = origSangerStream.next();
			while (entry != null) {
				FastqSequence sequence = fqp.parseEntry(entry.getContent(), true);
				manipulator.write(sequence);
				entry = origSangerStream.next();
			}

			// The output is closed before illuminaFq is reopened for reading, so the count below
			// sees the finished file.
			manipulator.close();
			origSangerStream.close();

			// New readers are opened because the earlier one is closed, and testNumberOfEntries
			// closes both of these.
			this.testNumberOfEntries(new FastqReader(new File(origSangerFq)),
					new FastqReader(new FileInputStream(new File(illuminaFq))));

			// Second pass: the same variable is reused for a new stream that writes newSangerFq.
			manipulator = new
				ManipulatingBioSequenceOutputStream<FastqSequence>(new
						FastqSequenceOutputStream(new FileOutputStream(newSangerFq)));

			manipulator.addOutputManipulator(new Illumina2SangerConverter());

			FastqReader illuminaIn = new FastqReader(new FileInputStream(new File(illuminaFq)));

			entry = illuminaIn.next();
			while (entry != null) {
				FastqSequence sequence = fqp.parseEntry(entry.getContent(), true);
				manipulator.write(sequence);
				entry = illuminaIn.next();
			}

			manipulator.close();
			illuminaIn.close();

			this.testNumberOfEntries(new FastqReader(new FileInputStream(new File(illuminaFq))),
					new FastqReader(new FileInputStream(new File(newSangerFq))));

			// Compares with the untouched original, so any quality change that is not reversed
			// shows up as a mismatch.
			this.isEqual(new FastqReader(new File(origSangerFq)),
					new FastqReader(new FileInputStream(new File(newSangerFq))));

		}
		catch(FileNotFoundException e) {
			e.printStackTrace();
			assertNull(e);
		}
		catch(Exception e) {
			e.printStackTrace();
			// The exception is never null, so this assertion always fails and reports the error.
			assertNull(e);
		}
	}

	/**
	 * Stops at the end of the shorter stream, so a length difference goes unnoticed here and is
	 * caught by testNumberOfEntries instead.
	 */
	private void isEqual(FastqReader stream1, FastqReader stream2) throws GenericEntryReaderException {

		SimpleFastqParser fqp = new SimpleFastqParser();

		GenericEntry entry1 = stream1.next();
		GenericEntry entry2 = stream2.next();

		while (entry1 != null && entry2 != null ) {

			FastqSequence sequence1 = fqp.parseEntry(entry1.getContent(), true);
			FastqSequence sequence2 = fqp.parseEntry(entry2.getContent(), true);

			assertEquals(sequence1.getAccession(), sequence2.getAccession());
			assertEquals(sequence1.getSequence(), sequence2.getSequence());
			assertEquals(sequence1.getQualityHeader(), sequence2.getQualityHeader());
			assertEquals(sequence1.getQualityString(), sequence2.getQualityString());

			entry1 = stream1.next();
			entry2 = stream2.next();
		}

		stream1.close();
		stream2.close();
	}

	/**
	 * Reads each stream to its end, counting entries, and then asserts that the two counts are
	 * equal.
	 */
	private void testNumberOfEntries(FastqReader stream1, FastqReader stream2) throws GenericEntryReaderException {

		int count1 = 0;
		int count2 = 0;
		GenericEntry entry = stream1.next();
		while (entry != null) {
			count1++;
			entry = stream1.next();
		}
		entry = stream2.next();
		while (entry != null) {
			count2++;
			entry = stream2.next();
		}

		assertEquals(count1, count2);

		stream1.close();
		stream2.close();
	}
}
