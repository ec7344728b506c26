/*
 * Checks the FASTA header parsers and FastaParserChooser. The Roche parser takes the accession
 * from the uaccno field, and only when parseEntry is asked for it with true; it also returns
 * descriptions and named header fields. The simple parser takes the accession as the header up to
 * the first space. The chooser returns a Roche parser for the shared test file, a simple parser
 * for a plain header and null for an empty file.
 */
package at.ixdavan.genome.biojava.seq;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import at.ixdavan.genome.alltestsuites.GlobalTestConstants;
import at.ixdavan.genome.biojava.seq.fasta.FastaParserChooser;
import at.ixdavan.genome.biojava.seq.fasta.FastaSequence;
import at.ixdavan.genome.biojava.seq.fasta.parser.Roche454SequenceParser;
import at.ixdavan.genome.biojava.seq.fasta.parser.SimpleFastaSequenceParser;

import java.io.File;
import java.io.FileWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Header and accession parsing of the FASTA parsers, and the choice of parser for a file.
 */
public class FastaParsingTest
{
	@Rule
	public TemporaryFolder tmp_ = new TemporaryFolder();

	@Test
	public void headerAndAccession()
	{
		Roche454SequenceParser roche = new Roche454SequenceParser();
		// true asks for the accession; the same uaccno with false below leaves it null.
		FastaSequence seq = roche.parseEntry(">r1 rank=5 uaccno=ACC001 length=12\nACGT\nAC\n", true);
		assertEquals(">r1 rank=5 uaccno=ACC001 length=12", seq.getHeader());
		// Sequence lines are joined without their newlines.
		assertEquals("ACGTAC", seq.getSequence());
		assertEquals("ACC001", seq.getAccession());
		// The description keeps the text before the uaccno field, trailing space included, and
		// drops the named fields after it.
		assertArrayEquals(new String[] { "r1 rank=5 " }, roche.getDescriptions(seq.getHeader()));
		assertArrayEquals(new String[] { "5" }, roche.getHeaderFieldsByName(seq.getHeader(), "rank"));
		// Without a uaccno field the accession is null even when requested.
		assertNull(roche.parseEntry(">r1 length=12\nACGT\n", true).getAccession());
		assertNull(roche.parseEntry(">r1 uaccno=ACC001\nACGT\n", false).getAccession());

		SimpleFastaSequenceParser simple = new SimpleFastaSequenceParser();
		// The accession is all text before the first space, bars included.
		assertEquals("gi|42|x", simple.parseEntry(">gi|42|x some text\nAC\n", true).getAccession());
		// Reads a text of several entries and returns one accession per entry, in order.
		assertArrayEquals(new String[] { "a", "b" }, simple.getAccessions(">a x\nAC\n>b y\nGG\n"));
		// quality values on separate lines stay apart
		assertEquals("30 31 32 33", simple.parseEntry(">q\n30 31\n32 33\n", false).getSequence());
	}

	@Test
	public void parserChosenByHeaderFormat() throws Exception
	{
		assertTrue(FastaParserChooser.determineFastaFormat(new File(GlobalTestConstants.FASTA_PATH)) instanceof Roche454SequenceParser);
		File plain = tmp_.newFile("plain.fa");
		FileWriter writer = new FileWriter(plain);
		writer.write(">seq1 plain header\nACGT\n");
		writer.close();
		assertEquals(SimpleFastaSequenceParser.class, FastaParserChooser.determineFastaFormat(plain).getClass());
		// An empty file has no header to judge, so no parser is chosen.
		assertNull(FastaParserChooser.determineFastaFormat(tmp_.newFile("empty.fa")));
	}
}
