package at.ixdavan.genome.biojava.seq.fasta.reader;

import at.ixdavan.genome.biojava.db.DatabaseDefinitionInterface;
import at.ixdavan.genome.biojava.db.FormatDefinitionInterface;
import at.ixdavan.genome.biojava.exception.GenericEntryReaderException;
import at.ixdavan.genome.biojava.io.GenericEntry;
import at.ixdavan.genome.biojava.io.GenericEntryParserInterface;
import at.ixdavan.genome.biojava.io.GenericEntryReader;
import at.ixdavan.genome.biojava.seq.fasta.FastaSequence;
import at.ixdavan.genome.biojava.seq.fasta.GenericDatabaseFastaParser;
import at.ixdavan.genome.biojava.seq.fasta.GenericFastaParserInterface;

import java.io.InputStream;

import javax.activation.DataSource;

/**
 * The class {@link GenericFastaInputStreamReader} is for reading
 * FASTA-formatted data from an {@link InputStream}.
 * 
 */
public class GenericFastaInputStreamReader extends
	GenericEntryReader<FastaSequence>
{

	/** The parser for analyzing (also intermediate) FASTA records. */
	protected GenericFastaParserInterface generic_fasta_parser_ = null;

	/** The current entry. */
	protected GenericEntry current_entry_ = null;


	/**
	 * Constructs an FastaInputStreamReader instance that decodes an
	 * InputStream.
	 * 
	 * @param input_stream The data source that contains the fasta formatted
	 *            sequences.
	 * @param entry_definition The entry definition for the entries who are
	 *            searched in the given stream.
	 * @throws GenericEntryReaderException
	 */
	public GenericFastaInputStreamReader(InputStream input_stream,
		FormatDefinitionInterface entry_definition)
		throws GenericEntryReaderException
	{
		// This constructor does not set generic_fasta_parser_, so the current entry accessors all
		// return null.
		super(input_stream, entry_definition);
	}


	/**
	 * Constructs an FastaInputStreamReader instance that decodes an
	 * InputStream.
	 * 
	 * @param input_stream The data source that contains the fasta formatted
	 *            sequences.
	 * @param parser The parser of this reader.
	 * @throws GenericEntryReaderException
	 */
	public GenericFastaInputStreamReader(InputStream input_stream,
		GenericEntryParserInterface<FastaSequence> parser)
		throws GenericEntryReaderException
	{
		// The given parser is not stored as generic_fasta_parser_, even if it implements the FASTA
		// parser interface, so the accessors return null.
		super(input_stream, parser);
	}


	/**
	 * Constructs an FastaInputStreamReader instance that decodes an
	 * DataSource.
	 * 
	 * @param datasource The data source that contains the fasta formatted
	 *            sequences.
	 * @param entry_definition The entry definition for the entries who are
	 *            searched in the given stream.
	 * @throws GenericEntryReaderException
	 */
	public GenericFastaInputStreamReader(DataSource datasource,
		FormatDefinitionInterface entry_definition)
		throws GenericEntryReaderException
	{
		super(datasource, entry_definition);
	}


	/**
	 * Constructs an FastaInputStreamReader instance that decodes an
	 * DataSource.
	 * 
	 * @param datasource The data source that contains the fasta formatted
	 *            sequences.
	 * @param parser The parser of this reader.
	 * @throws GenericEntryReaderException
	 */
	public GenericFastaInputStreamReader(DataSource datasource,
		GenericEntryParserInterface<FastaSequence> parser)
		throws GenericEntryReaderException
	{
		super(datasource, parser);
	}


	/**
	 * Constructs an FastaInputStreamReader instance that decodes an
	 * InputStream with a given DatabaseDefinition.
	 * 
	 * @param input_stream The input stream that contains the fasta formatted
	 *            sequences.
	 * @param database_definition A given database definition.
	 * @throws GenericEntryReaderException
	 */
	public GenericFastaInputStreamReader(InputStream input_stream,
		DatabaseDefinitionInterface database_definition)
		throws GenericEntryReaderException
	{
		super(input_stream, new GenericDatabaseFastaParser(database_definition));
		// The cast is valid because the superclass stores the GenericDatabaseFastaParser passed
		// above as parser_; only these two constructors make the accessors usable.
		this.generic_fasta_parser_ = (GenericFastaParserInterface) this.parser_;
	}


	/**
	 * Constructs an FastaInputStreamReader instance that decodes an
	 * DataSource with a given DatabaseDefinition.
	 * 
	 * @param datasource The data source that contains the fasta formatted
	 *            sequences.
	 * @param database_definition A given database definition.
	 * @throws GenericEntryReaderException
	 */
	public GenericFastaInputStreamReader(DataSource datasource,
		DatabaseDefinitionInterface database_definition)
		throws GenericEntryReaderException
	{
		super(datasource, new GenericDatabaseFastaParser(database_definition));
		this.generic_fasta_parser_ = (GenericFastaParserInterface) this.parser_;
	}


	/**
	 * Returns the next entry from this reader, if possible.
	 * 
	 * @return The next entry from this reader, if possible, otherwise null.
	 * @throws GenericEntryReaderException
	 */
	@Override
	public GenericEntry next() throws GenericEntryReaderException
	{
		// The read entry is kept so the accessors below work on the last returned entry; after the
		// end of input it becomes null and they return null.
		this.current_entry_ = super.next();
		return this.current_entry_;
	}


	/**
	 * Return the values of all header fields of a specified field name of the
	 * last read entry, if possible. This is usually used for database entries,
	 * such as UniProt or GenBank.
	 * 
	 * @param name The name of the requested header fields of a FASTA record
	 *            from the current entry
	 * @return An array containing all stripped header field values of the
	 *         (requested) type of the last read entry, if possible, or null if
	 *         no entry is present.
	 */
	public String[] getHeaderFieldsOfCurrentEntryByName(String name)
	{
		// A null name returns null rather than an empty array, so callers must check for null.
		if ((this.generic_fasta_parser_ != null) && (name != null)
			&& (this.current_entry_ != null))
		{
			return this.generic_fasta_parser_.getHeaderFieldsByName(
				this.current_entry_.getContent(), name);
		}
		return null;
	}


	/**
	 * Return the accessions of the last read entry, if possible. Every
	 * accession is returned for each FASTA record contained in the entry.
	 * 
	 * @return An array containing all accessions of the last read entry, if
	 *         possible, or null if no entry is present.
	 */
	public String[] getAccessionsOfCurrentEntry()
	{
		if ((this.generic_fasta_parser_ != null)
			&& (this.current_entry_ != null))
		{
			return this.generic_fasta_parser_.getAccessions(this.current_entry_
				.getContent());
		}
		return null;
	}


	/**
	 * Return the description of the last read entry, if possible.
	 * 
	 * @return An array containing all descriptions of the last read entry, if
	 *         possible, or null if no entry is present.
	 */
	public String[] getDescriptionsOfCurrentEntry()
	{
		if ((this.generic_fasta_parser_ != null)
			&& (this.current_entry_ != null))
		{
			return this.generic_fasta_parser_
				.getDescriptions(this.current_entry_.getContent());
		}
		return null;
	}


	/**
	 * Return the complete FASTA-content of the last read entry, if possible.
	 * 
	 * @return The whole stripped FASTA content of the last read entry, if
	 *         possible, otherwise null.
	 */
	public String getCompleteContentOfCurrentEntry()
	{
		if ((this.generic_fasta_parser_ != null)
			&& (this.current_entry_ != null))
		{
			// Only the surrounding whitespace is trimmed; the content is otherwise returned as
			// read.
			return this.current_entry_.getContent().trim();
		}
		return null;
	}

}
