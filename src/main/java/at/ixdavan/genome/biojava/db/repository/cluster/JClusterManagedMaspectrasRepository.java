/*
 * Offers name-and-version operations on FASTA databases in a remote repository. Each method builds
 * a FastaDatabaseDefinition from its arguments and runs the matching cluster job through the
 * inherited job factory and runCommand. Each job is deleted from the server after it runs, either
 * through runAndDeleteCommand or through the parent's methods. Yes/no answers come back as text
 * and are read by isTrue; data answers are returned as raw bytes. The boolean add and remove
 * methods catch RepositoryManagementException and return false, getAmountOfDatabaseEntries returns
 * -1, and the others let the exception propagate.
 */
package at.ixdavan.genome.biojava.db.repository.cluster;

import at.ixdavan.genome.biojava.db.definition.FastaDatabaseDefinition;
import at.ixdavan.genome.biojava.db.processor.definition.JavaProcessorDefinition;
import at.ixdavan.genome.biojava.db.processor.indexer.FastaIndexer;
import at.ixdavan.genome.biojava.db.repository.ExtendedDatabaseRepositoryInterface;
import at.ixdavan.genome.biojava.exception.RepositoryManagementException;
import at.ixdavan.genome.cluster.utils.datasource.ByteArrayDataSource;
import at.ixdavan.genome.clusterclient.ClusterJobInterface;
import at.ixdavan.genome.clusterclient.exception.ClusterJobException;

import java.io.IOException;
import java.net.URL;
import java.util.Map;

import javax.activation.DataHandler;
import javax.activation.DataSource;

/**
 * Specific implemntation of an database repsository using the cluster abstraction from jccl.
 * 
 *
 */
public class JClusterManagedMaspectrasRepository extends JClusterManagedDatabaseRepository implements ExtendedDatabaseRepositoryInterface 
{

	/**
	 * Tries to create a ClusterBased DatabaseRepository for the given url.
	 * 
	 * @param url_path
	 * @throws RepositoryManagementException if url is invalid
	 */
	public JClusterManagedMaspectrasRepository(String url_path) throws RepositoryManagementException
	{
		super(url_path);
	}

	public JClusterManagedMaspectrasRepository(String username,String password,URL url) throws RepositoryManagementException
	{
		super(username,password,url);
	}	
	
	
	/* (non-Javadoc)
	 * @see ExtendedDatabaseRepositoryInterface#addDatabase(java.lang.String, java.lang.String, java.lang.String, java.lang.String, javax.activation.DataSource)
	 */
	public boolean addDatabase(String databasename, String version, String filesuffix, String description, DataSource database)
	{
		// Only this definition is given a file suffix and description; the other methods build
		// definitions from name and version alone.
		FastaDatabaseDefinition databasedefinition = new FastaDatabaseDefinition(databasename,version,filesuffix);
		databasedefinition.setDescription(description);
		try
		{
			// The DataSource name becomes the -a file name. The name must be non-null, or
			// addDatabaseWithFile runs the job without the file.
			addDatabaseWithFile(databasedefinition, database.getName(), new DataHandler(database));
		}
		catch (RepositoryManagementException e)
		{
			e.printStackTrace();
			return false;
		}
		return true;
		
	}



	/* (non-Javadoc)
	 * @see ExtendedDatabaseRepositoryInterface#removeDatabase(java.lang.String, java.lang.String)
	 */
	public boolean removeDatabase(String databasename, String version)
	{
		// Name and version alone identify the database to delete.
		FastaDatabaseDefinition databasedefinition = new FastaDatabaseDefinition(databasename,version);
		try
		{
			deleteDatabase(databasedefinition);
		}
		catch (RepositoryManagementException e)
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}



