package at.ixdavan.genome.biojava.seq.fasta;

import at.ixdavan.genome.biojava.db.FormatDefinitionInterface;
import at.ixdavan.genome.biojava.io.GenericEntry;
import at.ixdavan.genome.biojava.seq.BioSequenceParserInterface;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Generic FASTA parser configured by regular expressions for accession and description; group 1
 * of each is the extracted field. The patterns are searched in each header line (a line starting
 * with ">"), the ">" included.
 */
public class GenericFastaParser implements BioSequenceParserInterface<FastaSequence>,
		GenericFastaParserInterface, Serializable
{
	private static final long serialVersionUID = 2915470925406416817L;

	protected Pattern accession_pattern_ = null;

	protected Pattern description_pattern_ = null;

	public GenericFastaParser(String accession_role, String description_role)
	{
		// An invalid expression throws PatternSyntaxException here. Both patterns need a group 1,
		// because parseHeaderByRule reads group 1.
		accession_pattern_ = Pattern.compile(accession_role);
		description_pattern_ = Pattern.compile(description_role);
	}

	public FormatDefinitionInterface getFormatDefinition()
	{
		// Each call returns a new definition.
		return new FastaFormatDefinition();
	}

	/**
	 * Parses a FASTA entry: the first line is the header, the other lines joined make the
	 * sequence. Lines of numbers (quality FASTA) are joined with a space, so numbers stay apart.
	 * 
	 * @param content Raw text of the entry.
	 * @param parse_accession if true the accession is taken from the header.
	 * @return The parsed sequence, or null for null content.
	 */
	public FastaSequence parseEntry(String content, boolean parse_accession)
	{
		if (content == null)
			return null;
		// Content "" gives one empty line, so the result has an empty header and an empty
		// sequence.
		String[] lines = content.split("\r?\n");
		StringBuilder sequence = new StringBuilder();
		for (int i = 1; i < lines.length; i++)
		{
			int last = sequence.length() - 1;
			// A blank goes in only after a digit. Lines "30 31" and "32" join to "30 31 32", while
			// "ACG" and "TT" join to "ACGTT".
			if (last >= 0 && Character.isDigit(sequence.charAt(last)))
				sequence.append(' ');
			sequence.append(lines[i]);
		}
		FastaSequence fasta_sequence = new FastaSequence(lines[0], sequence.toString());
		if (parse_accession)
		{
			// Only the header line is passed on, and it must start with ">"; otherwise no
			// accession is set.
			String[] accessions = getAccessions(lines[0]);
			if (accessions != null && accessions.length > 0)
				fasta_sequence.setAccession(accessions[0]);
		}
		return fasta_sequence;
	}

	public FastaSequence parseEntry(String content)
	{
		return parseEntry(content, false);
	}

	public FastaSequence parseEntry(GenericEntry entry)
	{
		return parseEntry(entry, false);
	}

	public FastaSequence parseEntry(GenericEntry entry, boolean parse_accession)
	{
		if (entry == null)
			return null;
		return parseEntry(entry.getContent(), parse_accession);
	}

	/**
	 * Searches the pattern in the first line of content.
	 * 
	 * @return The group of the first match, or null when there is none.
	 */
	public String getFieldByGroupNumber(String content, Pattern pattern, int group)
	{
		if (content == null)
			return null;
		// Only the first line is searched, and the limit of 2 stops the split there. A group
		// number the pattern lacks throws IndexOutOfBoundsException.
		Matcher m = pattern.matcher(content.split("\r?\n", 2)[0]);
		if (m.find())
			return m.group(group);
		return null;
	}

	public String[] getIds(String content)
	{
		return getAccessions(content);
	}

	/**
	 * Returns the accession of each header line of content, or null when none is found.
	 */
	public String[] getAccessions(String content)
	{
		return parseHeaderByRule(content, accession_pattern_);
	}

	/**
	 * Returns the description of each header line of content, or null when none is found.
	 */
	public String[] getDescriptions(String content)
	{
		return parseHeaderByRule(content, description_pattern_);
	}

	/**
	 * Returns, for each header line, the value of the field "name=value"; the value runs up to the
	 * next "key=" or the end of the line.
	 */
	public String[] getHeaderFieldsByName(String content, String name)
	{
		// The name is quoted, so dots in it match only dots. For ">x len=300 desc=a b c", "len"
		// gives "300" and "desc" gives "a b c". A value stops before the next blank-separated
		// "word=".
		return parseHeaderByRule(content,
			Pattern.compile("(?:^|\\s)" + Pattern.quote(name) + "=(.*?)(?=\\s+\\S+=|\\s*$)"));
	}

	/**
	 * Applies the pattern to each header line of content and collects group 1 of the first match
	 * (null for a line without one).
	 * 
	 * @return The fields, or null when no header line matches.
	 */
	protected String[] parseHeaderByRule(String content, Pattern pattern)
	{
		if (content == null)
			return null;
		ArrayList<String> fields = new ArrayList<String>();
		boolean found = false;
		for (String line : content.split("\r?\n"))
		{
			// Non-header lines add no entry, so entries follow the header lines one to one.
			if (!line.startsWith(">"))
				continue;
			Matcher m = pattern.matcher(line);
			// A header line without a match adds null, which keeps the positions aligned.
			String field = m.find() ? m.group(1) : null;
			found |= field != null;
			fields.add(field);
		}
		// "No header lines" and "no matches" both return null.
		return found ? fields.toArray(new String[fields.size()]) : null;
	}
}
