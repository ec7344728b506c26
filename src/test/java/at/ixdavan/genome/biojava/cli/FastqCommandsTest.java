/*
 * Runs each FASTQ command of the toolkit through SequenceToolkit.run, as the command line would,
 * and checks the exit code (0 on success, 1 on error) and the files written. Inputs are read from
 * the resource folder through data(), outputs go into a fresh TemporaryFolder through out(), and
 * gunzip() reads them back under the output name plus .gz, since that is where the commands write
 * them. gzip() makes compressed copies of inputs, showing which commands accept gzipped input and
 * which reject it. The last test calls FastqToFastaConverter.main directly and reads plain-text
 * outputs instead.
 */
package at.ixdavan.genome.biojava.cli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import at.ixdavan.genome.biojava.cli.cmd.seq.fastq.converter.FastqToFastaConverter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The FASTQ commands, each started through the toolkit as from the command line, on the small
 * files in src/test/resources/fastq.
 */
public class FastqCommandsTest
{
	/**
	 * A new folder for each test, removed by JUnit afterwards, so tests may reuse output names
	 * such as merged.fq.
	 */
	@Rule
	public TemporaryFolder tmp_ = new TemporaryFolder();

	/**
	 * The path is relative, so the tests must run with the project root as the working directory.
	 */
	static String data(String name)
	{
		return new File("src/test/resources/fastq", name).getPath();
	}

	/**
	 * Passed as -od; the commands join their bare output name onto this folder, as the later
	 * gunzip calls on bare names show.
	 */
	private String out()
	{
		return tmp_.getRoot().getPath();
	}

	/**
	 * The name must already carry .gz, because the commands add it to the output name they are
	 * given.
	 */
	private String gunzip(String name) throws IOException
	{
		return read(new GZIPInputStream(new FileInputStream(new File(tmp_.getRoot(), name))));
	}