	/* (non-Javadoc)
	 * @see ExtendedDatabaseRepositoryInterface#defineParsingRules(java.lang.String, java.lang.String, byte[])
	 */
	public boolean defineParsingRules(String databasename, String version, byte[] rulefile) throws RepositoryManagementException
	{
		FastaDatabaseDefinition databasedefinition = new FastaDatabaseDefinition(databasename,version);
		// Job code 1. The rules go in as standard input, not as the regular input file, under a
		// name such as "nr_5_parsing_rules" for name "nr" and version "5".
		ClusterJobInterface job = job_factory_.getInstance(1, databasedefinition);
		try
		{
			job.setStdInputDataHandler(new DataHandler(new ByteArrayDataSource(databasename+"_"+version+"_parsing_rules",rulefile)));
		}
		catch (IOException e)
		{
			e.printStackTrace();
			throw new RepositoryManagementException("Invalid Input datahandler:"+e.getMessage());
		}
		// Returns true only if the server answers with the text true.
		return isTrue(runAndDeleteCommand(job));
	}



	/* (non-Javadoc)
	 * @see ExtendedDatabaseRepositoryInterface#getParsingRules(java.lang.String, java.lang.String)
	 */
	public byte[] getParsingRules(String databasename, String version) throws RepositoryManagementException
	{
		FastaDatabaseDefinition databasedefinition = new FastaDatabaseDefinition(databasename,version);
		// Job code 2. The rule bytes are returned exactly as runCommand delivers them.
		ClusterJobInterface job = job_factory_.getInstance(2, databasedefinition);
		return runAndDeleteCommand(job);
	}



	/* (non-Javadoc)
	 * @see ExtendedDatabaseRepositoryInterface#refreshIndex(java.lang.String, java.lang.String)
	 */
	public boolean refreshIndex(String databasename, String version) throws RepositoryManagementException
	{
		FastaDatabaseDefinition databasedefinition = new FastaDatabaseDefinition(databasename,version);
		// Job code 7; the answer is read with isTrue.
		ClusterJobInterface job = job_factory_.getInstance(7, databasedefinition);
		return isTrue(runAndDeleteCommand(job));
	}



	/* (non-Javadoc)
	 * @see ExtendedDatabaseRepositoryInterface#getAllDatabases()
	 */
	public byte[] getAllDatabases() throws RepositoryManagementException
	{
		// Job code 0 is built without a definition. The overload below passes a capability string
		// instead.
		ClusterJobInterface job = job_factory_.getInstance(0);
		return runAndDeleteCommand(job);
	}

	public byte[] getAllDatabasesWithCapability(String capability) throws RepositoryManagementException
	{
		ClusterJobInterface job = job_factory_.getInstance(0,capability);
		return runAndDeleteCommand(job);
	}



	/* (non-Javadoc)
	 * @see ExtendedDatabaseRepositoryInterface#checkDatabase(java.lang.String, java.lang.String)
	 */
	public boolean checkDatabase(String databasename, String version) throws RepositoryManagementException
	{
		FastaDatabaseDefinition databasedefinition = new FastaDatabaseDefinition(databasename,version);
		// Job code 3; the answer is read as yes/no text.
		ClusterJobInterface job = job_factory_.getInstance(3, databasedefinition);
		return isTrue(runAndDeleteCommand(job));
	}



	/* (non-Javadoc)
	 * @see ExtendedDatabaseRepositoryInterface#parseEntries(java.lang.String, java.lang.String, int)
	 */
	public byte[] parseEntries(String databasename, String version, int amount) throws RepositoryManagementException
	{
		FastaDatabaseDefinition databasedefinition = new FastaDatabaseDefinition(databasename,version);
		ClusterJobInterface job = job_factory_.getInstance(8, databasedefinition);
		
		Map<String,String> parameters = job.getParameters();
		// The entry count is passed as decimal text under -a, so 25 becomes "25".
		parameters.put("-a",String.valueOf(amount));
		try
		{
			job.setParameters(parameters);
			
		}
		catch (ClusterJobException e)
		{
			throw new RepositoryManagementException("Invalid Parameters Reason:"+e.getMessage());
		}
		return runAndDeleteCommand(job);
	}

