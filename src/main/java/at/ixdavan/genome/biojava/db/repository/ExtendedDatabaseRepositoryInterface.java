package at.ixdavan.genome.biojava.db.repository;

import at.ixdavan.genome.biojava.exception.RepositoryManagementException;

import javax.activation.DataSource;

/**
 * Repository operations that name a database by its name and version and exchange files and
 * answers as data sources and bytes, for callers outside the repository (MASPECTRAS).
 */
public interface ExtendedDatabaseRepositoryInterface
{
	/**
	 * Adds a FASTA database with its file, stored under the data source's name.
	 * @return false if the database could not be added
	 */
	public boolean addDatabase(String databasename, String version, String filesuffix, String description,
		DataSource database);

	/**
	 * Removes a database with its files.
	 * @return false if the database could not be removed
	 */
	public boolean removeDatabase(String databasename, String version);

	/**
	 * Sets the rules that parse the accession out of the database's entries, one pattern a line.
	 * @return whether the rules were taken
	 */
	public boolean defineParsingRules(String databasename, String version, byte[] rulefile)
		throws RepositoryManagementException;

	/**
	 * @return the database's parsing rules
	 */
	public byte[] getParsingRules(String databasename, String version) throws RepositoryManagementException;

	/**
	 * Runs the database's processors again.
	 * @return whether the index was refreshed
	 */
	public boolean refreshIndex(String databasename, String version) throws RepositoryManagementException;

	/**
	 * @return the repository's databases, one a line
	 */
	public byte[] getAllDatabases() throws RepositoryManagementException;

	/**
	 * @return whether the database has files and is processed
	 */
	public boolean checkDatabase(String databasename, String version) throws RepositoryManagementException;

	/**
	 * @return accession and header of the first entries of the database
	 */
	public byte[] parseEntries(String databasename, String version, int amount) throws RepositoryManagementException;

	/**
	 * @param ids the accessions, one a line
	 * @return the database's entries with these accessions
	 */
	public DataSource getMultipleEntriesFromDatabase(String databasename, String version, DataSource ids)
		throws RepositoryManagementException;

	/**
	 * Adds a file to a database.
	 * @return false if the file could not be added
	 */
	public boolean addAdditionalFileToDatabase(String databasename, String version, String filename,
		DataSource database_file);

	/**
	 * @return the number of entries the FASTA indexer found in the database, -1 if it cannot be had
	 */
	public Long getAmountOfDatabaseEntries(String databasename, String version) throws RepositoryManagementException;
}
