package at.ixdavan.genome.biojava.seq.fastq.reader;

import at.ixdavan.genome.biojava.exception.GenericEntryReaderException;
import at.ixdavan.genome.biojava.io.GenericEntry;
import at.ixdavan.genome.biojava.io.GenericEntryParserInterface;
import at.ixdavan.genome.biojava.seq.fastq.FastqSequence;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

import javax.activation.DataSource;

/**
 * Reads two FASTQ sources in lockstep, pairing the nth entry of the first with the nth entry of
 * the second; the sources must list their mates in the same order, since nothing here matches
 * entries by name.
 */
public class PEFastqReader {

  // *************************************** FIELDS **************************************/

  private FastqReader r1, r2;

  // *************************************** CONSTRUCTORS **************************************/

  /**
   * 
   * @param r1
   * @param r2
   */
  public PEFastqReader( FastqReader r1, FastqReader r2 ) {
    // The given readers are used as they are; if one has already advanced, pairs will be offset.
    this.r1 = r1;
    this.r2 = r2;
  } // constructor

  /**
   * 
   * @param is1
   * @param is2
   * @throws GenericEntryReaderException 
   */
  public PEFastqReader( InputStream is1, InputStream is2 ) throws GenericEntryReaderException {

    r1 = new FastqReader( is1 );
    r2 = new FastqReader( is2 );
  } // constructor

  /**
   * 
   * @param is1
   * @param is2
   * @param parser
   * @throws GenericEntryReaderException 
   */
  public PEFastqReader( InputStream is1, InputStream is2,
      GenericEntryParserInterface<FastqSequence> parser ) throws GenericEntryReaderException {

    // The same parser instance is shared by both readers.
    r1 = new FastqReader( is1, parser );
    r2 = new FastqReader( is2, parser );
  } // constructor

  /**
   * 
   * @param is1
   * @param is2
   * @param readAheadLimit
   * @throws GenericEntryReaderException 
   */
  public PEFastqReader( InputStream is1, InputStream is2, int readAheadLimit ) throws GenericEntryReaderException {

    r1 = new FastqReader( is1, readAheadLimit );
    r2 = new FastqReader( is2, readAheadLimit );
  } // constructor

  /**
   * 
   * @param is1
   * @param is2
   * @param parser
   * @param readAheadLimit
   * @throws GenericEntryReaderException 
   */
  public PEFastqReader( InputStream is1, InputStream is2,
      GenericEntryParserInterface<FastqSequence> parser, int readAheadLimit ) throws GenericEntryReaderException {

    r1 = new FastqReader( is1, parser, readAheadLimit );
    r2 = new FastqReader( is2, parser, readAheadLimit );
  } // constructor

  /**
   * 
   * @param filePath1
   * @param filePath2
   * @throws FileNotFoundException
   * @throws GenericEntryReaderException 
   */
  public PEFastqReader( String filePath1, String filePath2 ) throws FileNotFoundException, GenericEntryReaderException {

    r1 = new FastqReader( filePath1 );
    r2 = new FastqReader( filePath2 );
  } // constructor

  /**
   * 
   * @param filePath1
   * @param filePath2
   * @param parser
   * @throws FileNotFoundException
   * @throws GenericEntryReaderException 
   */
  public PEFastqReader( String filePath1, String filePath2,
      GenericEntryParserInterface<FastqSequence> parser ) throws FileNotFoundException, GenericEntryReaderException {

    r1 = new FastqReader( filePath1, parser );
    r2 = new FastqReader( filePath2, parser );
  } // constructor

  /**
   * 
   * @param filePath1
   * @param filePath2
   * @param readAheadLimit
   * @throws FileNotFoundException
   * @throws GenericEntryReaderException 
   */
  public PEFastqReader( String filePath1, String filePath2, int readAheadLimit ) throws FileNotFoundException, GenericEntryReaderException {

    r1 = new FastqReader( filePath1, readAheadLimit );
    r2 = new FastqReader( filePath2, readAheadLimit );
  } // constructor

  /**
   * 
   * @param filePath1
   * @param filePath2
   * @param readAheadLimit
   * @param parser
   * @throws FileNotFoundException
   * @throws GenericEntryReaderException 
   */
  public PEFastqReader( String filePath1, String filePath2, int readAheadLimit,
      GenericEntryParserInterface<FastqSequence> parser ) throws FileNotFoundException, GenericEntryReaderException {

    r1 = new FastqReader( filePath1, readAheadLimit, parser );
    r2 = new FastqReader( filePath2, readAheadLimit, parser );
  } // constructor

  /**
   * 
   * @param file1
   * @param file2
   * @throws FileNotFoundException
   * @throws GenericEntryReaderException 
   */
  public PEFastqReader( File file1, File file2 ) throws FileNotFoundException, GenericEntryReaderException {

    r1 = new FastqReader( file1 );
    r2 = new FastqReader( file2 );
  } // constructor

  /**
   * 
   * @param file1
   * @param file2
   * @param parser
   * @throws FileNotFoundException
   * @throws GenericEntryReaderException 
   */
  public PEFastqReader( File file1, File file2,
      GenericEntryParserInterface<FastqSequence> parser ) throws FileNotFoundException, GenericEntryReaderException {

    r1 = new FastqReader( file1, parser );
    r2 = new FastqReader( file2, parser );
  } // constructor

