package at.ixdavan.genome.util;

/**
 * String helpers for sequence handling.
 */
public class StringUtils
{
	/**
	 * Finds the part of s that is left when every c is removed from both ends.
	 * 
	 * @return {start inclusive, end exclusive}, as substring takes them; {0, 0} when s holds only c
	 */
	public static int[] trim(String s, char c)
	{
		int start = 0;
		int end = s.length();
		// trim("NNACGN", 'N') gives {2, 5}, and substring(2, 5) is "ACG".
		while (start < end && s.charAt(start) == c)
			start++;
		// end never passes start; for s made only of c both are s.length(), so the substring is
		// empty.
		while (end > start && s.charAt(end - 1) == c)
			end--;
		return new int[] { start, end };
	}

	/**
	 * Finds the part of a read that is left when every position whose base is seq_trim or whose
	 * quality character is qual_trim is removed from both ends. seq and qual have the same length.
	 * 
	 * @return {start inclusive, end exclusive}, as substring takes them
	 */
	public static int[] trim(String seq, String qual, char seq_trim, char qual_trim)
	{
		int start = 0;
		int end = seq.length();
		// qual must be at least as long as seq, or charAt throws StringIndexOutOfBoundsException.
		// seq "NACGT" with qual "IIII!", 'N' and '!' gives {1, 4}.
		while (start < end && (seq.charAt(start) == seq_trim || qual.charAt(start) == qual_trim))
			start++;
		while (end > start && (seq.charAt(end - 1) == seq_trim || qual.charAt(end - 1) == qual_trim))
			end--;
		return new int[] { start, end };
	}

	/**
	 * Counts how often c occurs in s.
	 */
	public static int count(String s, char c)
	{
		return count(s.toCharArray(), c);
	}

	/**
	 * Counts how often c occurs in chars.
	 */
	public static int count(char[] chars, char c)
	{
		int n = 0;
		for (char x : chars)
			if (x == c)
				n++;
		return n;
	}
}