	/**
	 * Copies the whole stream into memory and decodes it with the platform default charset;
	 * transferTo needs Java 9 or later.
	 */
	private static String read(InputStream in) throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		in.transferTo(bytes);
		in.close();
		return bytes.toString();
	}

	/**
	 * Writes a gzipped copy of a test file into the temporary folder.
	 */
	private String gzip(String name) throws IOException
	{
		// The copy goes into the temporary folder under the original name plus .gz, so the
		// resource files stay unchanged.
		File gz = new File(tmp_.getRoot(), name + ".gz");
		GZIPOutputStream os = new GZIPOutputStream(new FileOutputStream(gz));
		os.write(Files.readAllBytes(new File(data(name)).toPath()));
		os.close();
		return gz.getPath();
	}

	private static int run(String... args)
	{
		return SequenceToolkit.run(args);
	}

	@Test
	public void fastqGrepSelectsListedReadsAndRejectsGzipInput() throws IOException
	{
		// Only r2 and r4 come out, in input order, and the output named grep.fq is found as
		// grep.fq.gz.
		assertEquals(0, run("FASTQ_GREP", "-bsgi", data("ids.txt"), "-bsgs", data("reads.fq"), "-bsgo", "grep.fq",
			"-od", out(), "-q"));
		assertEquals("@r2\nNNACGTAC\n+\n@@IIIIII\n@r4\nACG\n+\nIII\n", gunzip("grep.fq.gz"));
		// The same grep on a gzipped copy of the reads exits with 1, so this command takes only
		// plain FASTQ input.
		assertEquals(1, run("FASTQ_GREP", "-bsgi", data("ids.txt"), "-bsgs", gzip("reads.fq"), "-bsgo", "g2.fq",
			"-od", out()));
	}

	@Test
	public void fasta2FastqPairsSequencesAndQualitiesByAccession() throws IOException
	{
		String merged = new File(tmp_.getRoot(), "merged.fq").getPath();
		// Records come out r2 before r1, with the id repeated after '+', and the output path gains
		// .gz.
		assertEquals(0, run("FASTA2FASTQ", "-fa2fqfai", data("seqs.fa"), "-fa2fqqui", data("seqs.qual"), "-fa2fqo",
			merged, "-q"));
		assertEquals("@r2\nNNAC\n+r2\nI?5+\n@r1\nACGTACG\n+r1\nIII?###\n", gunzip("merged.fq.gz"));
	}

	/**
	 * The quality file is one entry longer: r1's qualities come after the sequence file has ended.
	 */
	@Test
	public void fasta2FastqReadsUntilBothFilesEnd() throws IOException
	{
		File qual = tmp_.newFile("longer.qual");
		// Puts an extra entry x with one quality value in front of the real qualities; the
		// expected output is the same as in the plain case, so x, which has no sequence, is left
		// out.
		Files.writeString(qual.toPath(), ">x\n1\n" + Files.readString(new File(data("seqs.qual")).toPath()));
		String merged = new File(tmp_.getRoot(), "merged.fq").getPath();
		assertEquals(0, run("FASTA2FASTQ", "-fa2fqfai", data("seqs.fa"), "-fa2fqqui", qual.getPath(), "-fa2fqo",
			merged, "-q"));
		assertEquals("@r2\nNNAC\n+r2\nI?5+\n@r1\nACGTACG\n+r1\nIII?###\n", gunzip("merged.fq.gz"));
	}

	@Test
	public void fastqConverterTurnsIlluminaAndSolexaIntoSanger() throws IOException
	{
		// Gzipped input is accepted here; without -cf the file is converted as the Illumina case,
		// and the output named sanger.fq is written as sanger.fq.gz.
		assertEquals(0, run("FastqConverter", "-i", gzip("illumina.fq"), "-o", "sanger.fq", "-od", out(), "-q"));
		assertEquals("@r1\nACGTACGTNN\n+\nIIIIIIII##\n@r2\nNNACGT\n+\n!!IIII\n", gunzip("sanger.fq.gz"));
		// An output name without an extension only gains .gz, giving solexa.gz.
		assertEquals(0, run("FastqConverter", "-i", data("solexa.fq"), "-o", "solexa", "-cf", "Solexa", "-od", out(),
			"-q"));
		assertEquals("@s1\nACGT\n+\n\"$+I\n", gunzip("solexa.gz"));
		// a FASTA file, a missing file and an unknown encoding are errors
		assertEquals(1, run("FastqConverter", "-i", data("seqs.fa"), "-o", "x.fq", "-od", out()));
		assertEquals(1, run("FastqConverter", "-i", data("missing.fq"), "-o", "x.fq", "-od", out()));
		assertEquals(1, run("FastqConverter", "-i", data("solexa.fq"), "-o", "x.fq", "-cf", "Phred", "-od", out()));
	}

	@Test
	public void applyFastqFilterSingleEndWritesPassedReadsTracesAndLogs() throws IOException
	{
		// -m 5 rejects r4 (three bases), and -N 2 lets r2 with two Ns pass while r3 with four
		// fails.
		assertEquals(0, run("ApplyFastqFilter", "-i", gzip("reads.fq"), "-o", "f.fq", "-m", "5", "-N", "2", "-ffqv",
			"2", "-ffqf", "0", "-od", out(), "-q"));
		// r4 is too short, r3 has four Ns, r1 has two bases of quality 2 ('#')
		assertEquals("@r2\nNNACGTAC\n+\n@@IIIIII\n", gunzip("f.fq.gz"));
		// Each rejected read is written to a gzipped trace file named after the output's base name
		// and the filter that rejected it.
		assertEquals("@r4\nACG\n+\nIII\n", gunzip("f_min_length_filter.fq.gz"));
		assertTrue(gunzip("f_n_max_filter.fq.gz").startsWith("@r3\n"));
		assertTrue(gunzip("f_qual_filter.fq.gz").startsWith("@r1\n"));
		// The counts match the length filter alone: of four reads only r4 fails it, giving 1
		// failed and 3 passed, although three reads were rejected in all.
		assertEquals("Number of sequences which failed filter:\t1\nNumber of sequences which passed filter:\t3\n",
			read(new FileInputStream(new File(tmp_.getRoot(), "f_minl.log"))));
		// A call with plain input and without -m, -N or -ffqf exits with 1.
		assertEquals(1, run("ApplyFastqFilter", "-i", data("reads.fq"), "-o", "f.fq", "-ffqv", "2", "-od", out()));
	}

	@Test
	public void applyFastqFilterPairedEndKeepsPairsTogether() throws IOException
	{
		assertEquals(0, run("ApplyFastqFilter", "-ffpe", "-i", data("p1.fq"), "-i2", data("p2.fq"), "-o", "o1.fq",
			"-o2", "o2.fq", "-m", "5", "-N", "0.25", "-skip", "-od", out(), "-q"));
		// p2 loses its pair by the short second mate, p3 by the Ns of the first
		assertEquals("@p1/1\nACGTACGT\n+\nIIIIIIII\n", gunzip("o1.fq.gz"));
		assertEquals("@p1/2\nTTGCATGC\n+\nIIIIIIII\n", gunzip("o2.fq.gz"));
		// With -skip no trace or log files are written, so only o1.fq.gz and o2.fq.gz remain in
		// the folder.
		assertEquals(2, tmp_.getRoot().list().length);
		// Paired-end mode without -o2 exits with 1.
		assertEquals(1, run("ApplyFastqFilter", "-ffpe", "-i", data("p1.fq"), "-i2", data("p2.fq"), "-o", "o1.fq",
			"-m", "5", "-od", out()));
	}

	@Test
	public void fastqTrimmerTrimsEndsAndLength() throws IOException
	{
		// r1 and r2 both end as the six bases ACGTAC: r2 only loses its leading NN, r1 is cut to
		// the -ftl 6 limit, and r4, shorter than six, stays as it is.
		assertEquals(0, run("FastqTrimmer", "-fti", data("reads.fq"), "-fto", "t.fq", "-ftS", "N", "-ftq", "2",
			"-ftl", "6", "-od", out(), "-q"));
		assertEquals("@r1\nACGTAC\n+\nIIIIII\n@r2\nACGTAC\n+\nIIIIII\n@r3\nACGTNN\n+r3\n+IIII!\n@r4\nACG\n+\nIII\n",
			gunzip("t.fq.gz"));
		// The log name is the output's base name plus _nt_trimmed.log, and its two counts add up
		// to the four reads.
		assertEquals("Number of trimmed sequences:\t2\nNumber of not trimmed sequences:\t2\n",
			read(new FileInputStream(new File(tmp_.getRoot(), "t_nt_trimmed.log"))));
		// Without -ftS, -ftq or -ftl the trimmer exits with 1.
		assertEquals(1, run("FastqTrimmer", "-fti", data("reads.fq"), "-fto", "t.fq", "-od", out()));
	}

	@Test
	public void fastqToFastaConverterWritesSequenceAndQualityFiles() throws IOException
	{
		File fa = new File(tmp_.getRoot(), "r.fa");
		File qual = new File(tmp_.getRoot(), "r.qual");
		// Called through main, so no exit code is seen; both outputs are plain text, and each
		// header is uaccno= followed by the read id.
		FastqToFastaConverter.main(new String[] { "-i", data("reads.fq"), "-o", fa.getPath(), "-q", qual.getPath() });
		String sequences = read(new FileInputStream(fa));
		String qualities = read(new FileInputStream(qual));
		assertTrue(sequences.startsWith(">uaccno=r1\nACGTACGTNN\n>uaccno=r2\n"));
		// Qualities are written as space-separated numbers, one per base.
		assertTrue(qualities.contains(">uaccno=r3\n10 40 40 40 40 0 0 0 0 40\n"));
	}
}
