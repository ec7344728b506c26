/*
 * Implements the database repository by turning each supported operation into a job on a remote
 * cluster service and waiting for it to finish. A constructor creates the cluster client. Each
 * operation then asks job_factory_ for a job by a numeric code plus a database or processor
 * definition, and may add command-line style parameters and an input file. It passes the job to
 * runCommand, which submits it, polls every 500 ms and reads back the result bytes. For the
 * database operations, deleteCommandFromServer then removes the finished job from the server.
 */
package at.ixdavan.genome.biojava.db.repository.cluster;

import at.ixdavan.genome.biojava.db.DatabaseDefinitionInterface;
import at.ixdavan.genome.biojava.db.processor.definition.ProcessorDefinitionInterface;
import at.ixdavan.genome.biojava.db.repository.DatabaseRepositoryInterface;
import at.ixdavan.genome.biojava.exception.RepositoryManagementException;
import at.ixdavan.genome.cluster.utils.FileUtils;
import at.ixdavan.genome.clusterclient.ClusterClientFactory;
import at.ixdavan.genome.clusterclient.ClusterJobInterface;
import at.ixdavan.genome.clusterclient.ExtendedClusterClientInterface;
import at.ixdavan.genome.clusterclient.exception.ClusterJobException;
import at.ixdavan.genome.clusterclient.exception.ClusterServiceException;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;

import javax.activation.DataHandler;

/**
 * Repository Implementation that takes a clusterclient Instance from jccl and
 * delegates all calls to a remote server.
 * 
 *
 */
public class JClusterManagedDatabaseRepository implements DatabaseRepositoryInterface 
{
	/**
	 * Client for the remote cluster service, set by a constructor. Every job is submitted, polled,
	 * read and deleted through it.
	 */
	protected ExtendedClusterClientInterface clusterclient_ = null;
	/**
	 * Builds the job for each operation from a numeric code and a definition. Both constructors
	 * create it with a null argument, and the subclass uses it too.
	 */
	protected RepositoryJobFactory job_factory_ = null;
	/**
	 * Tries to create a ClusterClient for the given url.
	 * 
	 * @param url_path a string containing the repository url
	 * @throws RepositoryManagementException if url is invalid
	 */
	public JClusterManagedDatabaseRepository(String url_path) throws RepositoryManagementException
	{
		
		// A ClusterServiceException from the lookup aborts construction as a
		// RepositoryManagementException that carries the URL and the cause message.
		ClusterClientFactory client_factory = new ClusterClientFactory();
		try
		{
			clusterclient_ = client_factory.getExtendedInstance(url_path);
		}
		catch (ClusterServiceException e)
		{
			throw new RepositoryManagementException("URL for JClusterManagedDatabaseRepository "+url_path+" invalid Reason:"+e.getMessage());
		}
		// The job factory is created only after the client lookup has succeeded.
		job_factory_ = new RepositoryJobFactory(null);
		
	}
	
	/**
	 * Works like the URL-string constructor but authenticates with a user name and password. The
	 * failure message names the URL and the user, not the password.
	 */
	public JClusterManagedDatabaseRepository(String username,String password,URL url) throws RepositoryManagementException
	{
		ClusterClientFactory client_factory = new ClusterClientFactory();
		try
		{
			clusterclient_ = client_factory.getExtendedInstance(username,
																							password,
																							url);
		}
		catch (ClusterServiceException e)
		{
			throw new RepositoryManagementException("URL for JClusterManagedDatabaseRepository "+url+" with user "+username+" invalid Reason:"+e.getMessage());
		}
		job_factory_ = new RepositoryJobFactory(null);
	}
	
	/*
	 * (non-Javadoc)
	 * @see at.ixdavan.genome.biojava.db.repository.DatabaseRepositoryInterface#addDatabase(at.ixdavan.genome.biojava.db.DatabaseDefinitionInterface)
	 */
	public void addDatabase(DatabaseDefinitionInterface definition) throws RepositoryManagementException
	{
		// Delegates with no file, so addDatabaseWithFile skips its parameter block and runs the
		// job exactly as the factory built it.
		addDatabaseWithFile(definition, null,null);
	}

