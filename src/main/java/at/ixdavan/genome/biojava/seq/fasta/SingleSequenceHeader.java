package at.ixdavan.genome.biojava.seq.fasta;

/**
 * One record of a header that holds several: its accession, where the accession starts in the
 * header, and the header text that belongs to the record.
 */
public class SingleSequenceHeader
{
	private String accession_value_;

	private int start_index_;

	private String non_accession_value_ = null;

	/**
	 * The non-accession text stays null until setNonAccessionValue is called.
	 */
	public SingleSequenceHeader(String accession, int start_index)
	{
		accession_value_ = accession;
		start_index_ = start_index;
	}

	public String getAccessionValue()
	{
		return accession_value_;
	}

	/**
	 * This is the offset of the accession within the header text.
	 */
	public int getStartIndex()
	{
		return start_index_;
	}

	public String getNonAccessionValue()
	{
		return non_accession_value_;
	}

	public void setNonAccessionValue(String non_accession_value)
	{
		non_accession_value_ = non_accession_value;
	}
}
