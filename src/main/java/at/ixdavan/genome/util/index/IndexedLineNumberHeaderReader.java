package at.ixdavan.genome.util.index;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Reads the header file that IndexedLineNumberReader writes beside an index file: the paths of
 * the index and the indexed file, the number of lines between two index entries and the number of
 * lines in the indexed file.
 */
public class IndexedLineNumberHeaderReader
{
	private String header_file_path_;
	private Properties header_ = new Properties();

	/**
	 * @param headerFilePath path of the header file
	 */
	public IndexedLineNumberHeaderReader(String headerFilePath)
	{
		header_file_path_ = headerFilePath;
	}

	/**
	 * Reads the header file.
	 *
	 * @throws IndexFileException if the file can not be read
	 */
	public void readFile() throws IndexFileException
	{
		// The stream is closed even when loading fails.
		try (FileInputStream in = new FileInputStream(header_file_path_))
		{
			// readFile must run before the getters; otherwise they return null, or throw
			// NumberFormatException for the numbers.
			header_.load(in);
		}
		catch (IOException iox)
		{
			throw new IndexFileException(iox);
		}
	}

	/**
	 * @return the number of lines between two index entries
	 */
	public int getNumberOfLinesForIndex()
	{
		// The stored key is "numberOfEntriesForIndex"; a missing or non-numeric value throws
		// NumberFormatException.
		return Integer.parseInt(header_.getProperty("numberOfEntriesForIndex"));
	}

	/**
	 * @return the path of the index file
	 */
	public String getIndexFilePath()
	{
		// Returns null when the key is missing.
		return header_.getProperty("indexFile");
	}

	/**
	 * @return the path of the indexed data file
	 */
	public String getIndexedFilePath()
	{
		return header_.getProperty("indexedFile");
	}

	/**
	 * @return the number of lines of the indexed data file
	 */
	public int getNumberOfLinesTotal()
	{
		return Integer.parseInt(header_.getProperty("numberOfLines"));
	}
}
