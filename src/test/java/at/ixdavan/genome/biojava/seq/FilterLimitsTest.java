package at.ixdavan.genome.biojava.seq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import at.ixdavan.genome.biojava.seq.fasta.FastaSequence;
import at.ixdavan.genome.biojava.seq.fasta.filter.HeaderPatternFilter;
import at.ixdavan.genome.biojava.seq.fasta.writer.FastaSequenceOutputStream;
import at.ixdavan.genome.biojava.seq.io.filter.BioSequenceLengthFilter;
import at.ixdavan.genome.biojava.seq.io.filter.BioSequenceNFilter;
import at.ixdavan.genome.biojava.seq.io.filter.BioSequencePolymerStatisticsFilter;
import at.ixdavan.genome.biojava.seq.io.filter.FilteringBioSequenceOutputStream;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

/**
 * The limits of the sequence filters, which are inclusive, and the writing of passed and rejected
 * sequences.
 */
public class FilterLimitsTest
{
	private static FastaSequence seq(String sequence)
	{
		return new FastaSequence(">s", sequence);
	}

	@Test
	public void limitsAreInclusive() throws Exception
	{
		BioSequenceLengthFilter<FastaSequence> min = new BioSequenceLengthFilter<FastaSequence>(4,
			BioSequenceLengthFilter.LENGTH_IS.MINIMUM);
		assertTrue(min.accept(seq("ACGT")));
		assertFalse(min.accept(seq("ACG")));
		BioSequenceLengthFilter<FastaSequence> max = new BioSequenceLengthFilter<FastaSequence>(4,
			BioSequenceLengthFilter.LENGTH_IS.MAXIMUM);
		assertTrue(max.accept(seq("ACGT")));
		assertFalse(max.accept(seq("ACGTA")));

		BioSequenceNFilter<FastaSequence> n = new BioSequenceNFilter<FastaSequence>(2);
		assertTrue(n.accept(seq("ANCnA")));
		assertFalse(n.accept(seq("ANNnA")));
		BioSequenceNFilter<FastaSequence> fraction = new BioSequenceNFilter<FastaSequence>(null, null, false, 0.25);
		assertTrue(fraction.accept(seq("NNACGTAC")));
		assertFalse(fraction.accept(seq("NNNCGTAC")));

		BioSequencePolymerStatisticsFilter<FastaSequence> poly = new BioSequencePolymerStatisticsFilter<FastaSequence>(
			null, false, 3);
		assertTrue(poly.accept(seq("AACCGGTTA")));
		assertFalse(poly.accept(seq("ACaaAT")));
	}

	@Test
	public void passedAndTracedSequencesAreWritten() throws Exception
	{
		ByteArrayOutputStream passed = new ByteArrayOutputStream();
		ByteArrayOutputStream traced = new ByteArrayOutputStream();
		FilteringBioSequenceOutputStream<FastaSequence> out = new FilteringBioSequenceOutputStream<FastaSequence>(
			new FastaSequenceOutputStream(passed));
		out.addFilter(new HeaderPatternFilter("keep"));
		out.addFilter(new BioSequenceNFilter<FastaSequence>(new FastaSequenceOutputStream(traced), true, 0));
		assertTrue(out.write(new FastaSequence(">keep 1", "ACGT")));
		assertFalse(out.write(new FastaSequence(">keep 2", "ACNT")));
		assertFalse(out.write(new FastaSequence(">drop", "ACGT")));
		out.close();
		assertEquals(">keep 1\nACGT\n", passed.toString());
		assertEquals(">keep 2\nACNT\n", traced.toString());
	}
}
