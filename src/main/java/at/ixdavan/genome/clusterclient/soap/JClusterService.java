/*
 * Declares the remote operations of the cluster job service as a JAX-RPC endpoint interface:
 * authenticating, submitting jobs with attached files, querying job state and exit codes, fetching
 * output and input files, and deleting jobs. Every call except testAvailability and
 * authenticateService takes an IdentificationVO, which is the type authenticateService returns.
 * Every method may throw RemoteException for transport failures, and every one except
 * testAvailability also declares JClusterServiceException for errors reported by the service.
 */
package at.ixdavan.genome.clusterclient.soap;

/**
 * Extends java.rmi.Remote so that an implementation can be handed out as the port of a JAX-RPC
 * Service, as the locator does with its binding stub.
 */
public interface JClusterService extends java.rmi.Remote {
	
    /**
     * Single-job calls take the job id as a string, the same type that submit returns; the int
     * result's meaning is set by the server side.
     */
    public int delete(java.lang.String jobId, at.ixdavan.genome.clusterclient.soap.IdentificationVO identification) throws java.rmi.RemoteException, at.ixdavan.genome.clusterclient.soap.JClusterServiceException;
    /**
     * isQueued, isRunning and isDone each test one state and give a boolean, while getJobStatus
     * returns the state as an int code.
     */
    public boolean isQueued(java.lang.String jobId, at.ixdavan.genome.clusterclient.soap.IdentificationVO identification) throws java.rmi.RemoteException, at.ixdavan.genome.clusterclient.soap.JClusterServiceException;
    public boolean isRunning(java.lang.String jobId, at.ixdavan.genome.clusterclient.soap.IdentificationVO identification) throws java.rmi.RemoteException, at.ixdavan.genome.clusterclient.soap.JClusterServiceException;
    public boolean isDone(java.lang.String jobId, at.ixdavan.genome.clusterclient.soap.IdentificationVO identification) throws java.rmi.RemoteException, at.ixdavan.genome.clusterclient.soap.JClusterServiceException;
    /**
     * The only operation that needs neither identification nor JClusterServiceException handling,
     * so it can reach the endpoint before any authentication.
     */
    public java.lang.String testAvailability() throws java.rmi.RemoteException;
    /**
     * The definitions arrive as a raw byte array, and decoding them is left to the caller.
     */
    public byte[] getAllClusterServiceDefinitions(at.ixdavan.genome.clusterclient.soap.IdentificationVO identification) throws java.rmi.RemoteException, at.ixdavan.genome.clusterclient.soap.JClusterServiceException;
    /**
     * The job description travels as a value object and its input files as DataHandler
     * attachments; the string returned is of the same type the other calls take as jobId.
     */
    public java.lang.String submit(at.ixdavan.genome.clusterclient.soap.JClusterJobVO job, javax.activation.DataHandler[] files, at.ixdavan.genome.clusterclient.soap.IdentificationVO identification) throws java.rmi.RemoteException, at.ixdavan.genome.clusterclient.soap.JClusterServiceException;
    public at.ixdavan.genome.clusterclient.soap.JClusterJobVO getJob(java.lang.String jobId, at.ixdavan.genome.clusterclient.soap.IdentificationVO identification) throws java.rmi.RemoteException, at.ixdavan.genome.clusterclient.soap.JClusterServiceException;
    public int getJobStatus(java.lang.String jobId, at.ixdavan.genome.clusterclient.soap.IdentificationVO identification) throws java.rmi.RemoteException, at.ixdavan.genome.clusterclient.soap.JClusterServiceException;
    public int getJobExitCode(java.lang.String jobId, at.ixdavan.genome.clusterclient.soap.IdentificationVO identification) throws java.rmi.RemoteException, at.ixdavan.genome.clusterclient.soap.JClusterServiceException;
    /**
     * Takes no job id at all, only the identification.
     */
    public int deleteAllJobsFromUser(at.ixdavan.genome.clusterclient.soap.IdentificationVO identification) throws java.rmi.RemoteException, at.ixdavan.genome.clusterclient.soap.JClusterServiceException;
    /**
     * Batch variants take an array of ids, so one remote call replaces one call per job.
     */
    public int deleteMultipleJobs(java.lang.String[] jobIds, at.ixdavan.genome.clusterclient.soap.IdentificationVO identification) throws java.rmi.RemoteException, at.ixdavan.genome.clusterclient.soap.JClusterServiceException;
    public int[] getMultipleJobStatus(java.lang.String[] jobIds, at.ixdavan.genome.clusterclient.soap.IdentificationVO identification) throws java.rmi.RemoteException, at.ixdavan.genome.clusterclient.soap.JClusterServiceException;
    /**
     * File retrieval returns a DataHandler and also declares JClusterEmptyFileException, a
     * separate case from JClusterServiceException that callers can catch on its own.
     */
    public javax.activation.DataHandler getJobStdOutput(java.lang.String jobId, at.ixdavan.genome.clusterclient.soap.IdentificationVO identification) throws java.rmi.RemoteException, at.ixdavan.genome.clusterclient.soap.JClusterServiceException, at.ixdavan.genome.clusterclient.soap.JClusterEmptyFileException;
    public javax.activation.DataHandler getJobStdError(java.lang.String jobId, at.ixdavan.genome.clusterclient.soap.IdentificationVO identification) throws java.rmi.RemoteException, at.ixdavan.genome.clusterclient.soap.JClusterServiceException, at.ixdavan.genome.clusterclient.soap.JClusterEmptyFileException;
    /**
     * The file is chosen by fileName within the given job.
     */
    public javax.activation.DataHandler getJobResultByName(java.lang.String jobId, java.lang.String fileName, at.ixdavan.genome.clusterclient.soap.IdentificationVO identification) throws java.rmi.RemoteException, at.ixdavan.genome.clusterclient.soap.JClusterServiceException, at.ixdavan.genome.clusterclient.soap.JClusterEmptyFileException;
    public javax.activation.DataHandler getJobInputByName(java.lang.String jobId, java.lang.String fileName, at.ixdavan.genome.clusterclient.soap.IdentificationVO identification) throws java.rmi.RemoteException, at.ixdavan.genome.clusterclient.soap.JClusterServiceException, at.ixdavan.genome.clusterclient.soap.JClusterEmptyFileException;
    /**
     * Takes plain credentials and returns the IdentificationVO that the other operations receive.
     */
    public at.ixdavan.genome.clusterclient.soap.IdentificationVO authenticateService( java.lang.String username, java.lang.String password ) throws java.rmi.RemoteException, at.ixdavan.genome.clusterclient.soap.JClusterServiceException;
}
