package at.ixdavan.genome.biojava.seq.fasta.reader;

import at.ixdavan.genome.biojava.db.DatabaseDefinitionInterface;
import at.ixdavan.genome.biojava.db.FormatDefinitionInterface;
import at.ixdavan.genome.biojava.exception.GenericEntryReaderException;

import javax.activation.DataSource;

/**
 * The class {@link GenericFastaDataSourceReader} is for reading FASTA-formatted
 * data from a {@link DataSource}.
 * 
 */
public class GenericFastaDataSourceReader extends GenericFastaInputStreamReader
{

	/**
	 * Constructs an FastaDataSourceReader instance that decodes a DataSource
	 * with a given DatabaseDefinition.
	 * 
	 * @param datasource The data source that contains the fasta formatted
	 *            sequences.
	 * @param database_definition A given database definition.
	 * @throws GenericEntryReaderException
	 */
	public GenericFastaDataSourceReader(DataSource datasource,
		DatabaseDefinitionInterface database_definition)
		throws GenericEntryReaderException
	{
		// Header field lookups in the superclass are only available through this path, because
		// only the database definition constructors set the FASTA parser.
		super(datasource, database_definition);
	}


	/**
	 * Constructs an FastaDataSourceReader instance that decodes a DataSource
	 * with a given entry definition.
	 * 
	 * @param datasource The data source that contains the fasta formatted
	 *            sequences.
	 * @param entry_definition A given entry definition.
	 * @throws GenericEntryReaderException
	 */
	public GenericFastaDataSourceReader(DataSource datasource,
		FormatDefinitionInterface entry_definition)
		throws GenericEntryReaderException
	{
		// With only a format definition the superclass keeps no FASTA parser, so the current entry
		// accessors of this reader return null.
		super(datasource, entry_definition);
	}

}
