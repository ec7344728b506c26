/*
 * Tests the length, N-count and homopolymer limits of the sequence filters on short FASTA records.
 * They also test how a filtering output stream sends accepted records to its main writer and a
 * rejected record to the trace writer of the filter that failed it. The last test checks the pass
 * and fail counts that a single-end and a paired-end length filter write to their log stream on
 * close.
 */
package at.ixdavan.genome.biojava.seq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import at.ixdavan.genome.biojava.seq.fasta.FastaSequence;
import at.ixdavan.genome.biojava.seq.fasta.filter.HeaderPatternFilter;
import at.ixdavan.genome.biojava.seq.fasta.writer.FastaSequenceOutputStream;
import at.ixdavan.genome.biojava.seq.fastq.FastqSequence;
import at.ixdavan.genome.biojava.seq.fastq.filter.PEFastqSequenceLengthFilter;
import at.ixdavan.genome.biojava.seq.io.filter.BioSequenceLengthFilter;
import at.ixdavan.genome.biojava.seq.io.filter.BioSequenceNFilter;
import at.ixdavan.genome.biojava.seq.io.filter.BioSequencePolymerStatisticsFilter;
import at.ixdavan.genome.biojava.seq.io.filter.FilteringBioSequenceOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The limits of the sequence filters, which are inclusive, and the writing of passed and rejected
 * sequences.
 */
public class FilterLimitsTest
{
	/**
	 * Gives each test its own directory for log files, deleted after the test.
	 */
	@Rule
	public TemporaryFolder tmp_ = new TemporaryFolder();

	/**
	 * The header is the same for every record because these filters look only at the bases.
	 */
	private static FastaSequence seq(String sequence)
	{
		return new FastaSequence(">s", sequence);
	}

	@Test
	public void limitsAreInclusive() throws Exception
	{
		// A minimum of 4 accepts length 4 and rejects length 3, so the bound itself passes.
		BioSequenceLengthFilter<FastaSequence> min = new BioSequenceLengthFilter<FastaSequence>(4,
			BioSequenceLengthFilter.LENGTH_IS.MINIMUM);
		assertTrue(min.accept(seq("ACGT")));
		assertFalse(min.accept(seq("ACG")));
		// A maximum of 4 accepts length 4 and rejects length 5.
		BioSequenceLengthFilter<FastaSequence> max = new BioSequenceLengthFilter<FastaSequence>(4,
			BioSequenceLengthFilter.LENGTH_IS.MAXIMUM);
		assertTrue(max.accept(seq("ACGT")));
		assertFalse(max.accept(seq("ACGTA")));

		// Lowercase n counts as N: "ANCnA" has two and passes a limit of 2, while "ANNnA" has
		// three and fails.
		BioSequenceNFilter<FastaSequence> n = new BioSequenceNFilter<FastaSequence>(2);
		assertTrue(n.accept(seq("ANCnA")));
		assertFalse(n.accept(seq("ANNnA")));
		// A fraction limit of 0.25 on eight bases: two Ns give 2/8 = 0.25 and pass, three give
		// 0.375 and fail.
		BioSequenceNFilter<FastaSequence> fraction = new BioSequenceNFilter<FastaSequence>(null, null, false, 0.25);
		assertTrue(fraction.accept(seq("NNACGTAC")));
		assertFalse(fraction.accept(seq("NNNCGTAC")));

		// "AACCGGTTA" has runs of at most two and passes; "ACaaAT" fails on its mixed-case run of
		// three As.
		BioSequencePolymerStatisticsFilter<FastaSequence> poly = new BioSequencePolymerStatisticsFilter<FastaSequence>(
			null, false, 3);
		assertTrue(poly.accept(seq("AACCGGTTA")));
		assertFalse(poly.accept(seq("ACaaAT")));
	}

	/**
	 * The header filter has no trace writer, so ">drop" is written nowhere; ">keep 2" passes the
	 * header filter but fails the zero-N filter, so it goes to that filter's trace stream.
	 */
	@Test
	public void passedAndTracedSequencesAreWritten() throws Exception
	{
		ByteArrayOutputStream passed = new ByteArrayOutputStream();
		ByteArrayOutputStream traced = new ByteArrayOutputStream();
		FilteringBioSequenceOutputStream<FastaSequence> out = new FilteringBioSequenceOutputStream<FastaSequence>(
			new FastaSequenceOutputStream(passed));
		out.addFilter(new HeaderPatternFilter("keep"));
		out.addFilter(new BioSequenceNFilter<FastaSequence>(new FastaSequenceOutputStream(traced), true, 0));
		// write returns true only when every filter accepts the record.
		assertTrue(out.write(new FastaSequence(">keep 1", "ACGT")));
		assertFalse(out.write(new FastaSequence(">keep 2", "ACNT")));
		assertFalse(out.write(new FastaSequence(">drop", "ACGT")));
		// The buffers are compared only after close, when the writers are done.
		out.close();
		assertEquals(">keep 1\nACGT\n", passed.toString());
		assertEquals(">keep 2\nACNT\n", traced.toString());
	}

	/**
	 * With tracing off, a log stream that was given still gets the counts on close.
	 */
	@Test
	public void untracedFiltersLogTheirCounts() throws Exception
	{
		// The trace stream is null and tracing is off; only the log stream is given.
		File log = tmp_.newFile("single.log");
		BioSequenceLengthFilter<FastaSequence> single = new BioSequenceLengthFilter<FastaSequence>(null,
			new FileOutputStream(log), false, 4, BioSequenceLengthFilter.LENGTH_IS.MINIMUM);
		// "ACG" is shorter than the minimum of 4, so the log reports one failure and no passes.
		single.accept(seq("ACG"));
		single.close();
		assertEquals("Number of sequences which failed filter:\t1\nNumber of sequences which passed filter:\t0\n",
			new String(Files.readAllBytes(log.toPath())));
		File peLog = tmp_.newFile("pe.log");
		PEFastqSequenceLengthFilter pe = new PEFastqSequenceLengthFilter(null, new FileOutputStream(peLog), false, 4,
			BioSequenceLengthFilter.LENGTH_IS.MINIMUM);
		// Both mates are 4 bases long, and the pair is counted as one passed sequence.
		pe.accept(new FastqSequence("@p/1", "ACGT", "+", "IIII", true), new FastqSequence("@p/2", "ACGT", "+", "IIII", true));
		pe.close();
		assertEquals("Number of sequences which failed filter:\t0\nNumber of sequences which passed filter:\t1\n",
			new String(Files.readAllBytes(peLog.toPath())));
	}
}
