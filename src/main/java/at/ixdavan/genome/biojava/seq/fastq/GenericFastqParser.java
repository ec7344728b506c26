package at.ixdavan.genome.biojava.seq.fastq;

import at.ixdavan.genome.biojava.db.FormatDefinitionInterface;
import at.ixdavan.genome.biojava.io.GenericEntry;
import at.ixdavan.genome.biojava.seq.BioSequenceParserInterface;
import at.ixdavan.genome.biojava.seq.fasta.SingleSequenceHeader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Generic Fastq sequence parser configured by regular
 * expressions for accession, description and quality header.
 * 
 * 
 */
public class GenericFastqParser implements BioSequenceParserInterface<FastqSequence>	{

	/**
	 * Accession pattern
	 */
	protected Pattern accession_pattern_ = null;
	/**
	 * Description pattern
	 */
	private Pattern description_pattern_ = null;
	/**
	 * Quality header pattern.
	 */
	private Pattern qualityheader_pattern_ = null;
	
	/**
	 * Each argument is a regex, and group 1 of each is the extracted field.
	 */
	public GenericFastqParser(String accession_role, String description_role,
			String qualityheader_role) {
		
		accession_pattern_ = Pattern.compile(accession_role);
		description_pattern_ = Pattern.compile(description_role);
		qualityheader_pattern_ = Pattern.compile(qualityheader_role);
	}

	public int getType() {
		
		return 0;
	}

	public FormatDefinitionInterface getFormatDefinition() {
		return new FastqFormatDefinition();
	}

	/**
	 * Parses a Fastq entry and returns the appropriate container
	 * object.
	 * 
	 * @param content Raw look of the underlying Fastq entry.
	 * @param parse_accession if true the accession is set via analyzing the header rows.
	 * 
	 * @return Parsed FastqSequence object.
	 */
	public FastqSequence parseEntry(String content, boolean parse_accession) {
		if (content == null){
			return null;
		}
		// The first line is the header. Every line before the one that fully matches the quality
		// header pattern joins into the sequence, and every line after it joins into the quality
		// string, so wrapped entries are supported.
		BufferedReader string_reader = new BufferedReader(new StringReader(content));
		String header = null;
		String sequence = null;
		String qualityheader = null;
		String qualitystring = null;
		try {
			header = string_reader.readLine();
		} catch (IOException e) {
			e.printStackTrace();
		}
		StringBuffer sequence_buffer = new StringBuffer();
		String line = "";
		try {
			line = string_reader.readLine();
			// If no line matches, the quality header is null and the quality string is "".
			while (line != null &&
					!qualityheader_pattern_.matcher(line).matches()){
				sequence_buffer.append(line);
				line = string_reader.readLine();
			}
			sequence = sequence_buffer.toString();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			qualityheader = line;
			sequence_buffer = new StringBuffer();
			line = string_reader.readLine();
			while (line != null){
				sequence_buffer.append(line);
				line = string_reader.readLine();
			}
			qualitystring = sequence_buffer.toString();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The quality string is taken as ASCII already, so it is not converted.
		FastqSequence fastq_sequence = new FastqSequence(header,sequence,qualityheader,qualitystring, true);
		if (parse_accession) {
			// The accession search runs over the header line only, and a null header would fail in
			// the matcher.
			String[] accessions = getAccessions(header);
			if (accessions != null && accessions.length > 0)
				fastq_sequence.setAccession(accessions[0]);
		}
		return fastq_sequence;
	}
	
	/**
	 * Parses a Fastq entry without parsing the accession and returns
	 * the appropriate container object.
	 * 
	 * @param content Raw look of the underlying Fastq entry.
	 * 
	 * @return Parsed FastqSequence object.
	 */
	public FastqSequence parseEntry(String content) {
		
		return parseEntry(content, false);
	}
	
	/**
	 * @see #parseEntry(String)
	 */	
	public FastqSequence parseEntry(GenericEntry entry) {
		return parseEntry(entry, false);
	}
	
	/**
	 * @see #parseEntry(String, boolean)
	 */
	public FastqSequence parseEntry(GenericEntry entry, boolean parse_accession) {

		if (entry == null){
			return null;
		}
		return parseEntry(entry.getContent(), parse_accession);
	}
	
	public String getFieldByGroupNumber(String content, Pattern pattern, int group) {
		if (content == null){
			return null;
		}
		BufferedReader string_reader = new BufferedReader(new StringReader(content));
		String header = null;
		try {
			header = string_reader.readLine();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Only the first line of content is searched, with find(), so the match may start anywhere
		// in that line.
		Matcher m = pattern.matcher(header);
		if (m.find()){
			return m.group(group);
		}
		return null;
	}

	/**
	 * Determines accessions from Fastq header
	 * 
	 * @param content fastq content
	 * 
	 * @return Accessions parsed from Fastq header
	 */
	public String[] getAccessions(String content) {
		return parseHeaderByRule(content, accession_pattern_);
	}
	public String[] getIds(String content)	{
		return getAccessions(content);
	}

	/**
	 * Determines descriptions from Fastq header.
	 * 
	 * @param content fastq content
	 * 
	 * @return Descriptions parsed from Fastq header.
	 */
	public String[] getDescriptions(String content) {
		return parseHeaderByRule(content, description_pattern_);
	}
	
	protected String[] parseHeaderByRule(String content, Pattern pattern) {
		ArrayList<SingleSequenceHeader> header_entries = new ArrayList<SingleSequenceHeader>();
		Matcher accession_matcher = accession_pattern_.matcher(content);
		// parse out all entities
		SingleSequenceHeader current_single_entry = null;
		// Each accession match starts an entry. The text of the previous entry runs from its own
		// accession start up to the start of the next one.
		while(accession_matcher.find()){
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
			// The last entry runs to the end of the content.
			current_single_entry.setNonAccessionValue(content.substring(current_single_entry.getStartIndex(), content.length()));
			header_entries.set(header_entries.size()-1, current_single_entry);
			// now filter out requested field
			String[] header_fields = new String[header_entries.size()];
			int i = 0;
			for(SingleSequenceHeader vo :header_entries){
				// Patterns are compared by their source text, without case, so a distinct pattern
				// with the same text as the accession pattern still returns accessions.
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
		// Returns null when the accession pattern finds nothing.
		return null;
	}

	public Pattern getAccessionPattern() {
		return accession_pattern_;
	}

	public void setAccessionPattern(Pattern accession_pattern) {
		this.accession_pattern_ = accession_pattern;
	}

	public Pattern getDescriptionPattern() {
		return description_pattern_;
	}

	public void setDescriptionPattern(Pattern description_pattern) {
		this.description_pattern_ = description_pattern;
	}

	public Pattern getQualityHeaderPattern() {
		return qualityheader_pattern_;
	}

	public void setQualityHeaderPattern(Pattern qualityheader_pattern) {
		this.qualityheader_pattern_ = qualityheader_pattern;
	}
}
