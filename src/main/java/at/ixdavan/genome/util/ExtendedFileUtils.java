package at.ixdavan.genome.util;

import at.ixdavan.genome.biojava.db.FormatDefinitionInterface;
import at.ixdavan.genome.biojava.exception.GenericEntryReaderException;
import at.ixdavan.genome.biojava.io.GenericEntryReader;
import at.ixdavan.genome.biojava.io.GenericParsedEntry;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;

/**
 * Utilities for files and directories.
 */
public class ExtendedFileUtils extends FileUtils
{
	/**
	 * Writes the given datahandler's content into the file named by the parameter file_name.
	 * @param file_name the filename of th eoutput-file
	 * @param dh the datahandler to be written into the file
	 * @param append_if_exists flag if data should be appended if file already exists
	 */
	public void writeDataHandleContentIntoFile(DataHandler dh, String file_name, boolean append_if_exists) throws IOException
	{
		if (dh == null)
			throw new IOException("Specified datahandler is null!");

		// With append_if_exists false, an existing file is truncated.
		BufferedOutputStream output_stream = new BufferedOutputStream(new FileOutputStream(new File (file_name), append_if_exists) );
		byte[] buffer = new byte[1000]; 
		InputStream input_stream = dh.getInputStream();
		int len = 0;
		// read returns -1 at the end of the stream. A read of 0 bytes also ends the loop.
		while ((len = input_stream.read(buffer)) > 0)
		{
			output_stream.write(buffer, 0, len);
		}
		output_stream.flush();
		output_stream.close();
		input_stream.close();
	}
	
	/**
	 * Overloaded version of previous method.
	 * @param dh
	 * @param file_name
	 * @throws IOException
	 */
	public void writeDataHandleContentIntoFile(DataHandler dh, String file_name) throws IOException
	{
		// Always overwrites the file.
		this.writeDataHandleContentIntoFile(dh, file_name, false);
	}



	/**
	 * Reads in parameter file_name and returns the content of the file. If
	 * parameter pattern_string is not null, the returned content is filtered
	 * and only matching parsed lines are returned. If no content could be
	 * produced, an empty list is returned.
	 * @param file_name the name of the file to parse
	 * @param pattern_string the string containing the pattern to parse
	 * @return the non-empty (and matching) lines of the file
	 * @throws IOException
	 */
	public static List<String> readFileContent(String file_name, String pattern_string) throws IOException 
	{
		// A null name, a missing file, a directory or an unreadable file all give an empty list
		// instead of an exception.
		if (file_name != null)
		{
			File input_file = new File (file_name);
			if (input_file != null)
			{
				if (input_file.isFile() && input_file.canRead())
					return readFileContent (input_file, pattern_string);
			}
		}

		return new ArrayList();
	}

	/**
	 * Reads in parameter file and returns the content of the file. If
	 * parameter pattern_string is not null, the returned content is filtered
	 * and only matching parsed lines are returned. If no content could be
	 * produced, an empty list is returned.
	 * @param file the File to parse
	 * @param pattern_string the string containing the pattern to parse
	 * @return the non-empty (and matching) lines of the file
	 * @throws IOException
	 */
	public static List<String> readFileContent(File file, String pattern_string) throws IOException 
	{
		if (file != null)
		{
			// Wraps the file so it is read through the same DataHandler path as other content.
			FileDataSource file_ds = new FileDataSource(file);
			if (file_ds != null)
				return readDataHandlerContent(new DataHandler(file_ds), pattern_string);
		}
		
		return new ArrayList();
	}

	/**
	 * Counts the number of entries in the given file using GenericEntryReader
	 * @param file the File to parse
	 * @param format the format definition to use
	 * @return the number of entries found
	 * @throws IOException, GenericEntryReaderException
	 */
	public static long countEntries(File file, FormatDefinitionInterface format) throws IOException, GenericEntryReaderException 
	{
		long ret = 0;

		FileInputStream fis = new FileInputStream(file);

		ret = countEntries( fis, format);

		fis.close();

		return ret;
	}

	/**
	 * Counts the number of entries in the given stream using GenericEntryReader
	 * @param is the Stream to parse
	 * @param format the format definition to use
	 * @return the number of entries found
	 * @throws GenericEntryReaderException
	 */
	public static long countEntries(InputStream is, FormatDefinitionInterface format) throws GenericEntryReaderException 
	{
		long ret = 0;

		// Does not close is; the caller owns the stream.
		GenericEntryReader<GenericParsedEntry> reader = new GenericEntryReader<GenericParsedEntry>(is, format);

		while (reader.next() != null)
			++ret;
		
		return ret;
	}
	

	/**
	 * Reads in parameter dh reading from the FileStream of parameter and returns its content. If
	 * parameter pattern_string is not null, the returned content is filtered and only matching parsed 
	 * lines are returned. If no content could be produced, an empty list is returned.
	 * @param dh the datahandler to get the stream to parse
	 * @param pattern_string the string containing the pattern to parse
	 * @return the non-empty (and matching) lines of the content
	 * @throws IOException
	 */
	public static List<String> readDataHandlerContent(DataHandler dh, String pattern_string) throws IOException 
	{
		ArrayList<String> return_list = new ArrayList();
		
		if (dh != null)
		{
			InputStream is = dh.getInputStream();
			// No charset is given, so the platform default encoding decodes the bytes.
			BufferedReader ir = new BufferedReader (new InputStreamReader (is));

			Pattern pattern_ = null;
			if (pattern_string != null)
			{
				pattern_= Pattern.compile(pattern_string);
			}
			
			// Reading stops when readLine returns null at the end of the stream.
			String line;
			while ((line = ir.readLine()) != null)
			{
				// Empty lines are dropped, even when there is no pattern.
				if (line.length() > 0)
				{
					if (pattern_ != null)
					{
						Matcher matcher = pattern_.matcher(line);
						// matches() needs the whole line to match, not just a part of it.
						if (matcher.matches())
						{
							return_list.add(line);
						}
					}
					else
						return_list.add(line);
				}
			}
			// Closing the reader also closes the handler's stream.
			ir.close();

			return return_list;
		}
		
		return return_list;
	}

}
