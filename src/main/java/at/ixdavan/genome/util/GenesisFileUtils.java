package at.ixdavan.genome.util;

import java.awt.Frame;

import at.ixdavan.genome.util.swing.MessageDialog;

/**
 * The file utilities of the desktop program: those of FileUtils plus reading and writing a text
 * file as one string.
 */
public class GenesisFileUtils extends FileUtils
{
	/**
	 * @param path a text file
	 * @return its content, each line ended by "\n", or null if it cannot be read
	 */
	public static String getFileContentAsString(String path)
	{
		// A new reader object is made for each call; nothing is kept between reads.
		return new at.ixdavan.genome.cluster.utils.FileUtils().getFileContentAsString(path);
	}

	/**
	 * Reads a text file and shows a message over the given window if it cannot be read.
	 *
	 * @param path a text file
	 * @param parent the window of the message
	 * @return its content, each line ended by "\n", or null if it cannot be read
	 */
	public static String getFileContentAsString(String path, Frame parent)
	{
		String content_ = getFileContentAsString(path);
		// The message does not replace the null result; callers still have to check for null.
		if (content_ == null)
			new MessageDialog(parent, "The file " + path + " cannot be read.", "Error", "Reading file", 10);
		return content_;
	}

	/**
	 * Writes a string to a file, replacing its content.
	 *
	 * @param path the file
	 * @param content the text
	 */
	public static void writeStringToFile(String path, String content)
	{
		// Returns nothing, so this call does not tell the caller whether the write succeeded.
		at.ixdavan.genome.cluster.utils.FileUtils.writeStringToFile(path, content);
	}
}
