package at.ixdavan.genome.clusterclient;

import at.ixdavan.genome.cluster.utils.FileUtils;
import at.ixdavan.genome.clusterclient.exception.ClusterJobException;
import at.ixdavan.genome.clusterclient.exception.ClusterServiceException;
import at.ixdavan.genome.clusterclient.soap.IdentificationVO;
import at.ixdavan.genome.clusterclient.soap.JClusterEmptyFileException;
import at.ixdavan.genome.clusterclient.soap.JClusterService;
import at.ixdavan.genome.clusterclient.soap.JClusterServiceException;
import at.ixdavan.genome.clusterclient.soap.manual.ClusterClientServiceLocator;
import at.ixdavan.genome.clusterservice.servicedefinition.ClusterServiceDefinition;
import at.ixdavan.genome.clusterservice.servicedefinition.ClusterServiceDefinitionHandler;

import java.io.ByteArrayInputStream;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import javax.activation.DataHandler;
import javax.xml.parsers.SAXParserFactory;

import org.apache.axis.client.Stub;

/**
 * Client of the cluster SOAP service (Axis). It logs in when it is built and maps each call onto
 * the service; the files it fetches are copied into local files.
 */
public class ClusterClient implements ExtendedClusterClientInterface
{
	/**
	 * System property that, when set, replaces every endpoint given to a client, so that the
	 * endpoints named in code (placeholder hosts, fixed addresses) can be pointed at this machine.
	 */
	public static final String ENDPOINT_PROPERTY = "clusterclient.endpoint";

	/** status of a job whose program has ended */
	public static final int STATUS_DONE = 2;

	private JClusterService service_ = null;

	private IdentificationVO identification_ = null;

	/**
	 * Connects to the service and logs in.
	 * @param user the user name
	 * @param password the password
	 * @param endpoint the service URL, unless the system property clusterclient.endpoint is set
	 */
	public ClusterClient(String user, String password, String endpoint) throws ClusterServiceException
	{
		try{
			ClusterClientServiceLocator locator = new ClusterClientServiceLocator();
			// The system property, when set, wins over the endpoint argument.
			locator.setClusterEndpointAddress(System.getProperty(ENDPOINT_PROPERTY, endpoint));
			service_ = locator.getCluster();
			// Sent with every later call.
			identification_ = service_.authenticateService(user, password);
		}
		catch(Exception e){
			throw wrap(e);
		}
	}

	/**
	 * Turns what the service or the transport throws into a ClusterServiceException.
	 */
	private static ClusterServiceException wrap(Exception e)
	{
		// The service's own exception carries its text in getMessage1.
		if(e instanceof JClusterServiceException) return new ClusterServiceException(((JClusterServiceException)e).getMessage1(), e);
		return new ClusterServiceException(e.getMessage(), e);
	}

	/**
	 * @return the ids of the jobs
	 */
	private static String[] getJobIds(Collection jobs)
	{
		// Ids follow the iteration order of jobs.
		String[] job_ids = new String[jobs.size()];
		int i = 0;
		for(Iterator it = jobs.iterator(); it.hasNext(); i++){
			job_ids[i] = ((ClusterJobInterface)it.next()).getJobId();
		}
		return job_ids;
	}

	/**
	 * Copies a fetched file into a local file, as FileUtils.deleteLocalPersistentDataHandler expects,
	 * and takes the response's attachment off the Axis stub, which would otherwise send it again
	 * with the next request (by then its data may have been disposed with the old response).
	 */
	private DataHandler toLocal(DataHandler data_handler)
	{
		((Stub)service_).clearAttachments();
		return FileUtils.copyDataHandlerContentToLocalPersistentDataHandler(data_handler);
	}

