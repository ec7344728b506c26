/*
 * Reads BLAST XML output, which may be split into numbered part files, and turns each query's hits
 * into a BlastHitIDGroup keyed by the query ID that qParser extracts from the query definition.
 * processBlastOutput can rewrite each part with correctBlastXml first, then parses it with a fresh
 * BlastResultHandler. It writes a report of queries with more than one hit, can also write a
 * tab-separated results file, and fills the caller's map. readHitGroups reads such a results file
 * back into the same kind of map. The log chosen in the constructor is the only state the methods
 * share.
 */
package at.ixdavan.genome.genesis.blast;

import at.ixdavan.genome.biojava.fasta.FastaParser;
import at.ixdavan.genome.biojava.fasta.FastaParserFactory;
import at.ixdavan.genome.biojava.fasta.FastaStore;
import at.ixdavan.genome.genesis.comparativegenomics.ProgramSingleton;
import at.ixdavan.genome.util.FileChecker;
import at.ixdavan.genome.util.GenesisStringUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.HashMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BlastParsingProcessor
{
	/**
	 * Taken from ProgramSingleton when it provides one, otherwise a logger for this class, so it
	 * is never left null.
	 */
	private Log log;
	
	public BlastParsingProcessor()
	{
		log = ProgramSingleton.getInstance().getLog();
		
		if (log == null)
		{
			log = LogFactory.getLog(this.getClass());
		}
	}
	
	/**
	 * processes the BLAST xml output
	 * @param blastOutputFileName the blast output filename
	 * @param blastOutputFileDir the blast output file dir
	 * @param format the header format of the BLAST database
	 * @param hitIDs map receiving the hit groups per query, may be null
	 * @param correct wether to correct it
	 * @param writeResults wether to write results
	 * @param dbStore the db store
	 * @param qParser the query parser
	 */
	public void processBlastOutput(String blastOutputFileName, String blastOutputFileDir, int format,
		HashMap hitIDs, boolean correct, boolean writeResults, FastaStore dbStore, FastaParser qParser)
	{
		// Builds the database header parser from the format code through FastaParserFactory and
		// hands everything to the overload below.
		processBlastOutput(blastOutputFileName, blastOutputFileDir, hitIDs, correct,
			writeResults, dbStore, qParser,
			at.ixdavan.genome.biojava.fasta.FastaParserFactory.create(format));
	}
	
	
	/**
	 * processes the BLAST xml output
	 * @param blastOutputFileName the blast output filename
	 * @param blastOutputFileDir the blast output file dir
	 * @param hitIDs map receiving the hit groups per query, may be null
	 * @param correct wether to correct it
	 * @param writeResults wether to write results
	 * @param dbStore the db store
	 * @param qParser the query parser
	 * @param dbParser the parser for the BLAST database headers
	 */
	public void processBlastOutput(String blastOutputFileName, String blastOutputFileDir,
		HashMap hitIDs, boolean correct, boolean writeResults, FastaStore dbStore,
		FastaParser qParser, FastaParser dbParser)
	{
		// read BLAST XML outfile
		try
		{
			// Part files are named <name>.partNN.xml with at least two integer digits, so part 1
			// gives ".part01".
			int part = 1;
			String partStr = "";
			DecimalFormat partForm = new DecimalFormat();
			partForm.setMinimumIntegerDigits(2);
			
			// A single <name>.xml is read first when it exists, and partStr stays empty; otherwise
			// reading starts at <name>.part01.xml. In both cases the loop next looks for
			// .part02.xml, and it stops at the first name that does not exist.
			if (!FileChecker.exists(blastOutputFileDir + "/" + blastOutputFileName + ".xml"))
			{
				partStr = ".part" + partForm.format(part);
			}
			
			String outFileName = blastOutputFileDir + "/" + blastOutputFileName + partStr + ".xml";
			String tmpOutFileName = null;

			// The report files are created, truncating any old ones, before any part is read, so
			// they exist even when no part file is found.
			BufferedWriter bufWrite = new BufferedWriter(new FileWriter(blastOutputFileDir + "/" + blastOutputFileName + ".notfound.txt"));
			BufferedWriter filteredWrite = new BufferedWriter(new FileWriter(blastOutputFileDir + "/" + blastOutputFileName + ".filtered.txt"));
			BufferedWriter multipleHitsWrite = new BufferedWriter(new FileWriter(blastOutputFileDir + "/" + blastOutputFileName + ".multipleHits.txt"));

			BufferedWriter resultsWrite = null;
				
			if (writeResults)
			{
				// Opened only when writeResults is true, and every later use is guarded by the
				// same flag, so otherwise it stays null.
				resultsWrite = new BufferedWriter(new FileWriter(blastOutputFileDir + "/" + blastOutputFileName + ".results.txt"));
			}
			
			while(FileChecker.exists(outFileName))
			{
				long startTime = System.currentTimeMillis();
				
				if (correct)
				{
					// correctBlastXml writes a repaired copy next to the part and returns its
					// name; the part itself is only read.
					tmpOutFileName = correctBlastXml(outFileName);
				}
				else
				{
					tmpOutFileName = outFileName;
				}

				File outputFile = new File(tmpOutFileName);
	
				// A missing file is only logged here. The parse below then throws, and the outer
				// catch ends the whole run, including any later parts.
				if (!outputFile.exists())
				{
					log.error("BLAST output file \"" + outputFile.getPath() + "\" does not exist!");
				}
				
				startTime = System.currentTimeMillis();
				// A new handler per part keeps iterations from earlier parts out of this part's
				// result.
				BlastResultHandler blast = new BlastResultHandler();
				blast.setDebugLevel(0); // set debug level
				
				SAXParserFactory factory = SAXParserFactory.newInstance();
				factory.setValidating(false);
				// external entities and external DTDs are not resolved
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				SAXParser parser = factory.newSAXParser();
	
				parser.parse(outputFile, blast);

				// clean up for garbage collection
				if (outputFile.exists())
				{
					outputFile = null;
				}
				
				startTime = System.currentTimeMillis();
				
				BlastResult result = blast.getResult();
				
				int mismatches = 0;
				double minIdentity = 0.95;
				double minResultIdentity = 0.5;
				int minIdentityFound = Integer.MAX_VALUE;
				int multipleResultHits = 0;
				
				for (int i = 0; i < result.getIterations().size(); i++)
				{
					BlastIteration iter = result.getIteration(i);
					
					// Queries with more than one hit go to the multipleHits report, with one line
					// per hit listing the E-value of each of its HSPs.
					if (iter.getHitCount() > 1)
					{
						multipleHitsWrite.write("-----------------------------------------------------------------------------------------\n");
						multipleHitsWrite.write("Iteration " + iter.getQueryDef() + "... has " + String.valueOf(iter.getHitCount()) + " hits!\n");
						for (int h = 0; h < iter.getHitCount(); h++)
						{
							BlastHit iterHit = iter.getHit(h);
							// The hit name is cut before its first space, or before its first '|'
							// if there is no space, or kept whole. For example, "abc|def ghi"
							// gives "abc|def" and "abc|def" gives "abc".
							int indexOfSpace = iterHit.getDefinition().indexOf(" ");
							if (indexOfSpace < 0) indexOfSpace = iterHit.getDefinition().indexOf("|");
							if (indexOfSpace < 0) indexOfSpace = iterHit.getDefinition().length();
							
							multipleHitsWrite.write("Hit " + iterHit.getDefinition().substring(0, Math.min(indexOfSpace, iterHit.getDefinition().length())) + ", E-Values for HSPs are {");
							for (int s = 0; s < iterHit.getHspCount(); s++)
							{
								if (s > 0) multipleHitsWrite.write(", ");
								multipleHitsWrite.write(String.valueOf(iterHit.getHsp(s).getEValue()));
							}
							multipleHitsWrite.write("}\n");
						}
					}
					
					// The same key names the group, the map entry and the ">" header line in the
					// results file.
					String queryKey = qParser.getProteinIDfromNucleotideHeader(iter.getQueryDef());
					BlastHitIDGroup group = new BlastHitIDGroup(queryKey);
					
					if (writeResults)
					{
						resultsWrite.write(">" + queryKey + "\n");
					}
					
					int queryLength = iter.getQueryLength();
					
					// iterate over hits
					for (int j = 0; j < iter.getHitCount(); j++)
					{
						BlastHit hit = iter.getHit(j);
						int hitLength = hit.getHitLength();
						
						int hspAlignLen = hit.getAlignLength();
						
						if (hspAlignLen < minIdentityFound)
						{
							minIdentityFound = hspAlignLen;
						}
						
						double identity1 = (double)hspAlignLen / hitLength;
						double identity2 = (double)hspAlignLen / Math.max(queryLength, hit.getLength());
						
						// The three values come from the hit definition through the database
						// parser; the pair and the results line both use them.
						String gi = dbParser.getProteinIDfromNucleotideHeader(hit.getDefinition());
						String nt = dbParser.getNucleotideIDfromNucleotideHeader(hit.getDefinition());
						String desc = dbParser.getDescriptionFromNucleotideHeader(hit.getDefinition());
						
						// Each pair keeps only the first HSP of its hit, and the results line
						// reports that same HSP's coordinates.
						group.addPair(new BlastHitIDPair(nt, gi, hit.getEValue(), hit.getLength(), desc,
							hit.getHspCount(), hit.getHsp(0)));
						
						if (writeResults)
						{
							// Ten tab-separated columns: nt, gi, E-value, hit length, HSP count,
							// query from and to, hit from and to, and description. readHitGroups
							// reads this layout back.
							resultsWrite.write(nt + "\t" + gi + "\t" + String.valueOf(hit.getEValue()) + "\t" + String.valueOf(hit.getLength()) + "\t"
								+ String.valueOf(hit.getHspCount()) + "\t"
								+ String.valueOf(hit.getHsp(0).getQueryFrom()) + "\t" + String.valueOf(hit.getHsp(0).getQueryTo()) + "\t"
								+ String.valueOf(hit.getHsp(0).getHitFrom()) + "\t" + String.valueOf(hit.getHsp(0).getHitTo())
								+ "\t" + desc + "\n");
						}
						
						if (j == 0)
						{
							mismatches++;
						}
					}
					
					// Queries without hits are left out of the map. A key that is already present
					// is replaced after the warning, so the last iteration or part with that key
					// wins.
					if (hitIDs != null && group.getPairCount() > 0)
					{
						BlastHitIDGroup prev = (BlastHitIDGroup)hitIDs.get(queryKey);
						
						if (prev != null)
						{
							log.warn(prev.getId() + " is not unique!");
						}
						
						hitIDs.put(queryKey, group);
					}
				}
				
				// increase part #
				part++;
				// After each part, the next number is tried; for example, .part02 follows .part01
				// or a single <name>.xml.
				partStr = ".part" + partForm.format(part);
				outFileName = blastOutputFileDir + "/" + blastOutputFileName + partStr + ".xml";
				outputFile = null;
				
				// garbage collect
				Runtime.getRuntime().gc();
			}
			
			// The writers are closed only after the last part, because every part appends to the
			// same report files.
			filteredWrite.flush();
			filteredWrite.close();
			bufWrite.flush();
			bufWrite.close();
			multipleHitsWrite.flush();
			multipleHitsWrite.close();
			
			if (writeResults)
			{
				resultsWrite.flush();
				resultsWrite.close();
			}
			
			return;
		}
		catch (Exception e)
		{
			// Any failure, even in one part, is printed here and ends processing; the method still
			// returns normally to its caller.
			e.printStackTrace();
		}
	}
	
	/**
	 * Merges XML that holds several BLAST documents one after another into one document. From the
	 * fourth line of the file on, each line starting with "<?", "<!", "<BlastOutput>" or
	 * "</BlastOutput>" is dropped, and a single "</BlastOutput>" is appended at the end. The first
	 * three lines are always kept, so the first declaration, DOCTYPE and opening tag survive when
	 * they sit there.
	 */
	public String correctBlastXml(String outFileName)
	{
		String tmpOutFileName = null;
		
		try
		{
			// Drops the last four characters, taken to be ".xml", so "run.part01.xml" becomes
			// "run.part01.corrected.xml".
			tmpOutFileName = outFileName.substring(0, outFileName.length() - 4);
			tmpOutFileName += ".corrected.xml";
			BufferedReader read = new BufferedReader(
				new InputStreamReader(
	            new FileInputStream(outFileName)));

			BufferedWriter write = new BufferedWriter(new FileWriter(tmpOutFileName));
			
			String line = null;
			int lineNumber = 0;

			while ((line = read.readLine()) != null)
			{
				lineNumber++;
				
				// For two documents in a row, this removes the second one's declaration, DOCTYPE
				// and opening tag and the first one's closing tag, which leaves one root element.
				if ((!line.startsWith("<?") && !line.startsWith("<!") && !line.startsWith("<BlastOutput>") &&
					!line.startsWith("</BlastOutput>")) || (lineNumber < 4))
				{
					write.write(line + "\n");
				}
			}
			
			read.close();

			// The closing tag is added exactly once, whether or not the input ended with one.
			write.write("</BlastOutput>\n");
			
			write.flush();
			write.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		
		// The name is set before any I/O can fail, so after an I/O error it is still returned,
		// even though the file may be missing or incomplete.
		return tmpOutFileName;
	}
	
	/**
	 * Reads a results file written by processBlastOutput into a map from query key to
	 * BlastHitIDGroup. A ">" line starts a new group and every other line adds one pair. A group
	 * is stored when the next header or the end of the file is reached.
	 */
	public HashMap readHitGroups(String blastOutputFileName)
	{
		HashMap hits = new HashMap();
		String line = null;
		
		try
		{
			long startTime = System.currentTimeMillis();
			BufferedReader read = new BufferedReader(
				new InputStreamReader(
	            new FileInputStream(blastOutputFileName)));

			String queryKey = null;
			String hitID = null;
			String hitEntrez = null;
			String evalue = null;
			String score = null;
			String positive = null;
			
			BlastHitIDGroup group = null;
			
			BlastHitIDPair pair = null;
			
			while ((line = read.readLine()) != null)
			{
				if (line.startsWith(">"))
				{
					// The finished group is stored before the next one begins; a key seen twice
					// keeps only its later group.
					if (group != null)
					{
						hits.put(queryKey, group);
					}
					
					queryKey = line.substring(1);
					group = new BlastHitIDGroup(queryKey);
					pair = null;
				}
				else
				{
					// Columns follow the results layout: 0 nt, 1 gi, 2 E-value, 3 hit length, 4
					// HSP count, 9 description. They are passed to BlastHitIDPair in the same
					// order processBlastOutput uses, with no HSP.
					String[] tokens = GenesisStringUtils.split(line, '\t');

					hitEntrez = tokens[0];
					hitID = tokens[1];
					evalue = tokens[2];
					score = tokens[3];
					positive = tokens[4];
					
					BlastHitIDPair newPair = new BlastHitIDPair(hitEntrez, hitID,
						Double.parseDouble(evalue), Integer.parseInt(score), tokens[9],
						Integer.parseInt(positive), null);
					
					// A data line before the first ">" header finds group still null, and the
					// resulting exception ends reading in the catch below.
					group.addPair(newPair);
				}
			}
			
			// the last group is not followed by another header
			if (group != null)
			{
				hits.put(queryKey, group);
			}
			
			read.close();
			
			return hits;
		}
		catch (Exception e)
		{
			// On any error, such as a line with fewer than ten columns or a number that cannot be
			// parsed, the line is logged and the groups completed so far are returned. The group
			// being read at that point is not included.
			log.debug("Line: " + line);
			e.printStackTrace();
			log.error(e);
		}
		
		return hits;
	}
}
