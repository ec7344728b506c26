package at.ixdavan.genome.biojava.seq.fasta;

import at.ixdavan.genome.biojava.seq.BioSequence;

/**
 * A FASTA record: its header line, leading ">" included, and its sequence.
 */
public class FastaSequence extends BioSequence
{
	private String header_ = null;

	public FastaSequence(String header, String sequence)
	{
		// The header is stored as given; no '>' is added or checked here.
		header_ = header;
		setSequence(sequence);
	}

	/**
	 * Returns the header line with its leading ">".
	 */
	public String getHeader()
	{
		return header_;
	}
}
