/*
 * Builds a BlastResult from BLAST XML as a SAX handler. startElement resets the text buffer. For
 * record elements it creates a new BlastIteration, BlastHit or BlastHSP, and for leaf elements it
 * records which field is open. characters collects the text. endElement passes that text to the
 * matching setter, then attaches each finished record to its parent: HSP to hit, hit to iteration,
 * iteration to result. This depends on BLAST XML nesting, where each Hsp lies inside a Hit and
 * each Hit inside an Iteration. endDocument walks the finished tree and logs it when the debug
 * level is above zero.
 */
package at.ixdavan.genome.genesis.blast;

import at.ixdavan.genome.biojava.fasta.FastaParserFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The SAX compatible BLAST result parser.
 */
public class BlastResultHandler extends DefaultHandler
{
	/**
	 * Marks that no leaf field is open, so text that ends a record element is not stored.
	 */
	private static final int NO_FIELD = -1;
	
	/**
	 * Codes are grouped by level: header fields use single digits, iteration 1xx, hit 2xx and HSP
	 * 3xx. The switch only needs them to be distinct.
	 */
	private static final int PROGRAM_TAG = 1;
	private static final int VERSION_TAG = 2;
	private static final int REFERENCE_TAG = 3;
	private static final int DB_TAG = 4;
	private static final int QUERY_DEF_TAG = 5;
	private static final int QUERY_LEN_TAG = 6;
	
	private static final int ITER_NUM = 101;
	private static final int ITER_QUERY_ID = 102;
	private static final int ITER_QUERY_DEF = 103;
	private static final int ITER_QUERY_LEN = 104;

	private static final int HIT_NUM = 201;
	private static final int HIT_ID = 202;
	private static final int HIT_DEF = 203;
	private static final int HIT_ACCESSION = 204;
	private static final int HIT_LEN = 205;

	private static final int HSP_NUM = 301;
	private static final int HSP_BIT_SCORE = 302;
	private static final int HSP_SCORE = 303;
	private static final int HSP_EVALUE = 304;
	private static final int HSP_QUERY_FROM = 305;
	private static final int HSP_QUERY_TO = 306;
	private static final int HSP_HIT_FROM = 307;
	private static final int HSP_HIT_TO = 308;
	private static final int HSP_QUERY_FRAME = 309;
	private static final int HSP_HIT_FRAME = 310;
	private static final int HSP_IDENTITY = 311;
	private static final int HSP_POSITIVE = 312;
	private static final int HSP_GAPS = 313;
	private static final int HSP_ALIGN_LEN = 314;
	private static final int HSP_QSEQ = 315;
	private static final int HSP_HSEQ = 316;
	private static final int HSP_MIDLINE = 317;
	
	/**
	 * Only compared with zero: any positive value turns on the dump in endDocument.
	 */
	private int debugLevel = 0;
	
	/**
	 * Set by startElement for known leaf elements and reset to NO_FIELD after every end tag, so
	 * only the element that set it stores its text.
	 */
	private int currentField;
	
	private Log log;
	
	private BlastResult result;
	
	/**
	 * The record being built now. endDocument also reuses these three fields as loop variables, so
	 * after parsing they point at the last iteration, hit and HSP.
	 */
	private BlastIteration iteration;
	
	private BlastHit hit;
	
	private BlastHSP hsp;
	
	/**
	 * Replaced at every start tag, so at a leaf's end tag it holds only that leaf's text.
	 */
	private StringBuffer text;
	
	/**
	 * Taken from the BlastOutput header and copied into each iteration at its end tag.
	 */
	private String queryDef;
	private String queryLen;
	
	@Override
	public void startDocument() throws SAXException
	{
		// Both are created here, so a handler used for a second parse starts with a new
		// BlastResult.
		log = LogFactory.getLog(this.getClass());
		result = new BlastResult();
	}
	
