package at.ixdavan.genome.util;

import at.ixdavan.genome.util.index.IndexFileException;
import at.ixdavan.genome.util.index.IndexedLineNumberHeaderReader;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * A reader for files with an enormous amount of lines. Every
 * numberOfLinesForIndex lines the line number and the byte position are
 * written to an index file, so that a range of lines can be read without
 * reading the whole file before it.
 * </br>
 * </br>
 * If we want to read a file through an index file we need a header file and an
 * index file.
 */

public class IndexedLineNumberReader
{

  protected String headerFilePath_;
  protected String indexFilePath_;
  protected String dataFilePath_;

  /**
   * Zero means the header has not been read yet, so readLines reads it on first use. The data-file
   * constructor sets it nonzero, so the header is not read there.
   */
  protected int numberOfLinesForIndex_;
  protected int numberOfLines_;

  // cached values
  private boolean cacheIndexFile_;
  /**
   * Keyed by entry position in the index file. Filled once by readIndexFileWhole, and only when
   * caching is on.
   */
  private Hashtable<Integer,Integer> cachedLine_;
  private Hashtable<Integer,Long> cachedIndex_;

  /**
   * For creation of an empty index file <br>
   * 
   * @param headerFilePath  If you want to create an index file please set the right
   *          path to store the header file.
   * @param indexFilePath  If you want to create an index file please set the right
   *          path to store the index file.
   * @param dataFilePath  If you want to create an index file please set the right
   *          path to the original data file.
   * @param cacheIndexFile  whether the whole index file is read into memory
   */
  public IndexedLineNumberReader(String headerFilePath,
      String indexFilePath,
      String dataFilePath,
      boolean cacheIndexFile)
  {
    headerFilePath_ = headerFilePath;
    indexFilePath_ = indexFilePath;
    dataFilePath_ = dataFilePath;
    numberOfLinesForIndex_ = 0;
    numberOfLines_ = 0;
    cacheIndexFile_ = cacheIndexFile;
  }

  /**
   * Constructor for creation of an empty index file
   * 
   * @param dataFilePath
   *          path to the original data file which should be indexed.
   * @param numberOfLinesForIndex
   *          after how many lines an index entry is written
   */
  public IndexedLineNumberReader(String dataFilePath, int numberOfLinesForIndex)
  {
    this(null, null, dataFilePath, false);
    numberOfLinesForIndex_ = numberOfLinesForIndex;
  }

  /**
   * Constructor to read an indexed file through its header file
   * 
   * @param headerFilePath
   *          path to the header file.
   * @param cacheIndexFile
   *          whether the whole index file is read into memory
   */
  public IndexedLineNumberReader(String headerFilePath, boolean cacheIndexFile)
  {
    this(headerFilePath, null, null, cacheIndexFile);
  }

