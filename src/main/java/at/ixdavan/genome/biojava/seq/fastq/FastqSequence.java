package at.ixdavan.genome.biojava.seq.fastq;

import at.ixdavan.genome.biojava.seq.BioSequence;
import at.ixdavan.genome.util.QualityStringUtil;
import at.ixdavan.genome.util.StringUtils;

/**
 * This FASTQ sequence superclass contains
 * more information about the
 * relevant sequence data than other BioSequence classes.
 *
 */
public class FastqSequence extends BioSequence {

	/**
	 * Offsets are added to Phred scores to get ASCII characters, for example score 30 with
	 * SANGER_OFFSET 33 gives character 63, which is '?'.
	 */
	public static final int MAX_QV = 126;
	public static final int SANGER_OFFSET = 33;
	public static final int SOLEXA_OFFSET = 59;
	public static final int ILLUMINA_OFFSET = 64;
	public static final int ILLUMINA_SANGER_OFFSET = 31;
	
	public static final String HEADER = "header";
	public static final String QUALITYHEADER = "qualityheader";
	public static final String QUALITYSTRING = "qualitystring";
	
	/**
	 * Inits sequence object with header, sequence, quality header
	 * and quality string.
	 * 
	 * @param header Header.
	 * @param sequence Sequence.
	 * @param quality_header Quality header.
	 * @param quality_string Space separated list of Phred scores, which is
	 * 		converted to an ASCII quality string.
	 */
	public FastqSequence(String header, String sequence,
			String quality_header, String quality_string) {
		this(header, sequence, quality_header, quality_string, false);
	}

	/**
	 * Inits sequence object with header, sequence, quality header
	 * and quality string.
	 * 
	 * @param header Header.
	 * @param sequence Sequence.
	 * @param quality_header Quality header.
	 * @param quality_string Either an ASCII encoded quality string or a space separated
	 * 		list of Phred scores.
	 * @param qualstring_is_ascii if true the quality string is already in ASCII format and
	 * no further conversions must be done.
	 */
	public FastqSequence(String header, String sequence,
			String quality_header, String quality_string,
			boolean qualstring_is_ascii) {
		
		// The sequence is stored as given; only the quality string is converted, and only when the
		// flag is false.
		setSequence(sequence);
		
		addAttribute(HEADER, header);
		addAttribute(QUALITYHEADER, quality_header);
		String qualcharstring = quality_string;
		if (!qualstring_is_ascii)
			qualcharstring = QualityStringUtil.fromNumberStringToPhredString(quality_string);
		addAttribute(QUALITYSTRING, qualcharstring);
		
	}

	/**
	 * Returns descriptive header.
	 * @return Descriptive header.
	 */
	public String getHeader()	{
		return (String)getAttribute(HEADER);
	}
	
	/**
	 * Returns header without leading "@".
	 * @return stripped header.
	 */
	public String getStrippedHeader()	{
		
		// Assumes the header is non-null and keeps a leading "@"; an empty header throws.
		return getHeader().substring(1);
	}
	
	public String getQualityHeader()	{
		return (String)getAttribute(QUALITYHEADER);
	}
	
	public void setQualityHeader(String qualityheader)	{
		sequence_data_.put(QUALITYHEADER, qualityheader);
	}

	/**
	 * Returns quality header without leading "+".
	 * @return stripped quality header.
	 */
	public String getStrippedQualityHeader()	{
		
		String quality_header = getQualityHeader();
		// Null or empty is returned as it is, so a quality line that is just "+" gives "".
		if (quality_header == null || quality_header.isEmpty())
			return quality_header;
		return quality_header.substring(1);
	}
	
	/**
	 * Returns the quality string.
	 * 
	 * @return ASCII encoded quality string.
	 */
	public String getQualityString()	{
		return (String)getAttribute(QUALITYSTRING);
	}

	public void setQualityString(String quality_string)	{
		sequence_data_.put(QUALITYSTRING, quality_string);
	}
	
	/**
	 * Trims characteres defined by <code>seqTrim</code> from both
	 * ends of the sequence and cuts the quality string accordingly.
	 * @param seqTrim Character to trim the sequence. 
	 */
	@Override
	public void trim(char seqTrim) {
		// Uppercasing affects only the trim positions, so seqTrim must be given in upper case. The
		// stored sequence keeps its original case.
		String seq = getSequence().toUpperCase();
		int[] trim = StringUtils.trim(seq, seqTrim);
		setSequence(getSequence().substring(trim[0], trim[1]));
		// Uses the same indices on the quality string, which assumes it is at least as long as the
		// sequence.
		setQualityString(getQualityString().substring(trim[0], trim[1]));
	}

	/**
	 * Trims the sequence and the quality string using the sequence
	 * character <code>seqTrim</code> and the quality character <code>qualTrim</code>.
	 * 
	 * @param seqTrim Character to trim the sequence.
	 * @param qualTrim Character to trim the quality sequence according to the sequence trimming.
	 */
	public void trim(char seqTrim, char qualTrim) {
		int[] trim = StringUtils.trim(getSequence(), getQualityString(), seqTrim, qualTrim);	
		setSequence(getSequence().substring(trim[0], trim[1]));
		setQualityString(getQualityString().substring(trim[0], trim[1]));			
	}
	
	/**
	 * Cuts the sequence and the quality string to the positions
	 * given in <code>trim</code>.
	 * 
	 * @param trim Array with exactly 2 entries holding the starting and end
	 * 			position for the trimmed array.
	 */
	public void trim(int[] trim)	{
		
		// trim[0] is inclusive and trim[1] exclusive, following substring.
		setSequence(getSequence().substring(trim[0], trim[1]));
		setQualityString(getQualityString().substring(trim[0], trim[1]));		
	}

	/**
	 * equals is overridden without hashCode, so equal sequences may hash differently. A null
	 * header or quality field in this object throws a NullPointerException.
	 */
	@Override
	public boolean equals(Object obj) {
		
		if (obj == null){
			return false;

		} else if (obj instanceof FastqSequence){
			FastqSequence that = (FastqSequence)obj;
			
			if (!this.getHeader().equals(that.getHeader()))
				return false;
			if (!this.getSequence().equals(that.getSequence()))
				return false;
			if (!this.getQualityHeader().equals(that.getQualityHeader()))
				return false;
			if (!this.getQualityString().equals(that.getQualityString()))
				return false;
		} else
			return false;
		
		return true;
	}
	
}
