package at.ixdavan.genome.cluster.utils;

import java.io.BufferedInputStream;
import java.io.IOException;

import javax.activation.DataHandler;
import javax.activation.DataSource;

/**
 * OutputUtils provides static helper methods that prepare output of different objects
 */
public class OutputUtils
{
	/**
	 * Print byte array to stdout
	 *
	 * @param description
	 * @param byte_array
	 * @param display_length
	 */
	public static void printByteArray(String description, byte[] byte_array, int display_length)
	{
		// Prints to stdout the text built by createByteArrayString.
		System.out.println(createByteArrayString(description, byte_array, display_length));
	}
	/**
	 * Print byte array to stdout
	 *
	 * @param description
	 * @param byte_array
	 */
	public static void printByteArray(String description, byte[] byte_array)
	{
		// Shows at most 500 bytes.
		printByteArray(description, byte_array, 500);
	}
	/**
	 * Print datahandler content to stdout
	 *
	 * @param description
	 * @param data_handler
	 * @param display_length
	 */
	public static void printDataHandler(String description, DataHandler data_handler, int display_length)
	{
		System.out.println(createDataHandlerString(description, data_handler, display_length));
	}
	/**
	 * Print datahandler content to stdout
	 *
	 * @param description
	 * @param data_handler
	 */
	public static void printDataHandler(String description, DataHandler data_handler)
	{
		// Shows at most 500 bytes.
		printDataHandler(description, data_handler, 500);
	}
	/**
	 * Produces String from byte array
	 *
	 * @param description short description for output
	 * @param byte_array byte array to be output
	 * @param display_length maximum number of bytes to be added to output string
	 * @return formatted string
	 */
	public static String createByteArrayString(String description, byte[] byte_array, int display_length)
	{
		byte[] new_byte_array = (byte[])null;
		StringBuffer buffer = new StringBuffer();

		if (byte_array == null)
		{
			buffer.append("\n\t\t");
			buffer.append(description);
			buffer.append(": \n\n---------------------------------\nAttention: ");
			buffer.append(description);
			buffer.append(" Is NULL!!!!!!\n---------------------------------\n");
			return buffer.toString();
		}
		else if (byte_array.length > display_length)
		{
			// Copies only the first display_length bytes.
			new_byte_array = new byte[display_length];
			for (int i=0; i < display_length; i++)
			{
				new_byte_array[i] = byte_array[i];
			}
		}
		else
		{
			new_byte_array = byte_array;
		}

		// Decoded with the platform charset, so the char count can differ from the byte count and
		// is cut again below.
		String result = new String(new_byte_array);
		int length = result.length();

		if (length > display_length)
		{
			length = display_length;
		}
		buffer.append("\n\t\t");
		buffer.append(description);
		buffer.append(": \n\n---------------------------------\n");
		buffer.append(result.substring(0, length));
		buffer.append(" ...\n--------------------------------- ");
		buffer.append(length);
		buffer.append(" bytes /");
		// Integer division: arrays under 1024 bytes show as 0 kbytes.
		buffer.append(byte_array.length/1024);
		buffer.append(" kbytes \n");

		return buffer.toString();
	}
	/**
	 * reads maxum display_lenght amount of bytes from datasource and returns them as byte array
	 *
	 * @param source data souce to be read
	 * @param display_length number of bytes to be read from data source
	 * @return datasource_content the data read
	 */
	private static byte[] readAmountOfBytesFromDataSource(DataSource source, int display_length)
	{
		// A null source, a display_length of 0 or less, or an IO error gives null.
		if ((source != null) && (display_length > 0))
		{
			// The buffer is always display_length long; a shorter source leaves zero bytes at the
			// end.
			byte[] datasource_content = new byte[display_length];
			try
			{
				BufferedInputStream input_stream = new BufferedInputStream(source.getInputStream());
				// A single read call, so fewer bytes than display_length may be filled.
				input_stream.read(datasource_content);
				input_stream.close();

				return datasource_content;
			}
			catch(IOException e)
			{
				e.printStackTrace();
			}
		}
		return null;
	}

	public static String createDataSourceString(String description, DataSource source, int display_length)
	{
		byte[] source_content = (byte[])null;
		if (source != null)
		{
			source_content = readAmountOfBytesFromDataSource(source, display_length);
			return createByteArrayString(description, source_content, display_length);
		}
		// Here a null source gives "[null]", while a failed read gives the NULL warning block.
		return "[null]";
	}
	/**
	 * Converts datahandler to string
	 *
	 * @param description
	 * @param source
	 * @param display_length
	 * @return
	 */
	public static String createDataHandlerString(String description, DataHandler source, int display_length)
	{
		if (source != null)
		{
			return(createDataSourceString(description, source.getDataSource(), display_length));
		}
		return "[null]";
	}
}