	/*
	 * (non-Javadoc)
	 * @see at.ixdavan.genome.biojava.db.repository.DatabaseRepositoryInterface#saveDatabase(at.ixdavan.genome.biojava.db.DatabaseDefinitionInterface)
	 */
	public void saveDatabase(DatabaseDefinitionInterface definition) throws RepositoryManagementException
	{
		throw new RepositoryManagementException("Not implemented yet");	
	}
	
	/*
	 * (non-Javadoc)
	 * @see at.ixdavan.genome.biojava.db.repository.DatabaseRepositoryInterface#addDatabaseWithFile(at.ixdavan.genome.biojava.db.DatabaseDefinitionInterface, java.lang.String, javax.activation.DataHandler)
	 */
	public void addDatabaseWithFile(DatabaseDefinitionInterface definition,String datahandler_specific_filename, DataHandler databasefile) throws RepositoryManagementException
	{
		// Job code 4 from the factory, built around this definition.
		ClusterJobInterface job = job_factory_.getInstance(4, definition);
		// The parameters and input are attached only when both the file and its name are given. If
		// either is null, the job still runs, just without them.
		if( (databasefile != null) && (datahandler_specific_filename != null))
		{
			Map parameters = job.getParameters();
			// -i gets a fixed placeholder token rather than a path. The file content itself is
			// attached below with setInputDataHandler.
			parameters.put("-i","##-STD_INPUTFILE-##");
			if(datahandler_specific_filename != null)
			{
				parameters.put("-a", datahandler_specific_filename);
			}
			try
			{
				// The changed map is written back explicitly. A rejected parameter set becomes a
				// RepositoryManagementException before anything is submitted.
				job.setParameters(parameters);
			}
			catch (ClusterJobException e)
			{
				
				throw new RepositoryManagementException("Invalid Parameters Reason:"+e.getMessage());
			}
			try
			{
				// An IOException while attaching the file also becomes a
				// RepositoryManagementException, so no job is submitted.
				job.setInputDataHandler(databasefile);
			}
			catch (IOException e)
			{
				e.printStackTrace();
				throw new RepositoryManagementException("Invalid Input datahandler:"+e.getMessage());
			}
		}
		// The job is deleted only if runCommand returns normally. An exception from runCommand
		// propagates without reaching the delete.
		runCommand(job);
		deleteCommandFromServer(job);	
	}

	
	/*
	 * (non-Javadoc)
	 * @see at.ixdavan.genome.biojava.db.repository.DatabaseRepositoryInterface#addAdditionalFileToDatabase(at.ixdavan.genome.biojava.db.DatabaseDefinitionInterface, java.lang.String, javax.activation.DataHandler)
	 */
	public void addAdditionalFileToDatabase(DatabaseDefinitionInterface definition, String datahandler_specific_filename, DataHandler databasefile) throws RepositoryManagementException
	{
		// Job code 5. Unlike addDatabaseWithFile, this method refuses to run without a file.
		ClusterJobInterface job = job_factory_.getInstance(5, definition);
		if( (databasefile != null) && (datahandler_specific_filename != null))
		{
			Map<String,String> parameters = job.getParameters();
			
			// Only -a, the file name, is set here; no -i placeholder is added.
			parameters.put("-a",datahandler_specific_filename);
			try
			{
				job.setParameters(parameters);
			}
			catch (ClusterJobException e)
			{
				throw new RepositoryManagementException("Invalid Parameters Reason:"+e.getMessage());
				
			}
			try
			{
				job.setInputDataHandler(databasefile);
			}
			catch (IOException e)
			{
				e.printStackTrace();
				throw new RepositoryManagementException("Invalid Input datahandler:"+e.getMessage());
			}
		}
		else
		{
			// A missing file or name fails before any job is submitted. The message shows the
			// name, which may be null.
			throw new RepositoryManagementException("Invalid addAdditionalFileToDatabase: "+datahandler_specific_filename);
		}
		runCommand(job);
		deleteCommandFromServer(job);	
	}

	
	/*
	 * (non-Javadoc)
	 * @see at.ixdavan.genome.biojava.db.repository.DatabaseRepositoryInterface#deleteDatabase(at.ixdavan.genome.biojava.db.DatabaseDefinitionInterface)
	 */
	public void deleteDatabase(DatabaseDefinitionInterface definition) throws RepositoryManagementException
	{
		// Job code 13, with only the definition and no extra parameters or input.
		ClusterJobInterface job = job_factory_.getInstance(13, definition);
		runCommand(job);
		deleteCommandFromServer(job);	
		
	}
	
