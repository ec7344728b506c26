package at.ixdavan.genome.biojava.io;

import at.ixdavan.genome.biojava.db.FormatDefinitionInterface;
import at.ixdavan.genome.biojava.exception.GenericEntryReaderException;
import at.ixdavan.genome.util.BufferedRAFReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.activation.DataHandler;
import javax.activation.DataSource;

/**
 * Splits a text stream into GenericEntry chunks using a FormatDefinitionInterface. An optional
 * file header is skipped, then each entry runs from a delimiter line up to the line before the
 * next delimiter. Positions come from the reader's file pointer.
 */
public class GenericEntryReader<T extends GenericParsedEntry>
{
	protected BufferedRAFReader in = null;

	protected int currentEntry;

	protected StringBuffer content_ = null;

	protected long startPosition;

	protected long endPosition;
	
	protected FormatDefinitionInterface entry_definition_ = null; 
	
	protected InputStream input_stream_ = null;
	
	/**
	 * When false, every line closes the previous entry, so each line becomes its own entry.
	 */
	private boolean start_delimited_ = false;
	
	protected GenericEntryParserInterface<T> parser_;
  
  
	
  /**
   * For subclasses that set up the fields themselves.
   */
  protected GenericEntryReader()
  {
  }
  
	/**
	 * Every constructor ends in initGenericEntryReader, which reads the first line ahead. The
	 * parser variants also enable nextParsedEntry.
	 */
	public GenericEntryReader(
		InputStream input_stream, FormatDefinitionInterface entry_definition) 
      throws GenericEntryReaderException
	{
    if (input_stream == null) 
    {
      throw new GenericEntryReaderException("ilepath == null");
    }
    
    this.input_stream_ = input_stream;
    this.initGenericEntryReader(entry_definition);
  }
	
	public GenericEntryReader(
		InputStream input_stream, GenericEntryParserInterface<T> parser) 
      throws GenericEntryReaderException
	{
    if (input_stream == null) 
    {
      throw new GenericEntryReaderException("ilepath == null");
    }
    
    this.input_stream_ = input_stream;
    if(parser == null)
    {
    	throw new GenericEntryReaderException("Specified parser is null");
    }
    this.initGenericEntryReader(parser.getFormatDefinition());
    this.parser_ = parser;
  }
  
  public GenericEntryReader(
      DataHandler input_datahandler, FormatDefinitionInterface entry_definition) 
      throws GenericEntryReaderException
  {
    if (input_datahandler == null) 
    {
      throw new GenericEntryReaderException("filepath == null");
    }
    try {
      this.input_stream_ = input_datahandler.getInputStream();
    } catch (IOException err) 
    {
      throw new GenericEntryReaderException("filepath == null");
    }

    this.initGenericEntryReader(entry_definition);
  }
  
  public GenericEntryReader(
	      DataHandler input_datahandler, GenericEntryParserInterface<T> parser) 
	      throws GenericEntryReaderException
	  {
	    if (input_datahandler == null) 
	    {
	      throw new GenericEntryReaderException("filepath == null");
	    }
	    try {
	      this.input_stream_ = input_datahandler.getInputStream();
	    } catch (IOException err) 
	    {
	      throw new GenericEntryReaderException("filepath == null");
	    }
	    if(parser == null)
	    {
	    	throw new GenericEntryReaderException("Specified parser is null");
	    }

	    this.initGenericEntryReader(parser.getFormatDefinition());
	    this.parser_ = parser;
	  }
  
  public GenericEntryReader(
      DataSource datasource, FormatDefinitionInterface entry_definition) 
      throws GenericEntryReaderException
  {
    if (datasource == null) 
    {
      throw new GenericEntryReaderException("filepath == null");
    }
    try {
      this.input_stream_ = datasource.getInputStream();
    } catch (IOException err) 
    {
      throw new GenericEntryReaderException(err.getMessage());
    }

    this.initGenericEntryReader(entry_definition);
  }
  
