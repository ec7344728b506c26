package at.ixdavan.genome.biojava.seq.fasta;

import at.ixdavan.genome.biojava.db.DatabaseDefinitionInterface;
import at.ixdavan.genome.biojava.seq.fasta.parser.SimpleFastaSequenceParser;

/**
 * FASTA parser for the sequence files of a database in the repository. A database definition
 * carries no header rules of its own, so the accession is the first word of the header and the
 * description the whole header; other header fields are read by name ("name=value").
 */
public class GenericDatabaseFastaParser extends GenericFastaParser
{
	private static final long serialVersionUID = -4411916624531185032L;

	public GenericDatabaseFastaParser(DatabaseDefinitionInterface database_definition)
	{
		super(SimpleFastaSequenceParser.ACCESSION_ROLE, SimpleFastaSequenceParser.DESCRIPTION_ROLE);
	}
}