	/*
	 * (non-Javadoc)
	 * @see at.ixdavan.genome.biojava.db.repository.DatabaseRepositoryInterface#processDatabase(at.ixdavan.genome.biojava.db.DatabaseDefinitionInterface)
	 */
	public void processDatabase(DatabaseDefinitionInterface definition) throws RepositoryManagementException
	{
		// Job code 6, run and removed the same way as the other database operations.
		ClusterJobInterface job = job_factory_.getInstance(6, definition);
		runCommand(job);
		deleteCommandFromServer(job);			
	}

	
	/*
	 * (non-Javadoc)
	 * @see at.ixdavan.genome.biojava.db.repository.DatabaseRepositoryInterface#getAllDatabaseDefinitions()
	 */
	public Map<String,DatabaseDefinitionInterface> getAllDatabaseDefinitions() throws RepositoryManagementException
	{
		throw new RepositoryManagementException("Not implemented yet");
		
	}
	/*
	 * (non-Javadoc)
	 * @see at.ixdavan.genome.biojava.db.repository.DatabaseRepositoryInterface#getAllDatabaseDefinitionsWithCapability(java.lang.String)
	 */
	public Map<String,DatabaseDefinitionInterface> getAllDatabaseDefinitionsWithCapability(String capability) throws RepositoryManagementException
	{
		throw new RepositoryManagementException("Not implemented yet");
		
	}
	/*
	 * (non-Javadoc)
	 * @see at.ixdavan.genome.biojava.db.repository.DatabaseRepositoryInterface#getDatabaseDefinitionByNameAndVersion(java.lang.String, java.lang.String)
	 */
	public DatabaseDefinitionInterface getDatabaseDefinitionByNameAndVersion(String name, String version) throws RepositoryManagementException
	{
		throw new RepositoryManagementException("Not implemented yet");
		
	}
	/*
	 * (non-Javadoc)
	 * @see at.ixdavan.genome.biojava.db.repository.DatabaseRepositoryInterface#getAllDatabaseFiles(at.ixdavan.genome.biojava.db.DatabaseDefinitionInterface)
	 */
	public String[] getAllDatabaseFiles(DatabaseDefinitionInterface definition) throws RepositoryManagementException
	{
		throw new RepositoryManagementException("Not implemented yet");
		
	}
	/*
	 * (non-Javadoc)
	 * @see at.ixdavan.genome.biojava.db.repository.DatabaseRepositoryInterface#isDatabaseProcessed(at.ixdavan.genome.biojava.db.processor.definition.ProcessorDefinitionInterface, at.ixdavan.genome.biojava.db.DatabaseDefinitionInterface)
	 */
	public boolean isDatabaseProcessed(ProcessorDefinitionInterface processor, DatabaseDefinitionInterface definition) throws RepositoryManagementException
	{
		throw new RepositoryManagementException("Not implemented yet");
		
	}
	/*
	 * (non-Javadoc)
	 * @see at.ixdavan.genome.biojava.db.repository.DatabaseRepositoryInterface#addProcessorToDatabase(at.ixdavan.genome.biojava.db.DatabaseDefinitionInterface, at.ixdavan.genome.biojava.db.processor.definition.ProcessorDefinitionInterface)
	 */
	public DatabaseDefinitionInterface addProcessorToDatabase(DatabaseDefinitionInterface definition, ProcessorDefinitionInterface processor) throws RepositoryManagementException
	{
		throw new RepositoryManagementException("Not implemented yet");
		
	}
	/*
	 * (non-Javadoc)
	 * @see at.ixdavan.genome.biojava.db.repository.DatabaseRepositoryInterface#addProcessorAtPosition(at.ixdavan.genome.biojava.db.DatabaseDefinitionInterface, at.ixdavan.genome.biojava.db.processor.definition.ProcessorDefinitionInterface, int)
	 */
	public DatabaseDefinitionInterface addProcessorAtPosition(DatabaseDefinitionInterface definition, ProcessorDefinitionInterface database_processor, int position) throws RepositoryManagementException
	{
		throw new RepositoryManagementException("Not implemented yet");
		
	}
	/*
	 * (non-Javadoc)
	 * @see at.ixdavan.genome.biojava.db.repository.DatabaseRepositoryInterface#getProcessorDefinitionListForDatabase(at.ixdavan.genome.biojava.db.DatabaseDefinitionInterface)
	 */
	public ArrayList<ProcessorDefinitionInterface> getProcessorDefinitionListForDatabase(DatabaseDefinitionInterface definition) throws RepositoryManagementException
	{
		throw new RepositoryManagementException("Not implemented yet");
		
	}
	/*
	 * (non-Javadoc)
	 * @see at.ixdavan.genome.biojava.db.repository.DatabaseRepositoryInterface#getProcessorDefinitionByName(java.lang.String)
	 */
	public ProcessorDefinitionInterface getProcessorDefinitionByName(String name) throws RepositoryManagementException
	{
		throw new RepositoryManagementException("Not implemented yet");
		
	}
	/*
	 * (non-Javadoc)
	 * @see at.ixdavan.genome.biojava.db.repository.DatabaseRepositoryInterface#deleteProcessorFromDatabase(at.ixdavan.genome.biojava.db.DatabaseDefinitionInterface, at.ixdavan.genome.biojava.db.processor.definition.ProcessorDefinitionInterface)
	 */
	public DatabaseDefinitionInterface deleteProcessorFromDatabase(DatabaseDefinitionInterface definition, ProcessorDefinitionInterface processor) throws RepositoryManagementException
	{
		throw new RepositoryManagementException("Not implemented yet");
		
	}
	/*
	 * (non-Javadoc)
	 * @see at.ixdavan.genome.biojava.db.repository.DatabaseRepositoryInterface#getAllProcessorDefinitions()
	 */
	public Map<String,ProcessorDefinitionInterface> getAllProcessorDefinitions() throws RepositoryManagementException
	{
		throw new RepositoryManagementException("Not implemented yet");
		
	}
	/*
	 * (non-Javadoc)
	 * @see at.ixdavan.genome.biojava.db.repository.DatabaseRepositoryInterface#addProcessorDefinition(at.ixdavan.genome.biojava.db.processor.definition.ProcessorDefinitionInterface)
	 */
	public void addProcessorDefinition(ProcessorDefinitionInterface processor) throws RepositoryManagementException
	{
		// Job code 9, built from the processor definition. Unlike the database operations, no
		// deleteCommandFromServer call follows runCommand.
		ClusterJobInterface job = job_factory_.getInstance(9, processor);
		runCommand(job);
		
	}
	/*
	 * (non-Javadoc)
	 * @see at.ixdavan.genome.biojava.db.repository.DatabaseRepositoryInterface#deleteProcessorDefinition(at.ixdavan.genome.biojava.db.processor.definition.ProcessorDefinitionInterface)
	 */
	public void deleteProcessorDefinition(ProcessorDefinitionInterface processor) throws RepositoryManagementException
	{
		// Job code 10, also run without a following delete.
		ClusterJobInterface job = job_factory_.getInstance(10, processor);
		runCommand(job);
		
	}
	/*
	 * (non-Javadoc)
	 * @see at.ixdavan.genome.biojava.db.repository.DatabaseRepositoryInterface#saveProcessorDefinition(at.ixdavan.genome.biojava.db.processor.definition.ProcessorDefinitionInterface)
	 */
	public void saveProcessorDefinition(ProcessorDefinitionInterface processor) throws RepositoryManagementException
	{
		throw new RepositoryManagementException("Not implemented yet");
		
	}
	/*
	 * (non-Javadoc)
	 * @see at.ixdavan.genome.biojava.db.repository.DatabaseRepositoryInterface#isRepositoryOK()
	 */
	public boolean isRepositoryOK() throws RepositoryManagementException
	{
		throw new RepositoryManagementException("Not implemented yet");
		
	}
	
	
	/**
	 * Tries to run the given command on the remote site. Waits 500ms between network calls determining
	 * if the job is already finished.
	 * 
	 * @param job the job implementation
	 * @return the result of the remote-call as byte[]. If it is null then the job does not return anything.
	 * @throws RepositoryManagementException if the underlying implemantion
	 * did something illegal - mosty the job finished but with errors.
	 */
	protected byte[] runCommand(ClusterJobInterface job) throws RepositoryManagementException
	{
		byte[] result = (byte[]) null;
		try
		{
			// Submission and every status check go through the shared client. The loop has no
			// timeout, so the caller blocks until the server reports the job done.
			clusterclient_.submit(job);
			while (clusterclient_.isJobDone(job) == false)
			{
				// Sleeping 500 ms between checks limits the polling rate. An interrupt during the
				// sleep surfaces as an InterruptedException and is converted below.
				Thread.sleep(500);
			}
			// The content is copied into a byte array first, and only then is the local persistent
			// data handler deleted, so the returned bytes do not depend on it.
			DataHandler data_handler = clusterclient_.getJobResultDataHandler(job);
			result = FileUtils.getDataHandlerContentAsByteArray(data_handler);
			FileUtils.deleteLocalPersistentDataHandler(data_handler);
			return result;
			
		}
		catch (ClusterServiceException e)
		{
			// Each failure type (service, job or interrupt) is reported as a
			// RepositoryManagementException with the cause message. The job is not deleted on
			// these paths.
			e.printStackTrace();
			throw new RepositoryManagementException(e.getMessage());
			
		}
		catch (ClusterJobException e)
		{
			e.printStackTrace();
			throw new RepositoryManagementException(e.getMessage());
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
			throw new RepositoryManagementException(e.getMessage());
		}


	}
	/**
	 * Removes a job from the cluster system.
	 * 
	 * @param job the job implementation to delete
	 * @throws RepositoryManagementException if a ClusterServiceException occours.
	 */
	protected void deleteCommandFromServer(ClusterJobInterface job) throws RepositoryManagementException
	{
		try
		{			
			// Deletion uses the same client. A service failure here is rethrown, so a caller sees
			// an error even after a successful run.
			clusterclient_.deleteJob(job);
		}
		catch (ClusterServiceException e)
		{
			e.printStackTrace();
			throw new RepositoryManagementException(e.getMessage());
		}
		
	}