  /**
   * 
   * @param file1
   * @param file2
   * @param readAheadLimit
   * @throws FileNotFoundException
   * @throws GenericEntryReaderException 
   */
  public PEFastqReader( File file1, File file2, int readAheadLimit ) throws FileNotFoundException, GenericEntryReaderException {

    r1 = new FastqReader( file1, readAheadLimit );
    r2 = new FastqReader( file2, readAheadLimit );
  } // constructor

  /**
   * 
   * @param file1
   * @param file2
   * @param readAheadLimit
   * @param parser
   * @throws FileNotFoundException
   * @throws GenericEntryReaderException 
   */
  public PEFastqReader( File file1, File file2, int readAheadLimit,
      GenericEntryParserInterface<FastqSequence> parser ) throws FileNotFoundException, GenericEntryReaderException {

    r1 = new FastqReader( file1, readAheadLimit, parser );
    r2 = new FastqReader( file2, readAheadLimit, parser );
  } // constructor

  /**
   * 
   * @param datasource1
   * @param datasource2
   * @throws GenericEntryReaderException 
   */
  public PEFastqReader( DataSource datasource1, DataSource datasource2 ) throws GenericEntryReaderException {

    r1 = new FastqReader( datasource1 );
    r2 = new FastqReader( datasource2 );
  } // constructor

  /**
   * 
   * @param datasource1
   * @param datasource2
   * @param parser
   * @throws GenericEntryReaderException 
   */
  public PEFastqReader( DataSource datasource1, DataSource datasource2,
      GenericEntryParserInterface<FastqSequence> parser ) throws GenericEntryReaderException {

    r1 = new FastqReader( datasource1, parser );
    r2 = new FastqReader( datasource2, parser );
  } // constructor

  /**
   * 
   * @param datasource1
   * @param datasource2
   * @param readAheadLimit
   * @throws GenericEntryReaderException 
   */
  public PEFastqReader( DataSource datasource1, DataSource datasource2, int readAheadLimit ) throws GenericEntryReaderException {

    r1 = new FastqReader( datasource1, readAheadLimit );
    r2 = new FastqReader( datasource2, readAheadLimit );
  } // constructor

  /**
   * 
   * @param datasource1
   * @param datasource2
   * @param readAheadLimit
   * @param parser
   * @throws GenericEntryReaderException 
   */
  public PEFastqReader( DataSource datasource1, DataSource datasource2, int readAheadLimit,
      GenericEntryParserInterface<FastqSequence> parser ) throws GenericEntryReaderException {

    r1 = new FastqReader( datasource1, readAheadLimit, parser );
    r2 = new FastqReader( datasource2, readAheadLimit, parser );
  } // constructor

  // *************************************** METHODS **************************************/

  /**
   * 
   * @return
   * @throws GenericEntryReaderException 
   */
  public GenericEntry[] next() throws GenericEntryReaderException {

    GenericEntry[] entries = new GenericEntry[2];

    // Both readers are always advanced, even when the first has run out, so the second may lose an
    // entry that is never returned.
    entries[0] = r1.next();
    entries[1] = r2.next();

    // The pair ends as soon as either side is exhausted; leftover entries in the longer source are
    // not reported as a mismatch.
    if( entries[0] == null || entries[1] == null )
      return null;
    return entries;
  } // next

  /**
   * 
   * @return
   * @throws GenericEntryReaderException 
   */
  public FastqSequence[] nextParsedEntries() throws GenericEntryReaderException {

    FastqSequence[] parsedEntries = new FastqSequence[2];

    parsedEntries[0] = r1.nextParsedEntry();
    parsedEntries[1] = r2.nextParsedEntry();

    // Same rule as for raw entries: a null on either side ends the pair stream.
    if( parsedEntries[0] == null || parsedEntries[1] == null )
      return null;
    return parsedEntries;
  } // nextParsedEntries

  public void close() {

    r1.close();
    r2.close();
  } // close

  /**
   * 
   * @return
   */
  public GenericEntryParserInterface<FastqSequence> getParser() {

    // Only the first reader's parser is returned; the second reader's parser is assumed to be the
    // same one or an equivalent.
    return r1.getParser();
  } // getParser

  /**
   * 
   * @return
   */
  public int[] getCurrentLineNumbers() {

    int[] lineNo = new int[2];

    // Line numbers are read separately from each reader and can differ when entries span different
    // numbers of lines.
    lineNo[0] = r1.getCurrentLineNumber();
    lineNo[1] = r2.getCurrentLineNumber();

    return lineNo;
  } // getCurrentLineNumbers

  /**
   * 
   * @return
   */
  public String[] getCompleteContentOfCurrentEntry() {

    String[] content = new String[2];

    content[0] = r1.getCompleteContentOfCurrentEntry();
    content[1] = r2.getCompleteContentOfCurrentEntry();

    // Null if either reader has no current entry, so callers never receive half a pair.
    if( content[0] == null || content[1] == null )
      return null;
    return content;
  } // getCompleteContentOfCurrentEntry

} // class PEFastqReader
