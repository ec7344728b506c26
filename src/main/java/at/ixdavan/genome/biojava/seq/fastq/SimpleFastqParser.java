package at.ixdavan.genome.biojava.seq.fastq;

import at.ixdavan.genome.biojava.seq.fasta.SingleSequenceHeader;

import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Simple parser for FASTQ files.
 * The accession is the string following the "@"
 * up to the first whitespace character.
 * Only the first accession of a header is used.
 *
 */
public class SimpleFastqParser extends GenericFastqParser	{

	/**
	 * Accession pattern: everything after the "@" up to but not
	 * including the first whitespace character
	 */
	public static final String ACCESSION_PATTERN = "@(\\S*)";
	/**
	 * Description pattern: everything after the ">" character
	 */
	public static final String DESCRIPTION_PATTERN = ">(.*)";
	/**
	 * Quality header pattern: everything after the first plus sign
	 */
	public static final String QUALITY_HEADER_PATTERN = "\\+(.*)";
	
	/**
	 * Inits default parser with default patterns.
	 */
	public SimpleFastqParser()	{
		// For "@r1 abc" the accession is "r1". A description is found only if '>' appears after
		// the accession start.
		super(ACCESSION_PATTERN, DESCRIPTION_PATTERN, QUALITY_HEADER_PATTERN);
	}
	
	@Override
	protected String[] parseHeaderByRule(String content, Pattern pattern) {
		ArrayList<SingleSequenceHeader> header_entries = new ArrayList<SingleSequenceHeader>();
		Matcher accession_matcher = accession_pattern_.matcher(content);
		// parse out the first entity only
		SingleSequenceHeader current_single_entry = null;
		// With the if, at most one entry is ever built, so the earlier-entry step below never
		// runs. The description then covers everything from the first accession to the end.
		if (accession_matcher.find()) {
			current_single_entry = new SingleSequenceHeader(accession_matcher.group(1), accession_matcher.start(1));	
			int last = header_entries.size();
			if (last > 0) {
				SingleSequenceHeader old = header_entries.get(last-1);
				old.setNonAccessionValue(content.substring(old.getStartIndex(), current_single_entry.getStartIndex()));
				header_entries.set(last-1, old);
			}
			header_entries.add(current_single_entry);	
		}
		// add the last description
		if (current_single_entry != null) {
			current_single_entry.setNonAccessionValue(content.substring(current_single_entry.getStartIndex(), content.length()));
			header_entries.set(header_entries.size()-1, current_single_entry);
			// now filter out requested field
			String[] header_fields = new String[header_entries.size()];
			int i = 0;
			for(SingleSequenceHeader vo :header_entries){
				if (accession_pattern_.toString().equalsIgnoreCase(pattern.toString())) {
					header_fields[i] = vo.getAccessionValue();
				} else {
					String returnString = getFieldByGroupNumber(vo.getNonAccessionValue(), pattern, 1);
					if (returnString != null && returnString.length() > 0) {
						char separationChar = 1;
						StringTokenizer tokenizer = new StringTokenizer(returnString, String.valueOf(separationChar));
						returnString = tokenizer.nextToken();
					}
					header_fields[i] = returnString;
				} 
				i++;
			}
			return header_fields;
		}
		return null;
	}
	
}
