package at.ixdavan.genome.biojava.seq.fasta;

import at.ixdavan.genome.biojava.db.DatabaseDefinitionInterface;
import at.ixdavan.genome.biojava.seq.fasta.parser.SimpleFastaSequenceParser;

/**
 * FASTA parser for the sequence files of a database in the repository. The database's parsing
 * rules give the accession pattern on their first line and the description pattern on their
 * second (group 1 of each is the field); without rules the accession is the first word of the
 * header and the description the whole header. Other header fields are read by name
 * ("name=value").
 */
public class GenericDatabaseFastaParser extends GenericFastaParser
{
	private static final long serialVersionUID = -4411916624531185032L;

	public GenericDatabaseFastaParser(DatabaseDefinitionInterface database_definition)
	{
		super(getRule(database_definition, 0, SimpleFastaSequenceParser.ACCESSION_ROLE),
			getRule(database_definition, 1, SimpleFastaSequenceParser.DESCRIPTION_ROLE));
	}

	/**
	 * Returns line n of the database's parsing rules, or default_rule when that line is missing or
	 * blank.
	 */
	private static String getRule(DatabaseDefinitionInterface database_definition, int n, String default_rule)
	{
		String rules = database_definition.getParsingRules();
		// Both "\n" and "\r\n" split the rules; null rules use both defaults.
		String[] lines = rules == null ? new String[0] : rules.split("\r?\n");
		// A blank line counts as missing, so the rules "\nX" keep the default accession pattern
		// and use X for the description.
		return n < lines.length && lines[n].trim().length() > 0 ? lines[n].trim() : default_rule;
	}
}
