package at.ixdavan.genome.biojava.seq.fastq.converter;

import at.ixdavan.genome.biojava.seq.fastq.FastqSequence;

/**
 * Converts Solexa qualities (Solexa score + 64) to Sanger qualities (Phred + 33), with
 * Phred = 10 log10(10^(Solexa/10) + 1), rounded.
 */
public class Solexa2SangerConverter extends FastqConverter
{
	@Override
	protected char convert(char quality)
	{
		// Solexa scores can be negative, so solexa may be below 0.
		int solexa = quality - FastqSequence.ILLUMINA_OFFSET;
		// 10.0 keeps the fraction of solexa / 10. Solexa 0 gives 10 log10(2) = 3.01, so 3; Solexa
		// -5 gives 1.19, so 1; Solexa 10 gives 10.41, so 10. The log's argument is above 1, so
		// phred is never negative.
		long phred = Math.round(10 * Math.log10(Math.pow(10, solexa / 10.0) + 1));
		return (char) (phred + FastqSequence.SANGER_OFFSET);
	}
}
