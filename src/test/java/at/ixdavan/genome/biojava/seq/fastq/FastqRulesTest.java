package at.ixdavan.genome.biojava.seq.fastq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import at.ixdavan.genome.biojava.exception.GenericEntryReaderException;
import at.ixdavan.genome.biojava.seq.fastq.converter.Illumina2SangerConverter;
import at.ixdavan.genome.biojava.seq.fastq.converter.Sanger2IlluminaConverter;
import at.ixdavan.genome.biojava.seq.fastq.manipulator.FastqTrimmer;
import at.ixdavan.genome.biojava.seq.fastq.reader.FastqReader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The rules the FASTQ commands rest on: splitting a FASTQ file into reads, the quality encodings
 * and trimming read ends.
 */
public class FastqRulesTest
{
	@Rule
	public TemporaryFolder tmp_ = new TemporaryFolder();

	private static final String DATA = "src/test/resources/fastq/";

	/**
	 * reads.fq has quality lines that start with "@" (r2) and "+" (r3); read from gzip they must
	 * still give four reads with their whole quality strings.
	 */
	@Test
	public void readerKeepsQualityLinesStartingWithDelimitersAndReadsGzip() throws Exception
	{
		File gz = tmp_.newFile("reads.fq.gz");
		GZIPOutputStream os = new GZIPOutputStream(new FileOutputStream(gz));
		os.write(Files.readAllBytes(new File(DATA + "reads.fq").toPath()));
		os.close();
		FastqReader reader = new FastqReader(gz, new SimpleFastqParser());
		List<String> reads = new ArrayList<String>();
		for (FastqSequence s = reader.nextParsedEntry(); s != null; s = reader.nextParsedEntry())
			reads.add(s.getHeader() + " " + s.getSequence() + " " + s.getQualityHeader() + " " + s.getQualityString());
		reader.close();
		assertEquals("[@r1 ACGTACGTNN + IIIIIIII##, @r2 NNACGTAC + @@IIIIII, @r3 ACGTNNNNAC +r3 +IIII!!!!I, "
			+ "@r4 ACG + III]", reads.toString());
	}

	@Test
	public void readerRejectsQualityLongerThanSequence() throws Exception
	{
		FastqReader reader = new FastqReader(new FileInputStream(DATA + "invalid.fq"));
		try
		{
			reader.next();
			fail("no exception for a quality string longer than its sequence");
		}
		catch (GenericEntryReaderException e)
		{
		}
		reader.close();
	}

	@Test
	public void readerSplitsCrLfFiles() throws Exception
	{
		FastqReader reader = new FastqReader(new ByteArrayInputStream(
			"@r1\r\nACGT\r\n+\r\nIIII\r\n@r2\r\nAC\r\n+\r\n@I\r\n".getBytes()), new SimpleFastqParser());
		assertEquals("IIII", reader.nextParsedEntry().getQualityString());
		assertEquals("@I", reader.nextParsedEntry().getQualityString());
		reader.close();
	}

	@Test
	public void readerReportsATruncatedGzipFile() throws Exception
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		GZIPOutputStream os = new GZIPOutputStream(bytes);
		for (int i = 0; i < 100000; i++)
			os.write(("@r" + i + "\nACGTACGTAC\n+\nIIIIIIIIII\n").getBytes());
		os.close();
		File gz = tmp_.newFile("cut.fq.gz");
		Files.write(gz.toPath(), Arrays.copyOf(bytes.toByteArray(), bytes.size() / 2));
		FastqReader reader = new FastqReader(gz);
		try
		{
			while (reader.next() != null)
				;
			fail("a truncated file read as if it ended there");
		}
		catch (GenericEntryReaderException e)
		{
		}
		reader.close();
	}

	/**
	 * Sanger to Illumina adds 31, Illumina to Sanger takes it off again; Sanger qualities above
	 * what Illumina encodes become '~'.
	 */
	@Test
	public void qualityOffsetsBothWays()
	{
		FastqSequence read = new FastqSequence("@r", "ACGT", "+", "!5I~", true);
		new Sanger2IlluminaConverter().apply(read);
		assertEquals("@Th~", read.getQualityString());
		new Illumina2SangerConverter().apply(read);
		assertEquals("!5I_", read.getQualityString());
	}

	/**
	 * Positions are cut from the ends while the base is the trim base or the quality the trim
	 * quality; inner ones stay.
	 */
	@Test
	public void trimmingCutsOnlyTheEnds()
	{
		FastqSequence read = new FastqSequence("@r", "NACNTAC", "+", "III#I##", true);
		new FastqTrimmer('N', 2).apply(read);
		assertEquals("ACNT", read.getSequence());
		assertEquals("II#I", read.getQualityString());
		FastqSequence all_n = new FastqSequence("@n", "NNN", "+", "III", true);
		new FastqTrimmer('N', 2).apply(all_n);
		assertEquals("", all_n.getSequence());
	}
}
