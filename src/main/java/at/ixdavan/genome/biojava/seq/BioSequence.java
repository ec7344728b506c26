package at.ixdavan.genome.biojava.seq;

import at.ixdavan.genome.biojava.io.GenericParsedEntry;
import at.ixdavan.genome.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of all parsed sequences: the sequence text, an accession and named attributes that
 * subclasses keep their own fields in.
 */
public abstract class BioSequence extends GenericParsedEntry
{
	/**
	 * Named attributes of the sequence, such as the header of a FASTQ entry.
	 */
	protected Map<String, Object> sequence_data_ = new HashMap<String, Object>();

	private String sequence_ = null;

	private String accession_ = null;

	public String getSequence()
	{
		return sequence_;
	}

	public void setSequence(String sequence)
	{
		sequence_ = sequence;
	}

	public String getAccession()
	{
		return accession_;
	}

	public void setAccession(String accession)
	{
		accession_ = accession;
	}

	public void addAttribute(String name, Object value)
	{
		// A second value under the same name replaces the first; getAttribute gives null for a
		// name never added.
		sequence_data_.put(name, value);
	}

	public Object getAttribute(String name)
	{
		return sequence_data_.get(name);
	}

	/**
	 * Tells whether trim(c) would cut anything, that is whether the upper-cased sequence starts or
	 * ends with c.
	 */
	public boolean wouldBeTrimmed(char c)
	{
		// The sequence must be set. The comparison runs on the upper-cased text, so c must be
		// upper case to match a letter; an empty sequence is never trimmed.
		String seq = getSequence().toUpperCase();
		return seq.length() > 0 && (seq.charAt(0) == c || seq.charAt(seq.length() - 1) == c);
	}

	/**
	 * Removes c from both ends of the sequence, comparing on the upper-cased sequence.
	 */
	public void trim(char c)
	{
		// The indexes are found on the upper-cased copy but cut the original, so the kept part
		// keeps its case.
		int[] trim = StringUtils.trim(getSequence().toUpperCase(), c);
		setSequence(getSequence().substring(trim[0], trim[1]));
	}
}
