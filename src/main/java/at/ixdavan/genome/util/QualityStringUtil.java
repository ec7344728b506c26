/*
 * Converts quality scores between three forms: Phred text, where each character is a score plus
 * 33; Integer arrays; and number strings separated by whitespace. Both string forms pass through
 * the Integer array. Number strings are parsed into a list and then encoded, and Phred strings are
 * decoded and then joined with single spaces.
 */
package at.ixdavan.genome.util;

import java.util.ArrayList;

public class QualityStringUtil 
{
	public static Integer[] fromPhredStringToIntArray(String phredqualstring)
	{
		Integer[] ret=new Integer[phredqualstring.length()];
		
		for (int i=0; i< phredqualstring.length(); i++ )
		{
			char curchar=phredqualstring.charAt(i);
			
			//ascii=33
			ret[i]=curchar-33;
		}
		return ret;
	}
	
	public static String fromPhredStringToNumberString(String phredqualstring)
	{
		Integer[] numarray=fromPhredStringToIntArray(phredqualstring);
		
		StringBuilder bob=new StringBuilder();
		
		for (int i=0; i<numarray.length; i++)
		{
			bob.append(numarray[i]);
			
			//append space, if still tokens left
			if (i<numarray.length-1)
				bob.append(" ");
		}
		
		return bob.toString();
	}
	
	public static String fromIntArrayToPhredString(Integer[] qualities)
	{
		StringBuilder bob=new StringBuilder();
		
		//just in case of phredscores over 93
		for (int i=0; i<qualities.length; i++)
		{
			int curval=qualities[i];
			
			// Clamping at 93 keeps the encoded character at or below '~' (code 126). Negative
			// scores are not clamped.
			if (curval>93)
			{
				curval=93;
			}
			
			//convert to character
			char curchar=(char) (curval+33);
			
			bob.append(curchar);
		}
		
		return bob.toString();
	}
	
	public static String fromNumberStringToPhredString(String qualstring)
	{
		ArrayList<Integer> qualities=new ArrayList<Integer>();
		
		java.util.StringTokenizer qual_tokenizer=new java.util.StringTokenizer(qualstring,
		" \n\t");
		
		while (qual_tokenizer.hasMoreTokens())
		{
		    String token=qual_tokenizer.nextToken().trim();
		    qualities.add(Integer.parseInt(token));
		}
		
		return QualityStringUtil.fromIntArrayToPhredString(
				qualities.toArray(new Integer[0]));
	}
}
