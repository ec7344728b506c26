/*
 * Exercises FASTQ reading and writing against files under testdata. The single-file tests pull
 * GenericEntry objects from a FastqReader until next returns null, then parse each one with
 * SimpleFastqParser, asking it to parse the accession. The last test reads paired files and writes
 * pairs to gzipped outputs.
 */
package at.ixdavan.genome.biojava.seq.fastq;

import at.ixdavan.genome.alltestsuites.GlobalTestConstants;
import at.ixdavan.genome.biojava.exception.GenericEntryReaderException;
import at.ixdavan.genome.biojava.io.GenericEntry;
import at.ixdavan.genome.biojava.seq.BioSequence;
import at.ixdavan.genome.biojava.seq.fastq.reader.FastqReader;
import at.ixdavan.genome.biojava.seq.fastq.reader.PEFastqReader;
import at.ixdavan.genome.biojava.seq.fastq.writer.FastqSequenceOutputStream;
import at.ixdavan.genome.biojava.seq.fastq.writer.PEFastqSequenceOutputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import junit.framework.TestCase;

/**
 * Excercise file I/O functionality.
 * 
 * 
 */
public class FastqIOTest extends TestCase	{

	public void testGZipStream() 
		throws GenericEntryReaderException, IOException	{

		String file = "testdata" + File.separator + "sequences_1.fq.gz" ;
		// Only the path of the gzipped file is handed over here, while the tricky test wraps the
		// stream in GZIPInputStream itself.
		FastqReader zipped_stream = new FastqReader(file);
		BioSequence sequence;
		SimpleFastqParser fqp = new SimpleFastqParser();
		GenericEntry entry;
		int counter = 0;
		// The next call runs before the counter check, so once counter reaches 10 an eleventh
		// entry is still read before the loop stops; at most ten are parsed.
		while ( (entry = zipped_stream.next()) != null &&
				counter < 10)	{
			sequence = fqp.parseEntry(entry.getContent(), true);
			System.out.println("Seq: " + sequence.getAccession());
			counter++;
		}		
		zipped_stream.close();
	}

	public void testGZipStreamFqTricky() 
		throws GenericEntryReaderException, IOException	{

		int num_entries = 5;
		String file = "testdata" + File.separator + "tricky_fastq.fq.gz" ;
		FastqReader zipped_stream = 
			new FastqReader(new GZIPInputStream(new FileInputStream(new File(file))));
		BioSequence sequence;
		SimpleFastqParser fqp = new SimpleFastqParser();
		GenericEntry entry;
		int counter = 0;
		// Every entry is read here, so the count must match the five entries exactly.
		while ( (entry = zipped_stream.next()) != null)	{
			sequence = fqp.parseEntry(entry.getContent(), true);
			System.out.println("Seq: " + sequence.getAccession());
			counter++;
		}	
		assertEquals(num_entries, counter);
		zipped_stream.close();
	}

	public void testWrongQualLength() 
	throws IOException	{

	boolean failed = false;
	String file = "testdata" + File.separator + "invalid.fq";
	FastqReader stream;
	// Only GenericEntryReaderException counts as the expected failure. An IOException, for example
	// from a missing file, propagates and fails the test instead.
	try {
		stream = new FastqReader(new FileInputStream(new File(file)));
		BioSequence sequence;
		SimpleFastqParser fqp = new SimpleFastqParser();
		GenericEntry entry;
		int counter = 0;
		while ( (entry = stream.next()) != null)	{
			sequence = fqp.parseEntry(entry.getContent(), true);
			System.out.println("Seq: " + sequence.getAccession());
			counter++;
		}	
		// Because close sits inside the try, it is skipped when the reader throws.
		stream.close();
	} catch (GenericEntryReaderException e) {
		failed = true;
	}
	assertTrue("No exception thrown for invalid fastq file.", failed);
	}

	public void testPEFastqReader()
		throws Exception	{
		
		// defining filenames
		String i1 = "testdata" + File.separator + "p1.fq";
		String i2 = "testdata" + File.separator + "p2.fq";
		// Each output file goes through its own GZIPOutputStream in the shared test pipeline
		// directory.
		String o1 = GlobalTestConstants.TEST_PIPELINE_PATH + File.separator + "o1.fq.gz"; 
		String o2 = GlobalTestConstants.TEST_PIPELINE_PATH + File.separator + "o2.fq.gz";
		
		// test init
		PEFastqReader pe_reader =
			new PEFastqReader(i1, i2, new SimpleFastqParser());
		PEFastqSequenceOutputStream pe_writer =
			new PEFastqSequenceOutputStream(
					new FastqSequenceOutputStream(new GZIPOutputStream(new FileOutputStream(new File(o1)))),
					new FastqSequenceOutputStream(new GZIPOutputStream(new FileOutputStream(new File(o2)))));
		
		// read sequences
		int counter = 0;
		// Each call yields both mates, printed as P1 from index 0 and P2 from index 1; the loop
		// ends when it returns null.
		FastqSequence[] entries = pe_reader.nextParsedEntries();
		while (entries != null)	{
			
			// print and save the first ten entries
			if (counter < 10)	{
				System.out.println("P1: " + entries[0].getHeader());
				System.out.println("P2: " + entries[1].getHeader());
				
				pe_writer.write(entries[0], entries[1]);
			}
			
			counter++;
			entries = pe_reader.nextParsedEntries();
		}
		
		pe_reader.close();
		// The gzip outputs get their trailer only when this close reaches the wrapped
		// GZIPOutputStream objects.
		pe_writer.close();
		
	}
	
}