	/**
	 * @return whether the answer is "true"; a job without answer gives false
	 */
	private static boolean isTrue(byte[] answer)
	{
		// Boolean.parseBoolean ignores case, so "TRUE" counts as true, while "yes", "1" or text
		// with surrounding whitespace counts as false.
		return answer != null && Boolean.parseBoolean(new String(answer));
	}

	/**
	 * Run the given command and delte the ClusterJobInterface from the server.
	 * 
	 * @param job the job to run
	 * @return the result of the processing or null
	 * @throws RepositoryManagementException if processing fails
	 * @see JClusterManagedDatabaseRepository#runCommand(ClusterJobInterface)
	 */
	protected byte[] runAndDeleteCommand(ClusterJobInterface job) throws RepositoryManagementException
	{
		// If runCommand throws, the delete is not reached and the exception propagates.
		byte[] retvalue = super.runCommand(job);
		deleteCommandFromServer(job);
		return retvalue;
	}
	
	/* (non-Javadoc)
	 * @see ExtendedDatabaseRepositoryInterface#getMultipleEntriesFromDatabase(java.lang.String, java.lang.String, javax.activation.DataSource)
	 */
	public DataSource getMultipleEntriesFromDatabase(String databasename, String version, DataSource ids) 
		throws RepositoryManagementException
	{
		FastaDatabaseDefinition databasedefinition = new FastaDatabaseDefinition(databasename,version);
		// Job code 11. The ID list is attached as the job's input file.
		ClusterJobInterface job = job_factory_.getInstance(11, databasedefinition);
		
		try
		{
			job.setInputDataHandler(new DataHandler(ids));
		}
		catch (IOException e)
		{
			e.printStackTrace();
			throw new RepositoryManagementException("Failes setting INputDataHander Reason: "+e.getMessage());
		}
		
		// The reply is wrapped as plain text under a fixed name.
		ByteArrayDataSource source =new ByteArrayDataSource("aName","text/plain",runAndDeleteCommand(job));
		return source;
	}



	/* (non-Javadoc)
	 * @see ExtendedDatabaseRepositoryInterface#addAdditionalFileToDatabase(java.lang.String, java.lang.String, java.lang.String, javax.activation.DataSource)
	 */
	public boolean addAdditionalFileToDatabase(String databasename, String version,String filename, DataSource database_file)
	{
		FastaDatabaseDefinition databasedefinition = new FastaDatabaseDefinition(databasename,version);
		try
		{
			addAdditionalFileToDatabase(databasedefinition, filename, new DataHandler(database_file));
		}
		catch (RepositoryManagementException e)
		{
			// A failure is reported as false without printing the stack trace, unlike in
			// addDatabase.
			return false;
		}
		return true;
	}



	/* (non-Javadoc)
	 * @see ExtendedDatabaseRepositoryInterface#getAmountOfDatabaseEntries(java.lang.String, java.lang.String)
	 */
	public Long getAmountOfDatabaseEntries(String databasename, String version) throws RepositoryManagementException
	{
		FastaDatabaseDefinition databasedefinition = new FastaDatabaseDefinition(databasename,version);
		Long result;
		try
		{
			// Describes the FASTA indexer by its processor name and class.
			// getAmountOfEntriesByProcessor then sets -n and -e from this definition.
			JavaProcessorDefinition processor_definition = new JavaProcessorDefinition();
			processor_definition.setName(FastaIndexer.PROCESSOR_STRING);
			processor_definition.setDescription("Generic indexing of fasta databases");
			processor_definition.setClassName("at.ixdavan.genome.biojava.db.processor.indexer.FastaIndexer");
			result = getAmountOfEntriesByProcessor(processor_definition, databasedefinition);
			
		}
		catch (RepositoryManagementException e)
		{
			// Any failure, including a non-numeric reply, becomes -1, the same value the parent
			// returns for missing input.
			result = new Long(-1);
		}
		return result;
	}

	


}
