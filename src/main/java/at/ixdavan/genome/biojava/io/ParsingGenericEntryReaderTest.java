/*
 * Reads each entry of the FASTA test file with GenericEntryReader.nextParsedEntry, using the
 * parser that FastaParserChooser picks for that file, and prints each header; the loop ends when
 * nextParsedEntry returns null.
 */
package at.ixdavan.genome.biojava.io;

import at.ixdavan.genome.alltestsuites.GlobalTestConstants;
import at.ixdavan.genome.biojava.exception.GenericEntryReaderException;
import at.ixdavan.genome.biojava.seq.fasta.FastaParserChooser;
import at.ixdavan.genome.biojava.seq.fasta.FastaSequence;
import at.ixdavan.genome.biojava.seq.fasta.GenericFastaParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.junit.Assert;
import org.junit.Test;

public class ParsingGenericEntryReaderTest {

  @Test
  public void testNextParsedEntry(){
    GenericFastaParser format = null;
    try {
      // The parser must exist before the reader is built, because the reader takes it as its
      // format.
      format = FastaParserChooser.determineFastaFormat(new File (GlobalTestConstants.FASTA_PATH));
      GenericEntryReader<FastaSequence> parse_reader = new GenericEntryReader<FastaSequence>(new FileInputStream(GlobalTestConstants.FASTA_PATH), format);
      FastaSequence fasta_seq = null;
      while((fasta_seq = parse_reader.nextParsedEntry()) != null){
        Assert.assertNotNull(fasta_seq);
        System.out.println(fasta_seq.getHeader());
      }
    } catch (IOException e) {
      e.printStackTrace();
      // The caught exception is never null here, so this assertion always fails the test on an I/O
      // error.
      Assert.assertNull(e);
    } catch (GenericEntryReaderException e) {
      e.printStackTrace();
      Assert.assertNull(e);
    }
  }
}
