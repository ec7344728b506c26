package at.ixdavan.genome.biojava.seq.fasta;

import at.ixdavan.genome.biojava.exception.GenericEntryReaderException;
import at.ixdavan.genome.biojava.io.GenericEntry;
import at.ixdavan.genome.biojava.io.GenericEntryReader;
import at.ixdavan.genome.biojava.seq.fasta.parser.CSFastaSequenceParser;
import at.ixdavan.genome.biojava.seq.fasta.parser.Roche454SequenceParser;
import at.ixdavan.genome.biojava.seq.fasta.parser.SimpleFastaSequenceParser;

import java.io.File;
import java.io.IOException;

/**
 * Determines which FASTA header format a file has.
 */
public class FastaParserChooser
{
	/**
	 * Returns the first parser, strictest first (Roche 454, SOLiD csfasta, simple), that finds an
	 * accession in the first entry of the file.
	 * 
	 * @return The matching parser, or null for an empty file or when none matches.
	 */
	public static GenericFastaParser determineFastaFormat(File file)
		throws IOException, GenericEntryReaderException
	{
		// The first candidate that matches wins, so a looser parser listed earlier would hide the
		// stricter ones.
		GenericFastaParser[] candidates = { new Roche454SequenceParser(), new CSFastaSequenceParser(),
				new SimpleFastaSequenceParser() };
		for (GenericFastaParser candidate : candidates)
		{
			// Each candidate opens the file again and reads only its first entry.
			GenericEntryReader<FastaSequence> reader = new GenericEntryReader<FastaSequence>(file,
				candidate.getFormatDefinition());
			GenericEntry first_entry = reader.next();
			reader.close();
			// An empty file returns at once, and the remaining candidates are not tried.
			if (first_entry == null)
				return null;
			FastaSequence entry = candidate.parseEntry(first_entry.getContent(), true);
			// A candidate matches only when its accession pattern finds group 1 in the first
			// header line.
			if (entry.getAccession() != null)
				return candidate;
		}
		return null;
	}
}
