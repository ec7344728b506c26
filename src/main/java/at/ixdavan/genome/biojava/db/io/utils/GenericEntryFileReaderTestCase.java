/*
 * Reads the FASTA file at FASTA_PATH through a GenericEntryReader set up with a
 * FastaFormatDefinition. It calls next() until it returns null and asserts that exactly four
 * entries were read. Either checked exception is printed and then fails the test.
 */
package at.ixdavan.genome.biojava.db.io.utils;

import at.ixdavan.genome.alltestsuites.GlobalTestConstants;
import at.ixdavan.genome.biojava.exception.GenericEntryReaderException;
import at.ixdavan.genome.biojava.io.GenericEntry;
import at.ixdavan.genome.biojava.io.GenericEntryReader;
import at.ixdavan.genome.biojava.seq.fasta.FastaFormatDefinition;
import at.ixdavan.genome.biojava.seq.fasta.FastaSequence;

import java.io.FileNotFoundException;

import junit.framework.TestCase;

/**
 * Test case for the GenericEntryReader
 *
 */
public class GenericEntryFileReaderTestCase extends TestCase implements GlobalTestConstants{

	/**
	 * Tests the genericEntryReader
	 */
	public void testNext(){
		System.out.println("Test Next(): ");
		
		FastaFormatDefinition fasta_format_definition = new FastaFormatDefinition();	
		GenericEntryReader<FastaSequence> file_reader = null;
		try{
			file_reader = new GenericEntryReader<FastaSequence>(FASTA_PATH, fasta_format_definition);
			assertNotNull("The filereader could not be created", file_reader);
			
			// A null from next() marks the end of the file, so the first call must not return
			// null.
			GenericEntry entry = file_reader.next();
			assertNotNull("The first entry from file could not be read", entry);	
			int counter = 0;
			while(entry != null){
				counter ++;
				System.out.println("\tCounter: " + counter + "\n" + entry);
				entry = file_reader.next();				
			}
			// The file at FASTA_PATH is expected to hold exactly four entries.
			assertTrue("The amount of sequences in file are not valid", (counter == 4));				
			file_reader.close();
	

		}catch(FileNotFoundException e){
			e.printStackTrace();
			// assertNull on the caught, non-null exception always fails, which turns a checked
			// exception into a test failure.
			assertNull(e);
		} catch (GenericEntryReaderException e) {
			e.printStackTrace();
			assertNull(e);
		}
		
	}
}
