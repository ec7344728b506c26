/*
 * JUnit test that detects the FASTA format of the shared test file and reads it entry by entry
 * through GenericEntryReader, using that parser's format definition. It asserts that each parsed
 * FastaSequence is non-null and prints its accession.
 */
package at.ixdavan.genome.biojava.io;

import at.ixdavan.genome.alltestsuites.GlobalTestConstants;
import at.ixdavan.genome.biojava.exception.GenericEntryReaderException;
import at.ixdavan.genome.biojava.seq.fasta.FastaParserChooser;
import at.ixdavan.genome.biojava.seq.fasta.FastaSequence;
import at.ixdavan.genome.biojava.seq.fasta.GenericFastaParser;

import java.io.File;
import java.io.IOException;

import org.junit.Assert;
import org.junit.Test;

public class GenericEntryFileReaderTest 
{

  public GenericEntryFileReaderTest() 
  {
  }

  @Test
  public void testReadingOfFile()
  {
    GenericFastaParser parser = null;
    // Both checked exceptions are caught and only printed, so a failure to open or read the file
    // does not fail the test.
    try {
      parser = FastaParserChooser.determineFastaFormat(new File( GlobalTestConstants.FASTA_PATH));
      GenericEntryReader<FastaSequence> reader = new GenericEntryReader<FastaSequence>(GlobalTestConstants.FASTA_PATH,parser.getFormatDefinition());
      GenericEntry entry = null;
      // next() returning null ends the input.
      while ( (entry = reader.next() ) != null ) 
      {
        FastaSequence fasta_seq = parser.parseEntry(entry,true);
        Assert.assertNotNull(fasta_seq);
        System.out.println(fasta_seq.getAccession());
      }
    } catch (IOException err) {
      err.printStackTrace();
    } catch (GenericEntryReaderException err) {
      err.printStackTrace();
    }
  }
}
