package at.ixdavan.genome.biojava.seq.fasta.reader;

import at.ixdavan.genome.biojava.db.DatabaseDefinitionInterface;
import at.ixdavan.genome.biojava.exception.GenericEntryReaderException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * The class {@link GenericFastaFileReader} reads Fasta files. It serves as a
 * convenient class for having multiple different Fasta file readers. Just give
 * a file path.
 * 
 */
public class GenericFastaFileReader extends GenericFastaInputStreamReader
{

	/**
	 * Constructs an instance of this class.
	 * 
	 * @param file_path The file path of the FASTA file to be read.
	 * @param database_definition A given database definition.
	 * @throws GenericEntryReaderException
	 * @throws FileNotFoundException
	 */
	public GenericFastaFileReader(String file_path,
		DatabaseDefinitionInterface database_definition)
		throws GenericEntryReaderException, FileNotFoundException
	{
		// The stream is opened before the null check, so a null path fails in the File constructor
		// and the check below is never reached with null.
		super(new FileInputStream(new File(file_path)), database_definition);
		if (file_path == null)
		{
			throw new GenericEntryReaderException("filepath == null");
		}
	}


	/**
	 * Constructs an instance of this class.
	 * 
	 * @param file The FASTA file to be read.
	 * @param database_definition A given database definition.
	 * @throws GenericEntryReaderException
	 * @throws FileNotFoundException
	 */
	public GenericFastaFileReader(File file,
		DatabaseDefinitionInterface database_definition)
		throws GenericEntryReaderException, FileNotFoundException
	{
		super(new FileInputStream(file), database_definition);
		// A null file already fails in the FileInputStream constructor, so this check is never
		// reached with null.
		if (file == null)
		{
			throw new GenericEntryReaderException("filepath == null");
		}
	}
}
