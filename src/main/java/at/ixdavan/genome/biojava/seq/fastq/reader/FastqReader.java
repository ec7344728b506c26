package at.ixdavan.genome.biojava.seq.fastq.reader;

import at.ixdavan.genome.biojava.exception.GenericEntryReaderException;
import at.ixdavan.genome.biojava.io.GenericEntry;
import at.ixdavan.genome.biojava.io.GenericEntryParserInterface;
import at.ixdavan.genome.biojava.io.GenericEntryReader;
import at.ixdavan.genome.biojava.seq.fastq.FastqFormatDefinition;
import at.ixdavan.genome.biojava.seq.fastq.FastqSequence;
import at.ixdavan.genome.biojava.seq.fastq.GenericFastqParser;
import at.ixdavan.genome.util.StringUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import javax.activation.DataSource;

public class FastqReader
    extends GenericEntryReader<FastqSequence> {

  // *************************************** FIELDS **************************************/

  private GenericEntry current_entry_ = null;

  /**
   * Bytes the stream may read after the mark and still be reset; an entry's header plus sequence
   * lines must fit in this many characters.
   */
  private int read_ahead_limit_ = 500;

  // *************************************** CONSTRUCTORS **************************************/

  /**
   * 
   * @param input_stream
   * @throws GenericEntryReaderException
   */
  public FastqReader( InputStream input_stream ) throws GenericEntryReaderException {

    super( input_stream, new FastqFormatDefinition() );

  } // constructor

  /**
   * 
   * @param input_stream
   * @param parser
   * @throws GenericEntryReaderException
   */
  public FastqReader( InputStream input_stream, GenericEntryParserInterface<FastqSequence> parser )
      throws GenericEntryReaderException {

    super( input_stream, parser );

  } // constructor

  /**
   * 
   * @param input_stream
   * @param read_ahead_limit
   * @throws GenericEntryReaderException
   */
  public FastqReader( InputStream input_stream, int read_ahead_limit )
      throws GenericEntryReaderException {

    super( input_stream, new FastqFormatDefinition() );
    read_ahead_limit_ = read_ahead_limit;
  } // constructor

  /**
   * 
   * @param input_stream
   * @param parser
   * @param read_ahead_limit
   * @throws GenericEntryReaderException
   */
  public FastqReader( InputStream input_stream, GenericEntryParserInterface<FastqSequence> parser,
      int read_ahead_limit ) throws GenericEntryReaderException {

    super( input_stream, parser );
    read_ahead_limit_ = read_ahead_limit;

  } // constructor

  /**
   * 
   * @param file_path
   * @throws FileNotFoundException
   * @throws GenericEntryReaderException
   */
  public FastqReader( String file_path ) throws FileNotFoundException, GenericEntryReaderException {

    try {
      // A compressed file is detected by trying to open it as gzip; if the header does not match,
      // the file is reopened as plain text from the start.
      input_stream_ = new GZIPInputStream( createFileInputStream( file_path ) );
    } catch( IOException e ) {
      input_stream_ = createFileInputStream( file_path );
    }
    initGenericEntryReader( new FastqFormatDefinition() );

  } // constructor

  /**
   * 
   * @param file_path
   * @param parser
   * @throws FileNotFoundException
   * @throws GenericEntryReaderException
   */
  public FastqReader( String file_path, GenericEntryParserInterface<FastqSequence> parser )
      throws FileNotFoundException, GenericEntryReaderException {

    try {
      input_stream_ = new GZIPInputStream( createFileInputStream( file_path ) );
    } catch( IOException e ) {
      input_stream_ = createFileInputStream( file_path );
    }

    // The null check comes after the stream is opened, so a null parser still leaves that file
    // stream open.
    if( parser == null ) {
      throw new GenericEntryReaderException( "Specified parser is null." );
    }
    parser_ = parser;
    initGenericEntryReader( new FastqFormatDefinition() );

  } // constructor

  /**
   * 
   * @param file_path
   * @param read_ahead_limit
   * @throws FileNotFoundException
   * @throws GenericEntryReaderException
   */
  public FastqReader( String file_path, int read_ahead_limit )
      throws FileNotFoundException, GenericEntryReaderException {

    try {
      input_stream_ = new GZIPInputStream( createFileInputStream( file_path ) );
    } catch( IOException e ) {
      input_stream_ = createFileInputStream( file_path );
    }
    initGenericEntryReader( new FastqFormatDefinition() );
    // Set after initialization, so the limit only takes effect for the first next() call and later
    // ones, not during init.
    read_ahead_limit_ = read_ahead_limit;

  } // constructor

  /**
   * 
   * @param file_path
   * @param read_ahead_limit
   * @param parser
   * @throws FileNotFoundException
   * @throws GenericEntryReaderException
   */
  public FastqReader( String file_path, int read_ahead_limit,
      GenericEntryParserInterface<FastqSequence> parser )
      throws FileNotFoundException, GenericEntryReaderException {

    try {
      input_stream_ = new GZIPInputStream( createFileInputStream( file_path ) );
    } catch( IOException e ) {
      input_stream_ = createFileInputStream( file_path );
    }

    if( parser == null ) {
      throw new GenericEntryReaderException( "Specified parser is null." );
    }
    parser_ = parser;
    initGenericEntryReader( new FastqFormatDefinition() );
    read_ahead_limit_ = read_ahead_limit;

  } // constructor

  /**
   * 
   * @param file
   * @throws FileNotFoundException
   * @throws GenericEntryReaderException
   */
  public FastqReader( File file ) throws FileNotFoundException, GenericEntryReaderException {

    try {
      input_stream_ = new GZIPInputStream( createFileInputStream( file ) );
    } catch( IOException e ) {
      input_stream_ = createFileInputStream( file );
    }
    initGenericEntryReader( new FastqFormatDefinition() );

  } // constructor

  /**
   * 
   * @param file
   * @param parser
   * @throws FileNotFoundException
   * @throws GenericEntryReaderException
   */
  public FastqReader( File file, GenericEntryParserInterface<FastqSequence> parser )
      throws FileNotFoundException, GenericEntryReaderException {

    try {
      input_stream_ = new GZIPInputStream( createFileInputStream( file ) );
    } catch( IOException e ) {
      input_stream_ = createFileInputStream( file );
    }

    if( parser == null ) {
      throw new GenericEntryReaderException( "Specified parser is null." );
    }
    parser_ = parser;
    initGenericEntryReader( new FastqFormatDefinition() );

  } // constructor

  /**
   * 
   * @param file
   * @param read_ahead_limit
   * @throws FileNotFoundException
   * @throws GenericEntryReaderException
   */
  public FastqReader( File file, int read_ahead_limit )
      throws FileNotFoundException, GenericEntryReaderException {

    // Only the File constructors that take a read-ahead limit reject a null file with this
    // exception.
    if( file == null ) {
      throw new GenericEntryReaderException( "file == null" );
    }
    try {
      input_stream_ = new GZIPInputStream( createFileInputStream( file ) );
    } catch( IOException e ) {
      input_stream_ = createFileInputStream( file );
    }
    initGenericEntryReader( new FastqFormatDefinition() );
    read_ahead_limit_ = read_ahead_limit;

  } // constructor

  /**
   * 
   * @param file
   * @param read_ahead_limit
   * @param parser
   * @throws FileNotFoundException
   * @throws GenericEntryReaderException
   */
  public FastqReader( File file, int read_ahead_limit,
      GenericEntryParserInterface<FastqSequence> parser )
      throws FileNotFoundException, GenericEntryReaderException {

    if( file == null ) {
      throw new GenericEntryReaderException( "file == null" );
    }
    try {
      input_stream_ = new GZIPInputStream( createFileInputStream( file ) );
    } catch( IOException e ) {
      input_stream_ = createFileInputStream( file );
    }

    if( parser == null ) {
      throw new GenericEntryReaderException( "Specified parser is null." );
    }
    parser_ = parser;

    initGenericEntryReader( new FastqFormatDefinition() );
    read_ahead_limit_ = read_ahead_limit;

  } // constructor

  /**
   * 
   * @param datasource
   * @throws GenericEntryReaderException
   */
  public FastqReader( DataSource datasource ) throws GenericEntryReaderException {

    super( datasource, new FastqFormatDefinition() );

  } // constructor

  /**
   * 
   * @param datasource
   * @param parser
   * @throws GenericEntryReaderException
   */
  public FastqReader( DataSource datasource, GenericEntryParserInterface<FastqSequence> parser )
      throws GenericEntryReaderException {

    super( datasource, parser );

  } // constructor

  /**
   * 
   * @param datasource
   * @param read_ahead_limit
   * @throws GenericEntryReaderException
   */
  public FastqReader( DataSource datasource, int read_ahead_limit )
      throws GenericEntryReaderException {

    super( datasource, new FastqFormatDefinition() );
    read_ahead_limit_ = read_ahead_limit;

  } // constructor

  /**
   * 
   * @param datasource
   * @param read_ahead_limit
   * @param parser
   * @throws GenericEntryReaderException
   */
  public FastqReader( DataSource datasource, int read_ahead_limit,
      GenericEntryParserInterface<FastqSequence> parser )
      throws GenericEntryReaderException {

    super( datasource, parser );
    read_ahead_limit_ = read_ahead_limit;

  } // constructor

  // *************************************** METHODS **************************************/

  @Override
  public GenericEntry next() throws GenericEntryReaderException {

    String line = null;

    try {
      // The entry's sequence starts where the previous call stopped reading; this position is
      // later used to measure the sequence block by byte span.
      long seqStartPosition = in.getFilePointer();
      long seqLength = 0;

      // mark position
      in.mark( read_ahead_limit_ );

      // loop file
      while( ( line = in.readLine() ) != null ) {

        // The second delimiter line marks the start of the quality section, and only counts while
        // seqLength is still 0, so a quality line that happens to begin with the same character is
        // treated as quality, not as a new delimiter.
        if( line.startsWith( entry_definition_.getSndEntryDelimiter() ) && seqLength == 0 ) {
          // +++ we already reached the quality section for the current entry

          // calculate sequence length
          char[] sequence = new char[ (int) ( endPosition - seqStartPosition ) ];
          // Rewinds to the mark set before the loop, so the span from the entry start to the last
          // sequence line can be read again; this only works if that span fits within
          // read_ahead_limit_, otherwise reset fails with an IOException.
          in.reset();
          in.read( sequence, 0, (int) ( endPosition - seqStartPosition ) );

          // Line terminators are not bases, so they are subtracted; a sequence of 60 chars over two
          // 30-char lines read as 61 chars with one newline gives seqLength 60.
          seqLength = sequence.length - StringUtils.count( sequence, '\n' )
              - StringUtils.count( sequence, '\r' );

          // skip the quality delimiter line in file
          in.skip( line.length() + 1 + in.getLineTermination() );
        } else if( line.startsWith( entry_definition_.getEntryDelimiter() ) && seqLength == 0 ) {
          // +++ we reached the new entry but didn't reach the quality section of the last entry; therefore, break here and return last entry

          // construct current entry
          current_entry_ = new GenericEntry( content_.toString(), startPosition, content_.length() );

          // prepare fields for next entry
          startPosition += content_.length();
          // The line that starts the next entry is moved into a fresh buffer, so the next call
          // resumes with that header already collected.
          ++currentEntry;
          content_ = new StringBuffer();

          content_.append( line + "\n" );

          // break here and return the current entry
          break;
        } else if( seqLength != 0 ) {
          // +++ we are in quality part

          int len = line.length();

          // Each quality line uses up as many bases as it has characters; when seqLength drops
          // back to exactly 0, the next line starting with the entry delimiter is taken as a new
          // record.
          seqLength = seqLength - len + StringUtils.count( line.toCharArray(), '\n' );
          // A quality part longer than its sequence is rejected rather than silently carried into
          // the next entry.
          if( seqLength < 0 ) {
            // we should not get more than the length of the sequence
            throw new GenericEntryReaderException( "Problem reading content '" + content_
                + "' - Quality length must not be longer than its sequence length." );
          }
        }

        content_.append( line + "\n" );
        // endPosition points at the last byte of the line just appended and is what the sequence
        // length measurement above reads up to.
        endPosition = in.getFilePointer() - 1;
      } // while

      // handle end of file
      if( line == null ) {

        // content_ is set to null after the final entry is returned, so every later call at end of
        // input returns null.
        if( content_ == null ) {
          current_entry_ = null;
        } else {
          current_entry_ = new GenericEntry( content_.toString(), startPosition, content_.length() );
          content_ = null;
        }
      }
    } catch( IOException e ) {

      e.printStackTrace();
      current_entry_ = null;
      throw new GenericEntryReaderException( "Problem reading entry: " + e.getMessage() );
    }

    return current_entry_;
  } // next

  /**
   * 
   * @return
   */
  public String[] getAccessionsOfCurrentEntry() {

    // Accessions and descriptions are only available when the parser is a GenericFastqParser and
    // an entry has been read; otherwise null is returned.
    if( parser_ instanceof GenericFastqParser && current_entry_ != null ) {

      GenericFastqParser generic_fastq_parser_ = (GenericFastqParser) parser_;
      return generic_fastq_parser_.getAccessions( current_entry_.getContent() );
    } else {
      return null;
    }
  } // getAccessionsOfCurrentEntry

  /**
   * 
   * @return
   */
  public String[] getDescriptionsOfCurrentEntry() {

    if( parser_ instanceof GenericFastqParser && current_entry_ != null ) {

      GenericFastqParser generic_fastq_parser_ = (GenericFastqParser) parser_;
      return generic_fastq_parser_.getDescriptions( current_entry_.getContent() );
    } else {
      return null;
    }
  } // getDescriptionsOfCurrentEntry

  /**
   * 
   * @return
   */
  public String getCompleteContentOfCurrentEntry() {

    if( current_entry_ == null ) {
      return null;
    } else {
      // Trimmed to drop the trailing newline added after every stored line.
      return current_entry_.getContent().trim();
    }
  } // getCompleteContentOfCurrentEntry

} // class FastqReader
