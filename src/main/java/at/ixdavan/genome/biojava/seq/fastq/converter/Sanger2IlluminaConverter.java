package at.ixdavan.genome.biojava.seq.fastq.converter;

import at.ixdavan.genome.biojava.seq.fastq.FastqSequence;

/**
 * Converts Sanger qualities (Phred + 33) to Illumina 1.3+ qualities (Phred + 64); qualities above
 * what Illumina can encode become the highest one, '~'.
 */
public class Sanger2IlluminaConverter extends FastqConverter
{
	@Override
	protected char convert(char quality)
	{
		// With Phred + 33 in and Phred + 64 out, Phred 40 goes from 'I' (73) to 'h' (104); the cap
		// keeps anything shifted past MAX_QV at MAX_QV.
		return (char) Math.min(quality + FastqSequence.ILLUMINA_SANGER_OFFSET, FastqSequence.MAX_QV);
	}
}