  /**
   * Reads linenumbers from file, the lower limit is included, the upper limit
   * is not
   * 
   * @param linenumberFrom
   *          lower limit
   * @param linenumberTo
   *          upper limit
   * @return array of strings presenting each a line
   * @throws IndexFileException
   */
  public String[] readLines(int linenumberFrom, int linenumberTo)
      throws IndexFileException
  {
    String[] returnVal = null;
    Vector<String> readFileLines = new Vector<String>();

    // Read header only from filesystem if not previously read
    if (numberOfLinesForIndex_ == 0)
    {
      readHeader();
    }
    if (indexFilePath_ == null || indexFilePath_.length() < 1)
    {
      throw new IndexFileException(
          "If you want to read from a indexed file the index file must be defined");
    }
    if (dataFilePath_ == null || dataFilePath_.length() < 1)
    {
      throw new IndexFileException(
          "If you want to read from a indexed file the data file must be defined");
    }
    // The cache is loaded only while it is empty, so later changes to the index file are not
    // picked up by this instance.
    if (cacheIndexFile_ && (cachedIndex_ == null || cachedIndex_.size() < 1))
    {
      readIndexFileWhole();
    }
    // A start at or beyond the total line count yields an empty array.
    if (linenumberFrom < numberOfLines_)
    {
      // Finds the index entry at or before linenumberFrom, which is linenumberFrom /
      // numberOfLinesForIndex_. With an interval of 100, a start of 250 counts entries for 0, 100
      // and 200 to 3 and steps back to 2. A start of 200 counts 2 and keeps it.
      int otherEntryForIndex = 0;
      for (int i = 0; i != linenumberFrom && i < linenumberFrom; i += numberOfLinesForIndex_)
      {
        otherEntryForIndex++;
      }
      if (otherEntryForIndex > 0
          && linenumberFrom % numberOfLinesForIndex_ != 0)
      {
        otherEntryForIndex -= 1;
      }

      int skippedLines = 0;
      long skipBytes = 0;
      if (cacheIndexFile_)
      {
        skippedLines = cachedLine_.get(otherEntryForIndex);
        skipBytes = cachedIndex_.get(otherEntryForIndex);
      }
      else
      {
        // read index from filesystem
        RandomAccessFile streamIndex;
        try
        {
          streamIndex = new RandomAccessFile(indexFilePath_, "r");
          // Each entry is 12 bytes, an int line number followed by a long byte offset, so entry 3
          // starts at byte 36.
          streamIndex.seek(12 * otherEntryForIndex);
          skippedLines = streamIndex.readInt();
          skipBytes = streamIndex.readLong();
          streamIndex.close();
        }
        catch (IOException e)
        {
          throw new IndexFileException(e.getMessage());
        }
      }

      // open the data file at the indexed byte position
      BufferedReader lreader = null;
      RandomAccessFile streamData = null;
      String nextLine = "";
      try
      {
        streamData = new RandomAccessFile(dataFilePath_, "r");
        streamData.seek(skipBytes);
        lreader = new BufferedReader(new FileReader(streamData.getFD()));

        // Reading starts at the indexed line, not at linenumberFrom, and skippedLines tracks the
        // current line number. Lines before linenumberFrom are read and dropped. The loop stops at
        // linenumberTo or after the last line, whichever comes first.
        while (linenumberTo > skippedLines && numberOfLines_ > skippedLines)
        {
          nextLine = lreader.readLine();
          // collect only coming lines
          if (linenumberFrom <= skippedLines)
          {
            readFileLines.add(nextLine);
          }
          skippedLines++;
        }
        // we stop when we are after linenumberTo
      }
      catch (IOException e)
      {
        throw new IndexFileException(e.getMessage());
      }
      finally
      {
        try
        {
          if (lreader != null && streamData != null)
          {
            streamData.close();
          }
        }
        catch (IOException x)
        {
          // do nothing
        }
      }
    }

    // build the array
    returnVal = new String[readFileLines.size()];
    for (int i = 0; i != readFileLines.size(); i++)
    {
      returnVal[i] = readFileLines.get(i);
    }
    return returnVal;
  }

  /**
   * Fills the index file with data, create header file data
   * 
   * @throws IndexFileException
   */
  public void createIndexFile() throws IndexFileException
  {
    if (dataFilePath_ == null || dataFilePath_.length() < 1)
    {
      throw new IndexFileException(
          "If you want to create an index file the data path must be set");
    }
    else
    {
      // get filename to create missing files
      String nameWithoutPostfix = removePostFixIfAny(dataFilePath_);

      if (indexFilePath_ == null || indexFilePath_.length() < 1)
      {
        // Missing paths come from the data path without its last extension, so data.txt gives
        // data.idx and data.head.
        indexFilePath_ = nameWithoutPostfix + ".idx";
      }
      if (headerFilePath_ == null || headerFilePath_.length() < 1)
      {
        headerFilePath_ = nameWithoutPostfix + ".head";
      }

      // data input stream
      BufferedRAFReader streamData = null;
      // index output stream
      DataOutputStream streamIndex = null;
      try
      {
        // start in the first line, no index so far
        long currentLineStart = 0;

        int limit = 0;
        streamData = new BufferedRAFReader(new FileReader(dataFilePath_));

        // write output
        streamIndex = new DataOutputStream(new BufferedOutputStream(
            new FileOutputStream(indexFilePath_)));

        while (streamData.readLine() != null)
        {
          // index begins with 0
          limit = streamData.getCurrentLine() - 1;
          // every numberOfLinesForIndex_ lines write to index file
          if (limit % numberOfLinesForIndex_ == 0)
          {
            // One entry is written for lines 0, N, 2N and so on, in the 12-byte layout that
            // readLines seeks in.
            streamIndex.writeInt(limit);
            streamIndex.writeLong(currentLineStart);
          }
          // The offset is the byte position just after the line terminator in the data file.
          currentLineStart = streamData.getFilePointer();
        }

        // limit holds the zero-based last line, so adding one gives the line count. An empty file
        // records 0 lines.
        if (streamData.getCurrentLine() > 0)
        {
          limit = limit + 1;
        }
        writeHeaderFile(limit);
      }
      catch (IOException e)
      {
        throw new IndexFileException(e.getMessage());
      }
      finally
      {
        try
        {
          if (streamData != null)
          {
            streamData.close();
          }
          if (streamIndex != null)
          {
            streamIndex.close();
            streamIndex.flush();
          }
        }
        catch (IOException e)
        {
          // do nothing
        }
      }
    }
  }

