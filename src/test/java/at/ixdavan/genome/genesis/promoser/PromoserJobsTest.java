package at.ixdavan.genome.genesis.promoser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import at.ixdavan.genome.promoser.standin.PromoSerServer;
import at.ixdavan.genome.util.GenesisLog;
import at.ixdavan.genome.util.swing.LogPanel;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;

import javax.xml.parsers.SAXParserFactory;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The promoter jobs: fetching promoters through PromoserRequestProcessor from the PromoSer
 * stand-in (started on a free port), and counting them with PromoserParsingProcessor.
 */
public class PromoserJobsTest
{
	@ClassRule
	public static TemporaryFolder folder_ = new TemporaryFolder();

	/**
	 * Shared by all tests; it is set in startServer and must be non-null by the time stopServer
	 * runs.
	 */
	private static PromoSerServer server_ = null;

	private LogPanel panel_ = new LogPanel();

	/**
	 * Log lines end up in panel_, whose text one parsing test searches.
	 */
	private GenesisLog log_ = new GenesisLog(PromoserJobsTest.class, panel_);

	@BeforeClass
	public static void startServer() throws Exception
	{
		File promoters = folder_.newFile("promoters.fa");
		// H1 carries a tss of 3, H2 appears twice (its first entry spans two lines), and H1000
		// serves the part-boundary test.
		Files.writeString(promoters.toPath(), ">H1 organism=Human tss=3\nACGTACGT\n>H2 organism=Human\nTTTTGGGG\nCCCC\n>H2 organism=Human\nGATTACA\n>H1000 organism=Human\nCCCCAAAA\n");
		// Port 0 lets the system choose a free port. The promoter file must be named before start,
		// and the endpoint is only known after it.
		System.setProperty(PromoSerServer.PROMOTERS_PROPERTY, promoters.getPath());
		server_ = PromoSerServer.start(0);
		System.setProperty(PromoSerSOAPLocator.ENDPOINT_PROPERTY, server_.getEndpoint());
	}

	@AfterClass
	public static void stopServer()
	{
		server_.stop();
	}

	private static PromoserResult read(File part) throws Exception
	{
		PromoserResultHandler handler = new PromoserResultHandler();
		SAXParserFactory.newInstance().newSAXParser().parse(part, handler);
		return handler.getResult();
	}

	@Test
	public void requestStoresTheResultAndTheFastaOfEachPart() throws Exception
	{
		File dir = new File(folder_.getRoot(), "request");
		// NOPE is not in the file, so it only shows up as a warning. H1 and H2 count as 2 ids
		// found, with 3 promoters because H2 has two entries.
		new PromoserRequestProcessor(log_).fetchPromoters("H1,H2,NOPE", dir.getPath(), "Human");

		PromoserResult result = read(new File(dir, "Human.part01.xml"));
		assertEquals(2, result.getIdsFound());
		assertEquals(3, result.getPromoters().size());
		assertEquals("H2", result.getPromoter(2).getAccession());
		assertEquals("GATTACA", result.getPromoter(2).getSequence());
		assertEquals("Human", result.getGenome(0).getOrganism());
		assertEquals("NOPE", result.getWarning(0).getAccession(0));
		// Each FASTA header numbers the entries of its accession from 1, and a multi-line sequence
		// is joined into one line.
		assertEquals(">H1 1\nACGTACGT\n>H2 1\nTTTTGGGGCCCC\n>H2 2\nGATTACA\n",
				new String(Files.readAllBytes(new File(dir, "Human.part01.fasta").toPath())));
		assertFalse(new File(dir, "Human.part02.xml").exists());
	}

	@Test
	public void requestSendsAThousandAccessionsAPart() throws Exception
	{
		// This makes 1001 accessions: H1, X1 to X999, then H1000. With 1000 per part, H1000 lands
		// alone in part02.
		StringBuilder accessions = new StringBuilder("H1");
		for(int i = 1; i < 1000; i++)
			accessions.append(",X").append(i);
		accessions.append(",H1000");
		File dir = new File(folder_.getRoot(), "parts");
		new PromoserRequestProcessor(log_).fetchPromoters(accessions.toString(), dir.getPath(), "Human");

		assertEquals(1, read(new File(dir, "Human.part01.xml")).getIdsFound());
		PromoserResult second = read(new File(dir, "Human.part02.xml"));
		assertEquals(1, second.getIdsFound());
		assertEquals("H1000", second.getPromoter(0).getAccession());
	}

	private static String part(String... sequences)
	{
		// Every part built here carries one NotFound warning for NOPE, which the parsing job
		// writes to the log.
		StringBuilder xml = new StringBuilder("<PromoSer><Warning><Type>NotFound</Type><Text>missing</Text><Accession>NOPE</Accession></Warning><Promoters>");
		for(String sequence : sequences)
			xml.append("<Promoter><Accession>A</Accession><Sequence>").append(sequence).append("</Sequence></Promoter>");
		return xml.append("</Promoters></PromoSer>").toString();
	}

	private static List<String> lines(File dir, String name) throws Exception
	{
		return Files.readAllLines(new File(dir, name).toPath());
	}

