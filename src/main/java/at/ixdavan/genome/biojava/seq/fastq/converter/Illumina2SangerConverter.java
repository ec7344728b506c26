package at.ixdavan.genome.biojava.seq.fastq.converter;

import at.ixdavan.genome.biojava.seq.fastq.FastqSequence;

/**
 * Converts Illumina 1.3+ qualities (Phred + 64) to Sanger qualities (Phred + 33).
 */
public class Illumina2SangerConverter extends FastqConverter
{
	@Override
	protected char convert(char quality)
	{
		// Every character shifts by the same offset, so the order of qualities is kept.
		return (char) (quality - FastqSequence.ILLUMINA_SANGER_OFFSET);
	}
}
