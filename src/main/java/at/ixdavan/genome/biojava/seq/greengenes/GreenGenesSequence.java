package at.ixdavan.genome.biojava.seq.greengenes;

import at.ixdavan.genome.biojava.seq.fasta.FastaSequence;

/**
 * A 16S rRNA record of the GreenGenes database: a FASTA record whose header starts with the
 * GreenGenes id.
 */
public class GreenGenesSequence extends FastaSequence
{
	/**
	 * Header and sequence are handed to FastaSequence unchanged.
	 */
	public GreenGenesSequence(String header, String sequence)
	{
		super(header, sequence);
	}
}
