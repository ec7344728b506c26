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
		while (start < end && s.charAt(start) == c)
			start++;
		while (end > start && s.charAt(end - 1) == c)
			end--;
		return new int[] { start, end };
	}
}
