/*
 * Parses GreenGenes entries by letting a SimpleFastaSequenceParser read the FASTA record, then
 * rewrapping its header, sequence and accession as a GreenGenesSequence. The format definition and
 * id extraction come straight from that FASTA parser.
 */
package at.ixdavan.genome.biojava.seq.greengenes;

import at.ixdavan.genome.biojava.db.FormatDefinitionInterface;
import at.ixdavan.genome.biojava.io.GenericEntry;
import at.ixdavan.genome.biojava.seq.BioSequenceParserInterface;
import at.ixdavan.genome.biojava.seq.fasta.FastaSequence;
import at.ixdavan.genome.biojava.seq.fasta.parser.SimpleFastaSequenceParser;

/**
 * Parser of GreenGenes FASTA files (">id accession description..."): the id is the first word of
 * the header.
 */
public class GreenGenesParser implements BioSequenceParserInterface<GreenGenesSequence>
{
	private SimpleFastaSequenceParser fasta_parser_ = new SimpleFastaSequenceParser();

	public GreenGenesSequence parseEntry(String content, boolean parse_accession)
	{
		FastaSequence fasta_sequence = fasta_parser_.parseEntry(content, parse_accession);
		// An entry the FASTA parser rejects gives null here too, before any GreenGenesSequence is
		// built.
		if(fasta_sequence == null)
			return null;
		GreenGenesSequence sequence = new GreenGenesSequence(fasta_sequence.getHeader(), fasta_sequence.getSequence());
		// The accession is copied on its own because the constructor takes only header and
		// sequence.
		sequence.setAccession(fasta_sequence.getAccession());
		return sequence;
	}

	public GreenGenesSequence parseEntry(String content)
	{
		return parseEntry(content, true);
	}

	public GreenGenesSequence parseEntry(GenericEntry entry)
	{
		// A null entry gives null without reaching the FASTA parser.
		return entry == null ? null : parseEntry(entry.getContent());
	}

	public FormatDefinitionInterface getFormatDefinition()
	{
		return fasta_parser_.getFormatDefinition();
	}

	public String[] getIds(String content)
	{
		return fasta_parser_.getIds(content);
	}
}