  /*
   * START: Lesen
   */

  /**
   * Reads the header file. Need it to construct the IndexedLineNumberReader
   * 
   * @throws IndexFileException
   */
  protected void readHeader() throws IndexFileException
  {
    if (headerFilePath_ == null || headerFilePath_.length() < 1)
    {
      throw new IndexFileException(
          "If you want to read from a indexed file the header file must be defined");
    }
    else
    {
      IndexedLineNumberHeaderReader headerReader = new IndexedLineNumberHeaderReader(
          headerFilePath_);
      headerReader.readFile();
      numberOfLinesForIndex_ = headerReader.getNumberOfLinesForIndex();
      // Paths already set take precedence over those stored in the header.
      if (indexFilePath_ == null || indexFilePath_.length() < 1)
      {
        indexFilePath_ = headerReader.getIndexFilePath();
      }
      if (dataFilePath_ == null || dataFilePath_.length() < 1)
      {
        dataFilePath_ = headerReader.getIndexedFilePath();
      }
      numberOfLines_ = headerReader.getNumberOfLinesTotal();
    }
  }

  /**
   * Writes header file
   * 
   * @param limit
   *          for writing header file, number of all lines
   * @throws IOException
   */
  private void writeHeaderFile(int limit) throws IOException
  {
    Properties prop = new Properties();
    // build properties to store
    prop.put("indexFile", indexFilePath_);
    prop.put("indexedFile", dataFilePath_);
    prop.put("numberOfEntriesForIndex", String.valueOf(numberOfLinesForIndex_));
    prop.put("numberOfLines", String.valueOf(limit));
    FileOutputStream out = new FileOutputStream(headerFilePath_);
    prop.store(out, "Header");
    out.close();
    // Keeps the total in memory so this instance can read right after creation without reading the
    // header back.
    numberOfLines_ = limit;
  }

  /*
   * START: Setter
   */

  /**
   * Defines the name of the original data
   * 
   * @param dataFilePath
   *          name of the original data
   */
  public void setDataFilePath_(String dataFilePath)
  {
    dataFilePath_ = dataFilePath;
  }

  /**
   * Defines the name of the file where the information of the index are stored.
   * Needed for writing and reading.
   * 
   * @param headerFilePath
   *          Path to the file.
   */
  public void setHeaderFilePath_(String headerFilePath)
  {
    headerFilePath_ = headerFilePath;
  }

  /**
   * Defines the name of the index file. Only necessary for writing new index
   * files.
   * 
   * @param indexFilePath
   *          Path to the index file
   */
  public void setIndexFilePath_(String indexFilePath)
  {
    indexFilePath_ = indexFilePath;
  }

  /**
   * Defines after how many lines an index entry is written.
   * 
   * @param numberOfLinesForIndex
   *          number for defining the amount
   */
  public void setNumberOfLinesForIndex_(int numberOfLinesForIndex)
  {
    numberOfLinesForIndex_ = numberOfLinesForIndex;
  }

  /**
   * if the path of the index file will be computed automatically, it must be
   * retrieved from the given datafile. The following postfix will be remove:
   * <p>
   * fileName.ext -> fileName
   * 
   * @param fileName
   *          name of file, like fileName
   * @return computed name, without postfix, like fileName
   */
  protected String removePostFixIfAny(String fileName)
  {
    String returnValue = fileName;
    if (fileName.indexOf(".") != -1)
    {
      // Cuts at the last dot only, so a.b.txt becomes a.b.
      returnValue = fileName.substring(0, fileName.lastIndexOf("."));
    }
    return returnValue;
  }

  /**
   * Reads the whole index file into to hashtables
   * 
   * @throws IndexFileException
   */
  private void readIndexFileWhole() throws IndexFileException
  {
    if (indexFilePath_ == null || indexFilePath_.length() < 1)
    {
      throw new IndexFileException(
          "If you want to read from a indexed file the index file must be defined");
    }
    else
    {
      cachedLine_ = new Hashtable<Integer,Integer>();
      cachedIndex_ = new Hashtable<Integer,Long>();
      DataInputStream inStream;
      try
      {
        inStream = new DataInputStream(new FileInputStream(indexFilePath_));
        int count = 0;
        // Entries are read until no bytes remain. The counter matches the entry position that
        // readLines computes.
        while (inStream.available() > 0)
        {
          int currentLine = inStream.readInt();
          long bytesToSkip = inStream.readLong();
          cachedLine_.put(new Integer(count), new Integer(currentLine));
          cachedIndex_.put(new Integer(count), new Long(bytesToSkip));
          count++;
        }
      }
      catch (IOException iox)
      {
        throw new IndexFileException(iox);
      }
    }
  }
}
