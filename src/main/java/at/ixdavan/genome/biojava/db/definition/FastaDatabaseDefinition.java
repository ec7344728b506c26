package at.ixdavan.genome.biojava.db.definition;

import at.ixdavan.genome.biojava.db.DatabaseDefinition;
import at.ixdavan.genome.biojava.db.processor.definition.ProcessorDefinition;
import at.ixdavan.genome.biojava.db.processor.indexer.FastaIndexer;

/**
 * A FASTA database: it has the capability "fasta" and is indexed by the generic FASTA indexer
 * (processor "genericfastaindexer", which must be defined in the repository before the database's
 * processors run).
 */
public class FastaDatabaseDefinition extends DatabaseDefinition
{
	public static final String CAPABILITY = "fasta";

	public FastaDatabaseDefinition(String name, String version)
	{
		// No suffix is stored as "".
		this(name, version, "");
	}

	public FastaDatabaseDefinition(String name, String version, String file_suffix)
	{
		super(name, version, file_suffix);
		// The lists start empty, so the capability is always the first one.
		getAllCapabilities().add(CAPABILITY);
		// The FASTA indexer is always processor 0. Only its name is stored here; the repository
		// holds its full definition under that name.
		getAllDatabaseProcessorDefinitions().add(new ProcessorDefinition(FastaIndexer.PROCESSOR_STRING));
	}
}
