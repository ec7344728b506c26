package at.ixdavan.genome.util;

/**
 * String helpers of the desktop program.
 */
public class GenesisStringUtils
{
	/**
	 * Splits a line at a delimiter, keeping empty fields, trailing ones included.
	 *
	 * @param line the line
	 * @param delimiter the delimiter
	 * @return the fields
	 */
	public static String[] split(String line, char delimiter)
	{
		// This StringTokenizer is the one in this package, not java.util's, which has no
		// getTokenVector.
		return (String[]) new StringTokenizer(line, String.valueOf(delimiter)).getTokenVector().toArray(new String[0]);
	}
}