	/**
	 * @return map from service name to its ClusterServiceDefinition
	 */
	public Map getAllClusterServiceDefinitions() throws ClusterServiceException
	{
		try{
			ClusterServiceDefinitionHandler handler = new ClusterServiceDefinitionHandler();
			SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(service_.getAllClusterServiceDefinitions(identification_)), handler);
			// A LinkedHashMap keeps the service's order, which getAllCapabilities passes on.
			Map definitions = new LinkedHashMap();
			for(Iterator it = handler.getServiceDefinitions().iterator(); it.hasNext();){
				ClusterServiceDefinition definition = (ClusterServiceDefinition)it.next();
				definitions.put(definition.getName(), definition);
			}
			return definitions;
		}
		catch(Exception e){
			throw wrap(e);
		}
	}

	public Vector getAllCapabilities() throws ClusterServiceException
	{
		return new Vector(getAllClusterServiceDefinitions().keySet());
	}

	public boolean hasCapability(String job_type) throws ClusterServiceException
	{
		// Every call fetches and parses the definitions anew.
		return getAllClusterServiceDefinitions().containsKey(job_type);
	}

	public String submit(ClusterJobInterface job) throws ClusterServiceException, ClusterJobException
	{
		// Only ClusterJob instances are accepted; any other implementation fails with a
		// ClassCastException.
		ClusterJob cluster_job = (ClusterJob)job;
		try{
			// The id is stored in the job passed in, as well as returned.
			job.setJobId(service_.submit(cluster_job.toJClusterJobVO(), cluster_job.getInputDataHandlers(), identification_));
			return job.getJobId();
		}
		catch(RemoteException e){
			throw wrap(e);
		}
	}

	public int getJobStatus(ClusterJobInterface job) throws ClusterServiceException
	{
		try{
			return service_.getJobStatus(job.getJobId(), identification_);
		}
		catch(RemoteException e){
			throw wrap(e);
		}
	}

	public boolean isJobQueued(ClusterJobInterface job) throws ClusterServiceException
	{
		try{
			return service_.isQueued(job.getJobId(), identification_);
		}
		catch(RemoteException e){
			throw wrap(e);
		}
	}

	public boolean isJobRunning(ClusterJobInterface job) throws ClusterServiceException
	{
		try{
			return service_.isRunning(job.getJobId(), identification_);
		}
		catch(RemoteException e){
			throw wrap(e);
		}
	}

	public boolean isJobDone(ClusterJobInterface job) throws ClusterServiceException
	{
		try{
			return service_.isDone(job.getJobId(), identification_);
		}
		catch(RemoteException e){
			throw wrap(e);
		}
	}

	/**
	 * @return whether all the jobs are done
	 */
	public boolean isMultipleJobDone(Collection jobs) throws ClusterServiceException
	{
		// True for an empty collection, as no status then differs from STATUS_DONE.
		return !getMultipleJobStatus(jobs).values().stream().anyMatch(status -> ((Integer)status).intValue() != STATUS_DONE);
	}

	public Map getMultipleJobStatus(Collection jobs) throws ClusterServiceException
	{
		try{
			String[] job_ids = getJobIds(jobs);
			int[] stati = service_.getMultipleJobStatus(job_ids, identification_);
			Map result = new HashMap();
			// Statuses are matched to ids by position, so the service's answer must follow the
			// request's order; a job listed twice gives one map entry.
			for(int i = 0; i < job_ids.length; i++){
				result.put(job_ids[i], Integer.valueOf(stati[i]));
			}
			return result;
		}
		catch(RemoteException e){
			throw wrap(e);
		}
	}

	public int getJobExitCode(ClusterJobInterface job) throws ClusterServiceException
	{
		try{
			return service_.getJobExitCode(job.getJobId(), identification_);
		}
		catch(RemoteException e){
			throw wrap(e);
		}
	}

	public ClusterJobInterface getJob(ClusterJobInterface job) throws ClusterServiceException
	{
		try{
			// A new job is built from the service's data; the job passed in is left unchanged.
			ClusterJob fetched_job = new ClusterJob(service_.getJob(job.getJobId(), identification_));
			// Three further requests; any of the three files may be null when the service reports
			// it empty.
			fetched_job.setResults(getJobResultDataHandler(job), getJobStdOutputDataHandler(job), getJobStdErrorDataHandler(job));
			return fetched_job;
		}
		catch(RemoteException e){
			throw wrap(e);
		}
	}

	public DataHandler getJobResultDataHandler(ClusterJobInterface job) throws ClusterServiceException
	{
		return getJobResultDataHandlerByName(job, ClusterServiceDefinition.DEFAULT_RESULT_FILELABEL);
	}

	public DataHandler getJobResultDataHandlerByName(ClusterJobInterface job, String name) throws ClusterServiceException
	{
		try{
			return toLocal(service_.getJobResultByName(job.getJobId(), name, identification_));
		}
		catch(JClusterEmptyFileException e){
			// An empty file gives null rather than an error.
			return null;
		}
		catch(RemoteException e){
			throw wrap(e);
		}
	}

	public DataHandler getJobStdOutputDataHandler(ClusterJobInterface job) throws ClusterServiceException
	{
		try{
			return toLocal(service_.getJobStdOutput(job.getJobId(), identification_));
		}
		catch(JClusterEmptyFileException e){
			return null;
		}
		catch(RemoteException e){
			throw wrap(e);
		}
	}

	public DataHandler getJobStdErrorDataHandler(ClusterJobInterface job) throws ClusterServiceException
	{
		try{
			return toLocal(service_.getJobStdError(job.getJobId(), identification_));
		}
		catch(JClusterEmptyFileException e){
			return null;
		}
		catch(RemoteException e){
			throw wrap(e);
		}
	}

	/**
	 * @return the standard input the job was submitted with, in a local file; null if it had none
	 */
	public DataHandler getJobStdInputDataHandler(ClusterJobInterface job) throws ClusterServiceException
	{
		try{
			return toLocal(service_.getJobInputByName(job.getJobId(), ClusterServiceDefinition.DEFAULT_INPUT_FILELABEL, identification_));
		}
		catch(JClusterEmptyFileException e){
			return null;
		}
		catch(RemoteException e){
			throw wrap(e);
		}
	}

	public int deleteJob(ClusterJobInterface job) throws ClusterServiceException
	{
		try{
			return service_.delete(job.getJobId(), identification_);
		}
		catch(RemoteException e){
			throw wrap(e);
		}
	}

	public int deleteMultipleJobs(Collection jobs) throws ClusterServiceException
	{
		try{
			return service_.deleteMultipleJobs(getJobIds(jobs), identification_);
		}
		catch(RemoteException e){
			throw wrap(e);
		}
	}

	/**
	 * Deletes all jobs of the logged-in user.
	 * @return the number of jobs deleted
	 */
	public int deleteAllJobsFromUser() throws ClusterServiceException
	{
		try{
			return service_.deleteAllJobsFromUser(identification_);
		}
		catch(RemoteException e){
			throw wrap(e);
		}
	}
}