  public GenericEntryReader(
      DataSource datasource, GenericEntryParserInterface<T> parser) 
      throws GenericEntryReaderException
  {
    if (datasource == null) 
    {
      throw new GenericEntryReaderException("filepath == null");
    }
    try {
      this.input_stream_ = datasource.getInputStream();
    } catch (IOException err) 
    {
      throw new GenericEntryReaderException(err.getMessage());
    }
    if(parser == null)
    {
    	throw new GenericEntryReaderException("Specified parser is null");
    }

    this.initGenericEntryReader(parser.getFormatDefinition());
    this.parser_ = parser;
  }

  
  public GenericEntryReader(
      String file_path, FormatDefinitionInterface entry_definition) 
      throws GenericEntryReaderException, FileNotFoundException
  {
    this.input_stream_ = createFileInputStream(file_path);

    this.initGenericEntryReader(entry_definition);
  }

  public GenericEntryReader(
      String file_path, GenericEntryParserInterface<T> parser) 
      throws GenericEntryReaderException, FileNotFoundException
  {
    this.input_stream_ = createFileInputStream(file_path);
    if(parser == null)
    {
    	throw new GenericEntryReaderException("Specified parser is null");
    }
    this.initGenericEntryReader(parser.getFormatDefinition());
    this.parser_ = parser;
  }
  
  public GenericEntryReader(
      File entryfile, FormatDefinitionInterface entry_definition) 
      throws GenericEntryReaderException, FileNotFoundException
  {
    this.input_stream_ = createFileInputStream(entryfile);

    this.initGenericEntryReader(entry_definition);
  }
  
  public GenericEntryReader(
      File entryfile, GenericEntryParserInterface<T> parser) 
      throws GenericEntryReaderException, FileNotFoundException
  {
    this.input_stream_ = createFileInputStream(entryfile);
    if(parser == null)
    {
    	throw new GenericEntryReaderException("Specified parser is null");
    }

    this.initGenericEntryReader(parser.getFormatDefinition());
    this.parser_ = parser;
  }

  
  
  protected void initGenericEntryReader(FormatDefinitionInterface entry_definition)
      throws GenericEntryReaderException
  {
    if( (entry_definition == null) || (input_stream_ == null) )
    {
      throw new GenericEntryReaderException(
          "Specified FormatDefinitionInterface or file is null");
    }
    
    try
    {
      this.in = new BufferedRAFReader(
          new InputStreamReader(this.input_stream_));
      
      this.in.checkLineTermination();
      this.entry_definition_ = entry_definition;
      this.start_delimited_ = this.entry_definition_.isStartDelimited();
      
      String line = null;
      this.startPosition = 0;
      this.endPosition = 0;
      // The first line after the header is read ahead into content_, so next() always starts with
      // one buffered line. On empty input without a header, content_ stays null and next() returns
      // null at once.
      if(this.entry_definition_.hasHeader())
      {
        line = this.jumpOverHeader();
      }
      else
      {
        line = this.in.readLine();
      }
      
      if(line != null)
      {
        this.content_ = new StringBuffer();
        this.content_.append(line + "\n");
      }
      this.currentEntry = 0;
    }
    catch(FileNotFoundException ex)
    {
      throw new GenericEntryReaderException(
          "initGenericEntryReader failed! Reason: " + ex.getMessage(), ex);
    }
    catch(IOException ex)
    {
      throw new GenericEntryReaderException(
          "initGenericEntryReader failed! Reason: " + ex.getMessage(), ex);
    }
  }
  
  /**
   * Returns the line that init buffers into content_. Throws when the input ends inside the
   * header. A count of 0 also throws, because no line is read.
   */
  private String jumpOverHeader()
    throws GenericEntryReaderException
  {
  	String line = null;
    try 
    {
      if(-1 != this.entry_definition_.getNHeaderLines())
      {
        for(int i = 0; i < this.entry_definition_.getNHeaderLines(); ++i )
        {
          if((line = this.in.readLine()) == null) 
            break;
        }
        
        if(line == null)
        {
          throw new GenericEntryReaderException(
              "initGenericEntryReader failed! Reason: number of header lines was incorrect.");
        }
        
        // Entry positions start right after the counted header lines.
        this.startPosition = this.in.getFilePointer();
        this.endPosition = this.startPosition-1;
      }
      else
      {
        if(FormatDefinitionInterface.UNDEF_HEADER_DELIMITER == this.entry_definition_.getHeaderDelimiter() )
        {
          throw new GenericEntryReaderException(
              "initGenericEntryReader failed! Reason: Neither number of header lines nor header delimiter is specified");
        }
        // Consecutive delimiter lines form the header, and endPosition marks its last byte. The
        // first other line ends the loop and is returned.
        while( (line = this.in.readLine()) != null ) 
        {
          if (line.startsWith(this.entry_definition_.getHeaderDelimiter()))
          {
            this.endPosition = this.in.getFilePointer()-1;
          }
          else
            break;
        }
        if(line == null)
        {
          throw new GenericEntryReaderException(
              "initGenericEntryReader failed! Reason: fasta file terminated unexpected.");
        }
        
        this.startPosition = this.endPosition + 1;
      }
    } 
    catch (IOException ex) 
    {
      throw new GenericEntryReaderException(
          "initGenericEntryReader failed! Reason: " + ex.getMessage(), ex);
    }
    
    return line;
  }

