package at.ixdavan.genome.biojava.seq;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import at.ixdavan.genome.biojava.io.GenericEntryReader;
import at.ixdavan.genome.biojava.seq.sam.filter.SamMappingFilter;
import at.ixdavan.genome.biojava.seq.sam.filter.SamProperPairedFilter;
import at.ixdavan.genome.biojava.seq.sam.filter.SamRegionFilter;
import at.ixdavan.genome.biojava.seq.util.SampleDefinition;
import at.ixdavan.genome.biojava.seq.vc.PileupEntry;
import at.ixdavan.genome.biojava.seq.vc.PileupParser;
import at.ixdavan.genome.biojava.util.FileStatisticsUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.sf.picard.filter.SamRecordFilter;
import net.sf.samtools.SAMFileReader;
import net.sf.samtools.SAMFileWriter;
import net.sf.samtools.SAMFileWriterFactory;
import net.sf.samtools.SAMRecord;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The sequence library calls that nothing in the program starts: SAM read filters, pileup
 * parsing, file statistics and sample definitions.
 */
public class SeqLibraryCallsTest
{
	@Rule
	public TemporaryFolder tmp_ = new TemporaryFolder();

	private static final String DATA = "src/test/resources/fastq/";

	private static final File SAM = new File(DATA + "pairs.sam");

	private static final File BED = new File(DATA + "regions.bed");

	/**
	 * Returns the names of the reads of pairs.sam that the filter keeps.
	 */
	private static List<String> kept(SamRecordFilter filter)
	{
		SAMFileReader in = new SAMFileReader(SAM);
		in.setValidationStringency(SAMFileReader.ValidationStringency.SILENT);
		List<String> names = new ArrayList<String>();
		for (SAMRecord record : in)
			if (!filter.filterOut(record))
				names.add(record.getReadName());
		in.close();
		return names;
	}

	/**
	 * pairs.sam: r1 a proper pair with r1/1 in the first region, r2 an improper pair with r2/1 in
	 * the second, r3 a pair with r3/2 unmapped. regions.bed starts with a track line.
	 */
	@Test
	public void samFiltersKeepMappedProperlyPairedAndCapturedReads() throws Exception
	{
		assertEquals("[r1/1, r1/2, r2/1, r2/2, r3/1]", kept(new SamMappingFilter()).toString());
		assertEquals("[r1/1, r1/2]", kept(new SamProperPairedFilter()).toString());
		assertEquals("[r1/1, r2/1]", kept(new SamRegionFilter(BED)).toString());
	}

	@Test
	public void samRegionFilterFindsReadsInALongRegionBeforeAShortOne() throws Exception
	{
		File bed = tmp_.newFile("nested.bed");
		Files.write(bed.toPath(), "track name=nested\nchr1\t0\t600\nchr1\t50\t60\n".getBytes());
		assertEquals("[r1/1, r1/2, r2/1]", kept(new SamRegionFilter(bed)).toString());
	}

	@Test
	public void samRegionFilterReadsABedFileWithoutTrackLine() throws Exception
	{
		File bed = tmp_.newFile("plain.bed");
		Files.write(bed.toPath(), "chr1\t95\t105\n".getBytes());
		assertEquals("[r1/1]", kept(new SamRegionFilter(bed)).toString());
	}

	/**
	 * With the alignment file scanned first, a proper mate of a captured read is kept too; the
	 * others are traced and counted in the log.
	 */
	@Test
	public void samRegionFilterWithMatesTracesAndLogsRejectedReads() throws Exception
	{
		File trace = tmp_.newFile("failed.sam");
		File log = tmp_.newFile("capture.log");
		SAMFileReader header = new SAMFileReader(SAM);
		SAMFileWriter writer = new SAMFileWriterFactory().makeSAMWriter(header.getFileHeader(), false, trace);
		header.close();
		SamRegionFilter filter = new SamRegionFilter(BED, writer, null, new FileOutputStream(log), SAM);
		assertEquals("[r1/1, r1/2, r2/1]", kept(filter).toString());
		filter.close();
		assertEquals(3, FileStatisticsUtils.countSamEntriesInFile(trace));
		String text = new String(Files.readAllBytes(log.toPath()));
		assertTrue(text, text.contains("failed filter:\t3\n"));
		assertTrue(text, text.contains("Capture specifity:\t50.0%\n"));
		assertTrue(text, text.contains("Coverage:\t1.5X\n"));
	}

