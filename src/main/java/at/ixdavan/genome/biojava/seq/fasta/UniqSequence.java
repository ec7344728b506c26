package at.ixdavan.genome.biojava.seq.fasta;

import java.util.ArrayList;
import java.util.List;

/**
 * A FASTA record that stands for all records with the same sequence. Its header is the header of
 * the first record, followed by " duplicates=N accessions=a,b" when N further records had the
 * sequence.
 */
public class UniqSequence extends FastaSequence
{
	private List<String> duplicate_accessions_ = new ArrayList<String>();

	public UniqSequence(String header, String sequence, String accession)
	{
		super(header, sequence);
		// The first record's accession is kept here, not in the duplicate list.
		setAccession(accession);
	}

	/**
	 * Records the accession of one more record with this sequence.
	 */
	public void addDuplicateAccession(String accession)
	{
		// Duplicates stay in the order added; an accession added twice counts twice.
		duplicate_accessions_.add(accession);
	}

	/**
	 * Returns the first record's header, with the number and accessions of the duplicates.
	 */
	@Override
	public String getHeader()
	{
		// With no duplicates, the header is returned unchanged.
		if (duplicate_accessions_.isEmpty())
			return super.getHeader();
		StringBuilder header = new StringBuilder(super.getHeader());
		// The header is built on each call. Duplicates b and c give "<header> duplicates=2
		// accessions=b,c".
		header.append(" duplicates=").append(duplicate_accessions_.size()).append(" accessions=");
		for (int i = 0; i < duplicate_accessions_.size(); i++)
		{
			if (i > 0)
				header.append(',');
			header.append(duplicate_accessions_.get(i));
		}
		return header.toString();
	}
}