	/**
	 * Returns the entry buffered so far and keeps the line that starts the next one in content_.
	 * In start-delimited formats, lines not starting with the entry delimiter extend the current
	 * entry.
	 */
	public GenericEntry next() throws GenericEntryReaderException
	{
		GenericEntry result = null;
		try 
    {
			String line = null;
			while ((line = this.in.readLine()) != null) 
      {
				if((this.start_delimited_) && (!line.startsWith(this.entry_definition_.getEntryDelimiter())))
        {
          this.content_.append(line + "\n");
          this.endPosition = this.in.getFilePointer() - 1;
        }
        else
        {
          // Size counts both ends inclusively: start 0 and end 99 give 100. A span beyond int
          // range makes parseInt throw, so this call throws.
          result = new GenericEntry(
              this.content_.toString(), 
              this.startPosition, 
              Integer.parseInt(String.valueOf((this.endPosition - this.startPosition)))+1);
          
          // endPosition still marks the end of the previous entry, so the delimiter line just read
          // starts the new one.
          this.startPosition = this.endPosition + 1;
          currentEntry++;
          this.content_ = new StringBuffer();
          this.content_.append(line+"\n");
          break;
				}
			}
			// Emits the last buffered entry once. Nulling content_ makes later calls return null.
			if (line == null && this.content_ != null) 
      {
				result = new GenericEntry(
            this.content_.toString(), 
            this.startPosition, 
            Integer.parseInt(String.valueOf((this.endPosition - this.startPosition)))+1);
        
       	this.content_ = null;
			}
		} 
    catch (Exception ex) 
    {
			ex.printStackTrace();
			throw new GenericEntryReaderException("Problem reading entry: " + ex.getMessage(), ex);
		}
		return result;
	}
	
	/**
	 * Requires a parser-based constructor. Returns null at end of input.
	 */
	public T nextParsedEntry() throws GenericEntryReaderException
	{
	  if(this.parser_ == null)
	  {
	    throw new GenericEntryReaderException(
	        "Parser is not set.");
	  }
	  
	  GenericEntry next = this.next();
	  
	  if(null == next)
	  {
	    return null;
	  }
	  return this.parser_.parseEntry(next);
	}

	public void close() 
  {
		try 
    {
			this.in.close();
		} 
    catch (IOException e) 
    {
			e.printStackTrace();
		}
	}
	
	protected static FileInputStream createFileInputStream(String file_path)
    throws FileNotFoundException, GenericEntryReaderException
  {
    FileInputStream ret_value = null;
    if(null != file_path)
    {
      ret_value = new FileInputStream(new File(file_path));
    }
    else
    {
      throw new GenericEntryReaderException("file_path is null"); 
    }
    return ret_value;
  }
	
	protected static FileInputStream createFileInputStream(File entryfile)
		throws FileNotFoundException, GenericEntryReaderException
	{
		FileInputStream ret_value = null;
		if(null != entryfile)
		{
			ret_value = new FileInputStream(entryfile);
		}
		else
		{
			throw new GenericEntryReaderException("entryfile is null"); 
		}
		return ret_value;
	}

	public GenericEntryParserInterface<T> getParser()
	{
	  return this.parser_;
	}

	/**
	 * Returns the current line.
	 * @return The current line.
	 */
	public int getCurrentLineNumber()
	{
		return in.getCurrentLine(); 
	}
}
