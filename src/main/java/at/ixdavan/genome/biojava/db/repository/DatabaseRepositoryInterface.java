/*
 * Declares what a repository of sequence databases offers, every call able to fail with
 * RepositoryManagementException: storing, finding and deleting database definitions and their
 * files, keeping the repository's processor definitions, and keeping the ordered list of
 * processors attached to each database. RepositoryManager drives a flat-file implementation
 * through these calls from the command line. Its refresh_index and run_all_processor_off_database
 * commands end in processDatabase. Its check and count commands ask isDatabaseProcessed and
 * getAmountOfEntriesByProcessor once for each attached processor.
 */
package at.ixdavan.genome.biojava.db.repository;

import at.ixdavan.genome.biojava.db.DatabaseDefinitionInterface;
import at.ixdavan.genome.biojava.db.processor.definition.ProcessorDefinitionInterface;
import at.ixdavan.genome.biojava.exception.RepositoryManagementException;

import java.util.ArrayList;
import java.util.Map;

import javax.activation.DataHandler;

/**
 * A repository of sequence databases: their definitions and files, the processor definitions and
 * the processors attached to each database.
 */
public interface DatabaseRepositoryInterface
{
	/**
	 * Stores a definition without any file; RepositoryManager's add_database uses this when no -i
	 * input file is given.
	 */
	public void addDatabase(DatabaseDefinitionInterface definition) throws RepositoryManagementException;

	/**
	 * Writes back a changed definition; RepositoryManager calls it after setting new parsing rules
	 * and status 2.
	 */
	public void saveDatabase(DatabaseDefinitionInterface definition) throws RepositoryManagementException;

	/**
	 * Adds the database and stores the given data as its file under the given name.
	 */
	public void addDatabaseWithFile(DatabaseDefinitionInterface definition, String datahandler_specific_filename,
		DataHandler databasefile) throws RepositoryManagementException;

	/**
	 * Stores one more file for a database that RepositoryManager has already looked up, under the
	 * name from -a or the input file's own name.
	 */
	public void addAdditionalFileToDatabase(DatabaseDefinitionInterface definition,
		String datahandler_specific_filename, DataHandler databasefile) throws RepositoryManagementException;

	public void deleteDatabase(DatabaseDefinitionInterface definition) throws RepositoryManagementException;

	/**
	 * The map key identifies a database; RepositoryManager copies the map into a TreeMap to list
	 * databases in key order.
	 */
	public Map<String, DatabaseDefinitionInterface> getAllDatabaseDefinitions() throws RepositoryManagementException;

	public Map<String, DatabaseDefinitionInterface> getAllDatabaseDefinitionsWithCapability(String capability)
		throws RepositoryManagementException;

	/**
	 * RepositoryManager sorts the returned names before parsing entries and treats null or an
	 * empty array as a database that is not ready.
	 */
	public String[] getAllDatabaseFiles(DatabaseDefinitionInterface definition) throws RepositoryManagementException;

	/**
	 * RepositoryManager treats a null result as "no such database" and turns it into an error.
	 */
	public DatabaseDefinitionInterface getDatabaseDefinitionByNameAndVersion(String name, String version)
		throws RepositoryManagementException;

	/**
	 * Runs the processors of the database in order.
	 */
	public void processDatabase(DatabaseDefinitionInterface definition) throws RepositoryManagementException;

	public Map<String, ProcessorDefinitionInterface> getAllProcessorDefinitions() throws RepositoryManagementException;

	public ProcessorDefinitionInterface getProcessorDefinitionByName(String name) throws RepositoryManagementException;

	public void addProcessorDefinition(ProcessorDefinitionInterface processor) throws RepositoryManagementException;

	public void deleteProcessorDefinition(ProcessorDefinitionInterface processor) throws RepositoryManagementException;

	public void saveProcessorDefinition(ProcessorDefinitionInterface processor) throws RepositoryManagementException;

	public DatabaseDefinitionInterface addProcessorToDatabase(DatabaseDefinitionInterface definition,
		ProcessorDefinitionInterface processor) throws RepositoryManagementException;

	/**
	 * position is an index into the database's ordered processor list.
	 */
	public DatabaseDefinitionInterface addProcessorAtPosition(DatabaseDefinitionInterface definition,
		ProcessorDefinitionInterface processor, int position) throws RepositoryManagementException;

	public DatabaseDefinitionInterface deleteProcessorFromDatabase(DatabaseDefinitionInterface definition,
		ProcessorDefinitionInterface processor) throws RepositoryManagementException;

	public ArrayList<ProcessorDefinitionInterface> getProcessorDefinitionListForDatabase(
		DatabaseDefinitionInterface definition) throws RepositoryManagementException;

	/**
	 * Asked once per attached processor; check_database answers false as soon as one call returns
	 * false.
	 */
	public boolean isDatabaseProcessed(ProcessorDefinitionInterface processor, DatabaseDefinitionInterface definition)
		throws RepositoryManagementException;

	public boolean isRepositoryOK() throws RepositoryManagementException;

	/**
	 * A null result means this processor gives no count; RepositoryManager then tries the next
	 * processor attached to the database.
	 */
	public Long getAmountOfEntriesByProcessor(ProcessorDefinitionInterface processor,
		DatabaseDefinitionInterface definition) throws RepositoryManagementException;
}