	/**
	 * A log without a trace writer still gets the counts.
	 */
	@Test
	public void samRegionFilterLogsWithoutTraceWriter() throws Exception
	{
		File log = tmp_.newFile("capture.log");
		SamRegionFilter filter = new SamRegionFilter(BED, null, null, new FileOutputStream(log));
		kept(filter);
		filter.close();
		String text = new String(Files.readAllBytes(log.toPath()));
		assertTrue(text, text.contains("failed filter:\t4\n") && text.contains("Coverage:\t1.0X\n"));
	}

	@Test
	public void pileupParserReadsTheTenColumns() throws Exception
	{
		GenericEntryReader<PileupEntry> reader = new GenericEntryReader<PileupEntry>(new File(DATA + "calls.pileup"),
			new PileupParser());
		PileupEntry entry = reader.nextParsedEntry();
		assertEquals("chr1 100 A G 30 25 60 3 ..G II5", entry.getChrom() + " " + entry.getCoordinate() + " "
			+ entry.getReferenceBase() + " " + entry.getGenotype() + " " + entry.getConsensusQuality() + " "
			+ entry.getSNPQuality() + " " + entry.getRMSMappingQuality() + " " + entry.getCoveringReads() + " "
			+ entry.getReadBases() + " " + entry.getBaseQualities());
		assertEquals(101, reader.nextParsedEntry().getCoordinate());
		assertNull(reader.nextParsedEntry());
		reader.close();
		// one base quality for two reads, and too few columns
		assertNull(new PileupParser().parseEntry("chr1\t102\tA\tA\t20\t0\t60\t2\t..\tI"));
		assertNull(new PileupParser().parseEntry("chr1\t102\tA"));
	}

	/**
	 * An insertion and a deletion in the read bases: the lengths and the bases they count are
	 * skipped, so three reads remain.
	 */
	@Test
	public void pileupReadBasesSkipIndels() throws Exception
	{
		PileupEntry entry = new PileupParser().parseEntry("chr1\t102\tA\tA\t20\t0\t60\t3\t.+1C,-12ATATATATATAT.\tIII");
		assertEquals(".+1C,-12ATATATATATAT.", entry.getReadBases());
	}

	/**
	 * An entry of the six-column format has no qualities: they read as 0.
	 */
	@Test
	public void pileupSixColumnEntryReadsNoQualityAsZero() throws Exception
	{
		PileupEntry entry = new PileupEntry("chr1", 102, 'A', 2, ".,", "II");
		assertEquals("0 0 0", entry.getConsensusQuality() + " " + entry.getSNPQuality() + " "
			+ entry.getRMSMappingQuality());
	}

	@Test
	public void fileStatisticsCountEntries()
	{
		assertEquals(2, FileStatisticsUtils.countFastaSequencesInFile(DATA + "seqs.fa"), 0);
		// two entries, one unique, one standing for itself and two duplicates
		assertArrayEquals(new double[] { 2, 1, 1, 3 },
			FileStatisticsUtils.countUniqFastaSequencesInFile(new File(DATA + "uniq.fa")), 0);
		assertEquals(4, FileStatisticsUtils.countFastqSequencesInFile(DATA + "reads.fq"));
		assertEquals(6, FileStatisticsUtils.countSamEntriesInFile(SAM.getPath()));
	}

	@Test
	public void sampleDefinitionsSortByName()
	{
		List<SampleDefinition> samples = Arrays.asList(new SampleDefinition("s2"), new SampleDefinition("s1"));
		Collections.sort(samples);
		assertEquals("[s1, s2]", samples.toString());
	}
}
