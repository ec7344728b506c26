package at.ixdavan.genome.biojava.seq.fastq;

import at.ixdavan.genome.biojava.exception.GenericEntryReaderException;
import at.ixdavan.genome.biojava.io.GenericEntry;
import at.ixdavan.genome.biojava.seq.fastq.reader.FastqReader;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * Determines which Fastq format a certain file is.
 * 
 * 
 */
public class FastqParserFactory {

	/**
	 * Returns list of predefined parser, starting with
	 * the most strict.
	 * @return List of parsers
	 */
	public static List<? extends GenericFastqParser> getDefaultCandidates()	{
		
		// Order matters: determineFastqFormat returns the first candidate that fits, so the
		// stricter DefaultFastqParser must come before SimpleFastqParser.
		ArrayList<GenericFastqParser> default_candidates = 
			new ArrayList<GenericFastqParser>();
		default_candidates.add(new DefaultFastqParser());
		default_candidates.add(new SimpleFastqParser());
		return default_candidates;
	}
	
	/**
	 * Determines the likely type of a Fastq file
	 * from a pool of predefined Fastq parser.
	 * 
	 * @param file Fastq file
	 * 
	 * @return Parser which matches the Fastq file.
	 */
	public static GenericFastqParser determineFastqFormat(File file) 
		throws FileNotFoundException, GenericEntryReaderException	{

		return determineFastqFormat(file, getDefaultCandidates());
	}
	
	/**
	 * Determines the likely type of a Fastq file
	 * from a pool of predefined Fastq parser.
	 * 
	 * @param file Fastq file
	 * @param custom_candidates Pool of candidate parsers.
	 * 
	 * @return Parser which matches the Fastq file.
	 * @throws GenericEntryReaderException when the file has no entry or no candidate fits
	 */
	public static GenericFastqParser determineFastqFormat(File file,
		List<? extends GenericFastqParser> custom_candidates) 
	throws FileNotFoundException, GenericEntryReaderException	{
	
		// Only the first entry is looked at, and this reader is never closed here.
		FastqReader sequence_file_reader = 
			new FastqReader(file);
		GenericEntry firstentry = sequence_file_reader.next();
		if (firstentry == null)	{
			throw new GenericEntryReaderException("No FASTQ entry in " + file);
		}
		
		// check description/qualityheader combination
		for (GenericFastqParser candidate :custom_candidates)	{
			
			FastqSequence entry = null;
			try {
				// Any parse failure is swallowed, which makes that candidate count as not
				// matching.
				entry = candidate.parseEntry(firstentry.getContent(), true);
			} catch (Exception e) {}

			// A candidate fits only if it yields an accession and the entry has a quality line.
			// With a header like "@r1" and no space, DefaultFastqParser gives no accession and the
			// simple parser is used.
			if ((entry != null) &&
				(entry.getAccession() != null) &&
				(entry.getQualityHeader() != null))	{
				return candidate;
			}
		}
		
		throw new GenericEntryReaderException("No FASTQ parser fits the first entry of " + file);
	}
	
}
