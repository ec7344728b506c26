/*
 * Calls each FASTA command of SequenceToolkit with command-line arguments and compares exit codes
 * and written files. The expected results show what the shared file holds: r1 and r3 share the
 * sequence ACGTACGTACGT under accessions ACC001 and ACC003, r2 is ACGTNNNN (length 8), and r4 has
 * length 20. Outputs go into a fresh TemporaryFolder, which path() and read() address. The last
 * two tests check that bad input or an unwritable output gives exit code 1.
 */
package at.ixdavan.genome.biojava.cli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import at.ixdavan.genome.alltestsuites.GlobalTestConstants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs each FASTA command of the toolkit through its start on the four-entry test file.
 */
public class SequenceToolkitTest
{
	private static final String FASTA = GlobalTestConstants.FASTA_PATH;

	@Rule
	public TemporaryFolder tmp_ = new TemporaryFolder();

	private String path(String name)
	{
		return new File(tmp_.getRoot(), name).getPath();
	}

	private String read(String name) throws IOException
	{
		return new String(Files.readAllBytes(new File(tmp_.getRoot(), name).toPath()));
	}

	private int run(String... args)
	{
		return SequenceToolkit.run(args);
	}

	@Test
	public void extractKeepsTheListedIds() throws IOException
	{
		// Extract keeps the entries whose ids ids.txt lists, here r2 and r4, in file order and
		// with their headers unchanged.
		assertEquals(0, run("Extract", "-s", FASTA, "-i", "src/test/resources/testdata/ids.txt", "-o", path("ex.fa")));
		assertEquals(">r2 uaccno=ACC002 length=8\nACGTNNNN\n>r4 uaccno=ACC004 length=20\nAAAAAACCCCGGGGTTTTAC\n",
			read("ex.fa"));
	}

	@Test
	public void fastaHeaderGrepAppliesPatternLengthAndN() throws IOException
	{
		// -p is a regular expression matched against the header; r2 matches ACC002 but is dropped
		// by -m 10 (length 8) and -n 0 (four Ns), leaving r3 and r4.
		assertEquals(0, run("FastaHeaderGrep", "-s", FASTA, "-o", path("g.fa"), "-p", "ACC00[234]", "-m", "10", "-n", "0"));
		assertEquals(">r3 uaccno=ACC003 length=12\nACGTACGTACGT\n>r4 uaccno=ACC004 length=20\nAAAAAACCCCGGGGTTTTAC\n",
			read("g.fa"));
	}

	@Test
	public void fastaSplitterSplitsEvenly() throws IOException
	{
		// -n 2 writes out1.fa and out2.fa under the -o directory, two consecutive entries in each.
		assertEquals(0, run("FastaSplitter", "-s", FASTA, "-o", path("split"), "-n", "2"));
		assertTrue(read("split/out1.fa").startsWith(">r1"));
		// The leading '>' gives an empty first piece, so the number of pieces minus one is the
		// number of entries.
		assertEquals(2, read("split/out1.fa").split(">").length - 1);
		assertTrue(read("split/out2.fa").startsWith(">r3"));
		assertEquals(2, read("split/out2.fa").split(">").length - 1);
	}

	@Test
	public void polyFinderSievesShortAndPolymerSequences() throws IOException
	{
		// -mi 10 moves r2 (length 8) into length_filter.fna, and r4, which starts with six As,
		// goes to poly.fa under -pl 5.
		assertEquals(0, run("POLYFINDER", "-i", FASTA, "-O", "ok.fa", "-p", "poly.fa", "-mi", "10", "-pl", "5",
			"-od", tmp_.getRoot().getPath()));
		assertEquals(">r1 uaccno=ACC001 length=12\nACGTACGTACGT\n>r3 uaccno=ACC003 length=12\nACGTACGTACGT\n",
			read("ok.fa"));
		assertTrue(read("poly.fa").startsWith(">r4"));
		assertTrue(read("length_filter.fna").startsWith(">r2"));
	}