	@Test
	public void parsingFindsAnOctamerClusteredInOneWindow() throws Exception
	{
		File dir = folder_.newFolder("parse");
		// A fixed seed keeps the random background the same on every run. Each 300-letter sequence
		// gets TATAAAAG at positions 100 to 107.
		Random random = new Random(15);
		String[] sequences = new String[6];
		for(int s = 0; s < sequences.length; s++){
			StringBuilder sequence = new StringBuilder();
			for(int i = 0; i < 300; i++)
				sequence.append("ACGT".charAt(random.nextInt(4)));
			sequences[s] = sequence.replace(100, 108, "TATAAAAG").toString();
		}
		Files.writeString(new File(dir, "Human.part01.xml").toPath(), part(sequences[0], sequences[1], sequences[2]));
		Files.writeString(new File(dir, "Human.part02.xml").toPath(), part(sequences[3], sequences[4], sequences[5]));
		// Parts are read up to the first missing number, so part04 is never read and the count
		// stays at 6.
		Files.writeString(new File(dir, "Human.part04.xml").toPath(), part("TATAAAAG"));

		assertEquals(6, new PromoserParsingProcessor(log_).parsePromoters(dir.getPath(), "Human"));
		assertTrue(panel_.getLog().getText().contains("[NOPE]"));

		List<String> mers = lines(dir, "HumanMers.txt");
		String[] header = mers.get(0).split("\t");
		// Each row has the octamer column plus 275 window columns, and column 6 is labelled -4900.
		assertEquals(1 + 275, header.length);
		assertEquals("-4900", header[6]);
		String[] row = mers.stream().filter(line -> line.startsWith("TATAAAAG")).findFirst().get().split("\t");
		assertEquals(1 + 275, row.length);
		// All six sequences hold the octamer in the same window, so that window counts 6.
		assertEquals("6", row[6]);
		String[] factors = lines(dir, "HumanClusteringFactors.txt").stream().filter(line -> line.startsWith("TATAAAAG")).findFirst().get().split("\t");
		assertEquals(275f, Float.parseFloat(factors[6]), 0.001f);

		List<String> significant = lines(dir, "HumanSignificantMers.txt");
		// A header line plus the one octamer found significant.
		assertEquals(2, significant.size());
		assertArrayEquals(new String[] {"TATAAAAG", "6", "-4900", "6", "275.0"}, java.util.Arrays.copyOf(significant.get(1).split("\t"), 5));

		List<String> dinucleotides = lines(dir, "HumanDinucleotides.txt");
		assertEquals(String.join("\t", PromoserParsingProcessor.dinucleotides), dinucleotides.get(0));
		// 300 letters give 299 pair positions, one row each, below the header.
		assertEquals(1 + 299, dinucleotides.size());
		// Every sequence has T then A at position 100, so column 12 of that row counts all 6.
		assertEquals("6", dinucleotides.get(1 + 100).split("\t")[12]);
	}

	@Test
	public void parsingCountsAPromoterWithLessUpstreamByItsTss() throws Exception
	{
		File dir = new File(folder_.getRoot(), "tss");
		// H1 has 8 letters and a tss of 3.
		new PromoserRequestProcessor(log_).fetchPromoters("H1", dir.getPath(), "Human");
		assertEquals(1, new PromoserParsingProcessor(log_).parsePromoters(dir.getPath(), "Human"));

		List<String> mers = lines(dir, "HumanMers.txt");
		assertEquals("-20", mers.get(0).split("\t")[1 + 249]);
		assertTrue(mers.get(1).startsWith("ACGTACGT\t0\t"));
		// H1's only octamer falls in the window column labelled -20.
		assertEquals("1", mers.get(1).split("\t")[1 + 249]);
		List<String> dinucleotides = lines(dir, "HumanDinucleotides.txt");
		// H1 is placed by its tss, so its 7 pairs are written after 4998 empty positions, plus the
		// header.
		assertEquals(1 + 4998 + 7, dinucleotides.size());
		// H1's first pair, AC, lands in column 1 of row 4998.
		assertEquals("0\t1\t0\t0\t0\t0\t0\t0\t0\t0\t0\t0\t0\t0\t0\t0", dinucleotides.get(1 + 4998));
	}

	@Test
	public void countingSkipsOtherLettersAndIgnoresCase() throws Exception
	{
		File dir = folder_.newFolder("rules");
		// The first sequence mixes lower case with an n, and the second yields three octamers, one
		// of them shared with the first.
		Files.writeString(new File(dir, "Mouse.part01.xml").toPath(), part("acgtnACGTACGT", "ACGTACGTAC"));

		assertEquals(2, new PromoserParsingProcessor(log_).parsePromoters(dir.getPath(), "Mouse"));

		List<String> mers = lines(dir, "MouseMers.txt");
		assertEquals(4, mers.size());
		// The octamer after the n in the first sequence and the first octamer of the second
		// sequence are the same, giving a count of 2. The lower-case letters before the n are too
		// few to form one.
		assertTrue(mers.get(1).startsWith("ACGTACGT\t2\t0\t"));
		assertTrue(mers.get(2).startsWith("CGTACGTA\t1\t0\t"));
		assertTrue(mers.get(3).startsWith("GTACGTAC\t1\t0\t"));
		// Only the header line, so none of these octamers counts as significant.
		assertEquals(1, lines(dir, "MouseSignificantMers.txt").size());
		List<String> dinucleotides = lines(dir, "MouseDinucleotides.txt");
		// Rows run over the 13 letters of the longer sequence. Pairs touching n are skipped, so at
		// position 3 only the second sequence's TA counts, and at position 4 only its AC.
		assertEquals(1 + 12, dinucleotides.size());
		assertEquals("0\t2\t0\t0\t0\t0\t0\t0\t0\t0\t0\t0\t0\t0\t0\t0", dinucleotides.get(1));
		assertEquals("0\t0\t0\t0\t0\t0\t0\t0\t0\t0\t0\t0\t1\t0\t0\t0", dinucleotides.get(1 + 3));
		assertEquals("0\t1\t0\t0\t0\t0\t0\t0\t0\t0\t0\t0\t0\t0\t0\t0", dinucleotides.get(1 + 4));
	}
}