	/**
	 * A start element.
	 * @param namespaceURI the name space URI
	 * @param localName the local name
	 * @param rawName the raw name
	 * @param atts the attributes
	 */
	@Override
	public void startElement(
		String namespaceURI,
		String localName,
		String rawName,
		Attributes atts)
		throws SAXException
	{
		// Elements not listed below only reset the buffer and leave currentField unchanged.
		text = new StringBuffer();
		
		if (rawName.equals("BlastOutput_program"))
		{
			currentField = PROGRAM_TAG;
			
			return;
		}
		else if (rawName.equals("BlastOutput_version"))
		{
			currentField = VERSION_TAG;
			
			return;
		}
		else if (rawName.equals("BlastOutput_reference"))
		{
			currentField = REFERENCE_TAG;
			
			return;
		}
		else if (rawName.equals("BlastOutput_db"))
		{
			currentField = DB_TAG;
			
			return;
		}
		else if (rawName.equals("BlastOutput_query-def"))
		{
			currentField = QUERY_DEF_TAG;
			
			return;
		}
		else if (rawName.equals("BlastOutput_query-len"))
		{
			currentField = QUERY_LEN_TAG;
			
			return;
		}
		else if (rawName.equals("Iteration")) // iteration record
		{
			// Record elements create a fresh object but set no field; the leaf elements inside
			// fill it, and endElement attaches it.
			iteration = new BlastIteration();
			
			return;
		}
		else if (rawName.equals("Iteration_iter-num"))
		{
			currentField = ITER_NUM;
			
			return;
		}
		else if (rawName.equals("Iteration_query-ID"))
		{
			currentField = ITER_QUERY_ID;
			
			return;
		}
		else if (rawName.equals("Iteration_query-def"))
		{
			currentField = ITER_QUERY_DEF;
			
			return;
		}
		else if (rawName.equals("Iteration_query-len"))
		{
			currentField = ITER_QUERY_LEN;
			
			return;
		}
		else if (rawName.equals("Hit")) // hit record
		{
			hit = new BlastHit();
			
			return;
		}
		else if (rawName.equals("Hit_num"))
		{
			currentField = HIT_NUM;
			
			return;
		}
		else if (rawName.equals("Hit_id"))
		{
			currentField = HIT_ID;
			
			return;
		}
		else if (rawName.equals("Hit_def"))
		{
			currentField = HIT_DEF;
			
			return;
		}
		else if (rawName.equals("Hit_accession"))
		{
			currentField = HIT_ACCESSION;
			
			return;
		}
		else if (rawName.equals("Hit_len"))
		{
			currentField = HIT_LEN;
			
			return;
		}
		else if (rawName.equals("Hsp")) // hsp record
		{
			hsp = new BlastHSP();
			
			return;
		}
		else if (rawName.equals("Hsp_num"))
		{
			currentField = HSP_NUM;
			
			return;
		}
		else if (rawName.equals("Hsp_bit-score"))
		{
			currentField = HSP_BIT_SCORE;
			
			return;
		}
		else if (rawName.equals("Hsp_score"))
		{
			currentField = HSP_SCORE;
			
			return;
		}
		else if (rawName.equals("Hsp_evalue"))
		{
			currentField = HSP_EVALUE;
			
			return;
		}
		else if (rawName.equals("Hsp_query-from"))
		{
			currentField = HSP_QUERY_FROM;
			
			return;
		}
		else if (rawName.equals("Hsp_query-to"))
		{
			currentField = HSP_QUERY_TO;
			
			return;
		}
		else if (rawName.equals("Hsp_hit-from"))
		{
			currentField = HSP_HIT_FROM;
			
			return;
		}
		else if (rawName.equals("Hsp_hit-to"))
		{
			currentField = HSP_HIT_TO;
			
			return;
		}
		else if (rawName.equals("Hsp_query-frame"))
		{
			currentField = HSP_QUERY_FRAME;
			
			return;
		}
		else if (rawName.equals("Hsp_hit-frame"))
		{
			currentField = HSP_HIT_FRAME;
			
			return;
		}
		else if (rawName.equals("Hsp_identity"))
		{
			currentField = HSP_IDENTITY;
			
			return;
		}
		else if (rawName.equals("Hsp_positive"))
		{
			currentField = HSP_POSITIVE;
			
			return;
		}
		else if (rawName.equals("Hsp_gaps"))
		{
			currentField = HSP_GAPS;
			
			return;
		}
		else if (rawName.equals("Hsp_align-len"))
		{
			currentField = HSP_ALIGN_LEN;
			
			return;
		}
		else if (rawName.equals("Hsp_qseq"))
		{
			currentField = HSP_QSEQ;
			
			return;
		}
		else if (rawName.equals("Hsp_hseq"))
		{
			currentField = HSP_HSEQ;
			
			return;
		}
		else if (rawName.equals("Hsp_midline"))
		{
			currentField = HSP_MIDLINE;
			
			return;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException
	{
		// SAX may deliver one text node in several calls, so each chunk is appended, not assigned.
		text.append(ch, start, length);
	}
	

	/**
	 * An end element.
	 * @param namespaceURI the name space URI
	 * @param localName the local name
	 * @param rawName the raw name
	 */
	@Override
	public void endElement(String namespaceURI,
		String localName,
		String rawName)
		throws SAXException
	{
		// The header query definition and length are set before the iteration is added below. If
		// the header lacks them, null is passed.
		if (rawName.equals("Iteration"))
		{
			iteration.setOutputQueryDef(queryDef);
			iteration.setOutputQueryLength(queryLen);
		}
		
		try
		{
			// Leaf end tags store their text through the setter for the open field. Record end
			// tags arrive with currentField already reset to NO_FIELD by their last child, so
			// nothing is stored for them.
			switch (currentField)
			{
				case PROGRAM_TAG:
					result.setProgram(text.toString());
					break;
				case VERSION_TAG:
					result.setVersion(text.toString());
					break;
				case REFERENCE_TAG:
					result.setReference(text.toString());
					break;
				case DB_TAG:
					result.setDb(text.toString());
					break;
				case QUERY_DEF_TAG:
					queryDef = text.toString();
					break;
				case QUERY_LEN_TAG:
					queryLen = text.toString();
					break;
				case ITER_NUM:
					iteration.setIterationNumber(text.toString());
					break;
				case ITER_QUERY_ID:
					iteration.setQueryId(text.toString());
					break;
				case ITER_QUERY_DEF:
					iteration.setQueryDef(text.toString());
					break;
				case ITER_QUERY_LEN:
					iteration.setQueryLength(text.toString());
					break;
				case HIT_NUM:
					hit.setNumber(text.toString());
					break;
				case HIT_ID:
					hit.setId(text.toString());
					break;
				case HIT_DEF:
					hit.setDefinition(text.toString());
					break;
				case HIT_ACCESSION:
					hit.setAccession(text.toString());
					break;
				case HIT_LEN:
					hit.setLength(text.toString());
					break;
				case HSP_NUM:
					hsp.setNumber(text.toString());
					break;
				case HSP_BIT_SCORE:
					hsp.setBitScore(text.toString());
					break;
				case HSP_SCORE:
					hsp.setScore(text.toString());
					break;
				case HSP_EVALUE:
					hsp.setEValue(text.toString());
					break;
				case HSP_QUERY_FROM:
					hsp.setQueryFrom(text.toString());
					break;
				case HSP_QUERY_TO:
					hsp.setQueryTo(text.toString());
					break;
				case HSP_HIT_FROM:
					hsp.setHitFrom(text.toString());
					break;
				case HSP_HIT_TO:
					hsp.setHitTo(text.toString());
					break;
				case HSP_QUERY_FRAME:
					hsp.setQueryFrame(text.toString());
					break;
				case HSP_HIT_FRAME:
					hsp.setHitFrame(text.toString());
					break;
				case HSP_IDENTITY:
					hsp.setIdentity(text.toString());
					break;
				case HSP_POSITIVE:
					hsp.setPositive(text.toString());
					break;
				case HSP_GAPS:
					hsp.setGaps(text.toString());
					break;
				case HSP_ALIGN_LEN:
					hsp.setAlignLength(text.toString());
					break;
				case HSP_QSEQ:
					hsp.setQuerySequence(text.toString());
					break;
				case HSP_HSEQ:
					hsp.setHitSequence(text.toString());
					break;
				case HSP_MIDLINE:
					hsp.setMidline(text.toString());
					break;
			}
		}
		catch(Exception e)
		{
			// hsp is null here if an error happens before the first Hsp element, so the E-Value is
			// then logged as null.
			log.error("\"" + text.toString() + "\" " + e.getMessage() + " , E-Value=" + (hsp == null ? null : hsp.getEValue()));
		}
		
		// Each record joins its parent only at its own end tag, so a Hit is added to whichever
		// iteration the enclosing Iteration start tag created.
		if (rawName.equals("Iteration"))
		{
			result.addIteration(iteration);
		}
		
		if (rawName.equals("Hit"))
		{
			iteration.addHit(hit);
		}
		
		if (rawName.equals("Hsp"))
		{
			hit.addHsp(hsp);
		}
		
		// Reset so that text after this tag is never stored in the field that just closed.
		currentField = NO_FIELD;
	}
	
	@Override
	public void endDocument() throws SAXException
	{
		if (debugLevel > 0)
		{
			log.debug("=======================================");
			log.debug("BLAST Program    = " + result.getProgram());
			log.debug("BLAST Version    = " + result.getVersion());
			log.debug("BLAST Reference  = " + result.getReference());
			log.debug("BLAST DB         = " + result.getDb());
			log.debug("BLAST Iterations = " + result.getIterations().size());
		}
		
		// The walk always runs but logs only when debugLevel is positive.
		for (int i = 0; i < result.getIterations().size(); i++)
		{
			if (debugLevel > 0)
			{
				log.debug("=======================================");
			}
			
			iteration = result.getIteration(i);
			
			if (debugLevel > 0)
			{
				log.debug("   Iteration Number           = " + String.valueOf(iteration.getIterationNumber()));
				log.debug("   Iteration Query ID         = " + String.valueOf(iteration.getQueryId()));
				log.debug("   Iteration Query Definition = " + String.valueOf(iteration.getQueryDef()));
				log.debug("   Iteration Query Length     = " + String.valueOf(iteration.getQueryLength()));
				log.debug("   Iteration Hits             = " + String.valueOf(iteration.getHitCount()));
			}
			
			for (int j = 0; j < iteration.getHitCount(); j++)
			{
				hit = iteration.getHit(j);
				
				if (debugLevel > 0)
				{
					log.debug("   ------------------------------------");
					log.debug("   Hit number                 = " + String.valueOf(hit.getNumber()));
					log.debug("   Hit id                     = " + String.valueOf(hit.getId()));
					log.debug("   Hit definition             = " + String.valueOf(hit.getDefinition()));
					log.debug("   Hit accession              = " + String.valueOf(hit.getAccession()));
					log.debug("   Hit length                 = " + String.valueOf(hit.getLength()));
					log.debug("   Hit RefSeq number          = " + FastaParserFactory.create(1).getProteinIDfromNucleotideHeader(hit.getDefinition()));
				}
				
				for (int k = 0; k < hit.getHspCount(); k++)
				{
					hsp = hit.getHsp(k);
					
					if (debugLevel > 0)
					{
						log.debug("      ------------------------------------");
						log.debug("      HSP number              = " + String.valueOf(hsp.getNumber()));
						log.debug("      HSP bit score           = " + String.valueOf(hsp.getBitScore()));
						log.debug("      HSP score               = " + String.valueOf(hsp.getScore()));
						log.debug("      HSP E-value             = " + String.valueOf(hsp.getEValue()));
						log.debug("      HSP query from          = " + String.valueOf(hsp.getQueryFrom()));
						log.debug("      HSP query to            = " + String.valueOf(hsp.getQueryTo()));
						log.debug("      HSP hit from            = " + String.valueOf(hsp.getHitFrom()));
						log.debug("      HSP hit to              = " + String.valueOf(hsp.getHitTo()));
						log.debug("      HSP query frame         = " + String.valueOf(hsp.getQueryFrame()));
						log.debug("      HSP hit frame           = " + String.valueOf(hsp.getHitFrame()));
						log.debug("      HSP identity            = " + String.valueOf(hsp.getIdentity()));
						log.debug("      HSP positive            = " + String.valueOf(hsp.getPositive()));
						log.debug("      HSP gaps                = " + String.valueOf(hsp.getGaps()));
						log.debug("      HSP alignment length    = " + String.valueOf(hsp.getAlignLength()));
						log.debug("      HSP query sequence      = " + String.valueOf(hsp.getQuerySequence()));
						log.debug("      HSP hit sequence        = " + String.valueOf(hsp.getHitSequence()));
						log.debug("      HSP middle line         = " + String.valueOf(hsp.getMidline()));
					}
				}
			}
		}

		if (debugLevel > 0)
		{
			log.debug("=======================================");
		}
	}

	/**
	 * Null until the first parse starts, and complete once parse returns.
	 */
	public BlastResult getResult()
	{
		return result;
	}

	/**
	 * @param result The result to set.
	 */
	public void setResult(BlastResult result)
	{
		// startDocument replaces any result set here, so this only changes what getResult returns
		// until the next parse.
		this.result = result;
	}
	
	public int getDebugLevel()
	{
		return debugLevel;
	}

	public void setDebugLevel(int level)
	{
		// Read in endDocument, so it has to be set before parsing if the dump is wanted.
		debugLevel = level;
	}
}
