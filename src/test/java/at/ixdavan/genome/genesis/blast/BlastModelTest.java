package at.ixdavan.genome.genesis.blast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import at.ixdavan.genome.biojava.fasta.FastaParser;
import at.ixdavan.genome.biojava.fasta.FastaParserFactory;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The BLAST XML model and the parsing job on blastall -m 7 output, and the legacy header parsers.
 */
public class BlastModelTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Reads both parts of the example result (its DOCTYPE names an unreachable DTD) into hit groups and back. */
    @Test
    public void parsesBlastPartsIntoHitGroupsAndResultsFile() throws Exception {
        File dir = folder.getRoot();
        for (String part : new String[] {"yeast.part01.xml", "yeast.part02.xml"}) {
            Files.copy(new File("src/test/resources/cg/proteins/out/yeast/" + part).toPath(),
                new File(dir, part).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        FastaParser plain = FastaParserFactory.create(FastaParserFactory.BLAST);
        HashMap groups = new HashMap();
        new BlastParsingProcessor().processBlastOutput("yeast", dir.getPath(), FastaParserFactory.BLAST, groups,
            false, true, null, plain);

        // Three query groups are read across both parts.
        assertEquals(3, groups.size());
        BlastHitIDGroup f3 = (BlastHitIDGroup) groups.get("F3");
        assertEquals(2, f3.getPairCount());
        assertEquals("Y3", f3.getPair(0).getProteinId());
        assertEquals(90, f3.getPair(0).getLength());
        assertEquals(63, f3.getPair(0).getHsp().getIdentity());
        // Within a group the pairs come best first, in ascending E-value order.
        assertTrue(f3.getPair(0).getEValue() < f3.getPair(1).getEValue());

        // This is a round trip: the results file must keep each pair's order and its nucleotide
        // ID.
        HashMap read = new BlastParsingProcessor().readHitGroups(new File(dir, "yeast.results.txt").getPath());
        assertEquals(2, ((BlastHitIDGroup) read.get("F3")).getPairCount());
        assertEquals("Y3b", ((BlastHitIDGroup) read.get("F3")).getPair(1).getNucleotideId());
    }

    /** Old blastall XML names the query only for the document; each iteration falls back to it. */
    @Test
    public void iterationsFallBackToDocumentQueryAndHitsToTheirBestHsp() throws Exception {
        // No Iteration_query-def or Iteration_query-len is given, so the iteration has to take
        // both from the BlastOutput_ elements.
        String xml = "<?xml version=\"1.0\"?><BlastOutput><BlastOutput_program>blastp</BlastOutput_program>"
            + "<BlastOutput_query-def>Q1 first query</BlastOutput_query-def><BlastOutput_query-len>120</BlastOutput_query-len>"
            + "<BlastOutput_iterations><Iteration><Iteration_iter-num>1</Iteration_iter-num><Iteration_hits>"
            + "<Hit><Hit_num>1</Hit_num><Hit_id>gnl|BL_ORD_ID|0</Hit_id><Hit_def>H1</Hit_def><Hit_len>200</Hit_len><Hit_hsps>"
            + hsp(1, "e-150", 11, 60) + hsp(2, "0.002", 150, 170) + "</Hit_hsps></Hit></Iteration_hits></Iteration>"
            + "</BlastOutput_iterations></BlastOutput>";
        BlastResultHandler handler = new BlastResultHandler();
        SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(xml.getBytes()), handler);

        BlastIteration iteration = handler.getResult().getIteration(0);
        assertEquals("Q1 first query", iteration.getQueryDef());
        assertEquals(120, iteration.getQueryLength());
        BlastHit hit = iteration.getHit(0);
        // The first HSP has hit-from 11 and hit-to 60, so its hit length is 60 - 11 + 1 = 50. The
        // second HSP gives only 170 - 150 + 1 = 21. The hit takes its values from the first HSP,
        // whose E-value is lowest, not from Hit_len 200.
        assertEquals(2, hit.getHspCount());
        // "e-150" has no mantissa and reads as 1e-150. The delta is tiny because the value itself
        // is.
        assertEquals(1e-150, hit.getEValue(), 1e-160);
        assertEquals(50, hit.getHitLength());
        assertEquals(0.002, hit.getHsp(1).getEValue(), 1e-9);
    }

    /** A value that fails to convert before the first HSP is logged; the rest is still read. */
    @Test
    public void badValueBeforeTheFirstHspLeavesTheRestOfTheResult() throws Exception {
        // "n/a" fails as a number in Hit_len. The parse has to go on and still read the HSP that
        // follows.
        String xml = "<BlastOutput><BlastOutput_iterations><Iteration><Iteration_hits><Hit><Hit_num>1</Hit_num>"
            + "<Hit_len>n/a</Hit_len><Hit_hsps>" + hsp(1, "0.5", 1, 50) + "</Hit_hsps></Hit></Iteration_hits></Iteration>"
            + "</BlastOutput_iterations></BlastOutput>";
        BlastResultHandler handler = new BlastResultHandler();
        SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(xml.getBytes()), handler);
        assertEquals(1, handler.getResult().getIteration(0).getHit(0).getHspCount());
    }

    /**
     * One Hsp element with a fixed align-len of 50. The E-value is passed as text so that forms
     * such as "e-150" can be tested.
     */
    private static String hsp(int number, String evalue, int from, int to) {
        return "<Hsp><Hsp_num>" + number + "</Hsp_num><Hsp_evalue>" + evalue + "</Hsp_evalue><Hsp_hit-from>" + from
            + "</Hsp_hit-from><Hsp_hit-to>" + to + "</Hsp_hit-to><Hsp_align-len>50</Hsp_align-len></Hsp>";
    }

    /** One parser per header type the projects name. */
    @Test
    public void headerParsersReadTheirTypes() {
        FastaParser genbank = FastaParserFactory.create(FastaParserFactory.getType("GenBank"));
        // The gi number in field 2 becomes the nucleotide ID, the accession after "ref|" the
        // protein ID, and the text after the last "| " the description.
        String header = ">gi|6319248|ref|NP_009331.1| Yal001cp [Saccharomyces cerevisiae]";
        assertEquals("NP_009331.1", genbank.getProteinIDfromNucleotideHeader(header));
        assertEquals("6319248", genbank.getNucleotideIDfromNucleotideHeader(header));
        assertEquals("Yal001cp [Saccharomyces cerevisiae]", genbank.getDescriptionFromNucleotideHeader(header));

        FastaParser unigene = FastaParserFactory.create(FastaParserFactory.getType("9"));
        // The ID comes from /ug=, the nucleotide ID from /gb=, and the description is the text
        // before the first " /".
        header = "gnl|UG|Hs#S1 Homo sapiens clone 1, mRNA sequence /cds=(0,100) /gb=AA000001 /gi=1 /ug=Hs.2 /len=300";
        assertEquals("Hs.2", unigene.getIDfromHeader(header));
        assertEquals("AA000001", unigene.getNucleotideIDfromNucleotideHeader(header));
        assertEquals("Homo sapiens clone 1, mRNA sequence", unigene.getDescriptionFromNucleotideHeader(header));

        FastaParser plain = FastaParserFactory.create(FastaParserFactory.getType("BLAST"));
        // A header with no space is the whole ID and has an empty description.
        assertEquals("YAL001C", plain.getProteinIDfromNucleotideHeader("YAL001C"));
        assertEquals("", plain.getDescriptionFromNucleotideHeader("YAL001C"));
    }
}