	@Test
	public void uniqWritesOneEntryPerSequenceWithDuplicates() throws IOException
	{
		// r3 has the same sequence as r1, so three entries remain and r1's header gains
		// duplicates=1 and accessions=ACC003.
		assertEquals(0, run("IGB_UNIQ", "-s", FASTA, "-r", "u.fa", "-od", tmp_.getRoot().getPath()));
		String out = read("u.fa");
		assertEquals(3, out.split(">").length - 1);
		assertTrue(out.contains(">r1 uaccno=ACC001 length=12 duplicates=1 accessions=ACC003\nACGTACGTACGT\n"));
	}

	@Test
	public void applyFilterWritesPassedAndTraceFiles() throws IOException
	{
		String dir = tmp_.getRoot().getPath();
		// r2 (length 8) and r4 (length 20) fall outside 10 to 15; r2 appears only in the
		// min-length trace, not the N trace, although it has four Ns.
		assertEquals(0, run("ApplyFilter", "-i", FASTA, "-o", "f.fa", "-m", "10", "-M", "15", "-N", "0", "-od", dir));
		assertTrue(read("f.fa").startsWith(">r1") && read("f.fa").contains(">r3") && !read("f.fa").contains(">r2"));
		assertTrue(read("f.max_length_filter.fa").startsWith(">r4"));
		assertTrue(read("f.min_length_filter.fa").startsWith(">r2"));
		assertEquals("", read("f.n_max_filter.fa"));

		// without trace files the N filter still sieves (r2 has four Ns), and quietly
		PrintStream err = System.err;
		// System.err is swapped for a buffer and restored in finally, so a failed assertion cannot
		// leave later tests writing into the buffer.
		ByteArrayOutputStream errors = new ByteArrayOutputStream();
		System.setErr(new PrintStream(errors));
		try
		{
			assertEquals(0, run("ApplyFilter", "-i", FASTA, "-o", "s.fa", "-N", "1", "-skip", "-od", path("skip")));
		}
		finally
		{
			System.setErr(err);
		}
		assertEquals("", errors.toString());
		// The folder holds only s.fa, so -skip writes no trace files.
		assertEquals(1, new File(path("skip")).list().length);
		assertFalse(read("skip/s.fa").contains(">r2"));
		// -N 1 drops only r2, leaving three of the four entries.
		assertEquals(3, read("skip/s.fa").split(">").length - 1);
	}

	@Test
	public void badInputGivesAnErrorExit() throws IOException
	{
		File empty = tmp_.newFile("empty.fa");
		String missing = path("missing.fa");
		// Unknown command, Extract without -i and -o, missing or empty input, and IGB_UNIQ without
		// -r each exit with 1.
		assertEquals(1, run("NoSuchCommand"));
		assertEquals(1, run("Extract", "-s", FASTA));
		assertEquals(1, run("Extract", "-s", missing, "-i", FASTA, "-o", path("x.fa")));
		assertEquals(1, run("FastaHeaderGrep", "-s", missing, "-o", path("x.fa"), "-p", "r"));
		assertEquals(1, run("FastaSplitter", "-s", empty.getPath(), "-o", path("x")));
		assertEquals(1, run("POLYFINDER", "-i", empty.getPath(), "-O", "a", "-p", "b", "-od", path("x")));
		assertEquals(1, run("IGB_UNIQ", "-s", FASTA, "-od", path("x")));
		assertEquals(1, run("ApplyFilter", "-i", missing, "-o", "a.fa", "-od", path("x")));
		// No file named null is left in the output directory after these failures.
		assertFalse(new File(path("x/null")).exists());
	}

	@Test
	public void writeErrorGivesAnErrorExit()
	{
		// The folder no does not exist, so writing fails and each command returns 1 rather than
		// throwing.
		assertEquals(1, run("Extract", "-s", FASTA, "-i", "src/test/resources/testdata/ids.txt", "-o", path("no/x.fa")));
		assertEquals(1, run("FastaHeaderGrep", "-s", FASTA, "-o", path("no/x.fa"), "-p", "r"));
		assertEquals(1, run("IGB_UNIQ", "-s", FASTA, "-r", "no/u.fa", "-od", tmp_.getRoot().getPath()));
	}
}