	/* (non-Javadoc)
	 * @see at.ixdavan.genome.biojava.db.repository.DatabaseRepositoryInterface#getAmountOfEntriesByProcessor(at.ixdavan.genome.biojava.db.processor.definition.ProcessorDefinitionInterface, at.ixdavan.genome.biojava.db.DatabaseDefinitionInterface)
	 */
	public Long getAmountOfEntriesByProcessor(ProcessorDefinitionInterface processor,DatabaseDefinitionInterface definition) throws RepositoryManagementException
	{
		// The result is -1 when the processor or definition is null; no job is run in that case.
		Long result = new Long(-1);
		
		if( (processor != null) && (definition != null))
		{
			// Job code 12, given the processor name under -n and its execution kind under -e.
			ClusterJobInterface job = job_factory_.getInstance(12, definition);
			Map parameters = job.getParameters();
			parameters.put("-n",processor.getName());
			//determinate the type of processor
			String type = "java";
			// Execution type 2 maps to "system"; any other value, such as 1, stays "java".
			if(processor.getProcessExecutionType() == 2)
			{
				type = "system";
			}
			parameters.put("-e",type);
			try
			{
				job.setParameters(parameters);
				
			}
			catch (ClusterJobException e)
			{
				throw new RepositoryManagementException("Invalid Parameters Reason:"+e.getMessage());
			}
			byte[] result_array = runCommand(job);
			try
			{
				// The reply must be a plain decimal number: the bytes "1534" give 1534. A null
				// reply becomes "" and fails parsing like any non-numeric text. The bytes are
				// decoded with the platform default charset.
				result = Long.parseLong(result_array == null ? "" : new String(result_array));
			}
			catch (NumberFormatException e)
			{
				// The job is removed before the error is thrown, so a bad reply does not leave it
				// on the server.
				deleteCommandFromServer(job);
				throw new RepositoryManagementException("Invalid response from Server "+e.getMessage());
			}
			deleteCommandFromServer(job);	
		}
		
		return result;
	}


	
}
