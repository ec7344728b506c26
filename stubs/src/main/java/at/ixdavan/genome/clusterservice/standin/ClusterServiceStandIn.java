// Stand-in for the cluster web service "csaxis" (not part of this project); see the class comment.
package at.ixdavan.genome.clusterservice.standin;

import at.ixdavan.genome.cluster.utils.ConfigurationUtils;
import at.ixdavan.genome.cluster.utils.FileUtils;
import at.ixdavan.genome.clusterclient.soap.IdentificationVO;
import at.ixdavan.genome.clusterclient.soap.JClusterEmptyFileException;
import at.ixdavan.genome.clusterclient.soap.JClusterJobVO;
import at.ixdavan.genome.clusterclient.soap.JClusterService;
import at.ixdavan.genome.clusterclient.soap.JClusterServiceException;
import at.ixdavan.genome.clusterservice.servicedefinition.ClusterServiceDefinition;
import at.ixdavan.genome.clusterservice.servicedefinition.ClusterServiceDefinitionHandler;
import at.ixdavan.genome.clusterservice.servicedefinition.ClusterServiceDefinitionParameter;
import at.ixdavan.genome.clusterservice.servicedefinition.files.ClusterServiceInputFile;
import at.ixdavan.genome.clusterservice.servicedefinition.files.ClusterServiceResultFile;
import at.ixdavan.genome.clusterservice.servicedefinition.parametervalues.FileParameterValue;
import at.ixdavan.genome.clusterservice.servicedefinition.parametervalues.ParameterValueInterface;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.xml.parsers.SAXParserFactory;

/**
 * STAND-IN for the cluster web service "csaxis" (the real one queues jobs on a compute cluster
 * through PBS, LSF, SGE or JMS and is not rebuilt). It implements the JClusterService operations
 * and runs each job as a local process in its own directory under
 * ConfigurationUtils.getJobsPath(), two at a time. The services it offers and their command lines
 * come from the service list csaxis/services.xml, the accepted users from csaxis/users.properties
 * (user=password,password...).
 * Jobs are kept in memory only.
 */
public class ClusterServiceStandIn implements JClusterService
{
	/** status of a waiting job */
	public static final int STATUS_QUEUED = 0;

	/** status of a running job */
	public static final int STATUS_RUNNING = 1;

	/** status of an ended job */
	public static final int STATUS_DONE = 2;

	private static final String STDOUT_FILE = "_stdout";

	private static final String STDERR_FILE = "_stderr";

	/** A submitted job. */
	private static class Job
	{
		String id_;
		String user_;
		JClusterJobVO job_vo_;
		ClusterServiceDefinition service_;
		File dir_;
		volatile int status_ = STATUS_QUEUED;
		volatile int exit_code_ = -1;
		volatile Process process_ = null;
		volatile boolean deleted_ = false;
	}

	private final Map<String,Job> jobs_ = new ConcurrentHashMap<String,Job>();

	private final Map<String,String> sessions_ = new ConcurrentHashMap<String,String>();

	private final ExecutorService workers_ = Executors.newFixedThreadPool(2, runnable -> {
		Thread thread = new Thread(runnable, "cluster-stand-in-job");
		thread.setDaemon(true);
		return thread;
	});

	private final SecureRandom random_ = new SecureRandom();

	/**
	 * @return the service list as XML
	 */
	private byte[] readServiceList() throws IOException
	{
		try(InputStream input = ClusterServiceStandIn.class.getResourceAsStream("/csaxis/services.xml")){
			return input.readAllBytes();
		}
	}

	/**
	 * @return the service with the given name, parsed afresh from the service list
	 */
	private ClusterServiceDefinition getService(String name) throws JClusterServiceException
	{
		try{
			ClusterServiceDefinitionHandler handler = new ClusterServiceDefinitionHandler();
			SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(readServiceList()), handler);
			for(Object service : handler.getServiceDefinitions()){
				if(((ClusterServiceDefinition)service).getName().equals(name)) return (ClusterServiceDefinition)service;
			}
		}
		catch(Exception e){
			throw new JClusterServiceException("Service list unreadable: " + e);
		}
		throw new JClusterServiceException("Unknown service " + name);
	}

	/**
	 * @return the user the identification belongs to
	 */
	private String getUser(IdentificationVO identification) throws JClusterServiceException
	{
		String user = identification == null || identification.getSessionId() == null ? null : sessions_.get(identification.getSessionId());
		if(user == null) throw new JClusterServiceException("Not authenticated");
		return user;
	}

	/**
	 * @return the user's job with the given id
	 */
	private Job getJob(String job_id, String user) throws JClusterServiceException
	{
		Job job = job_id == null ? null : jobs_.get(job_id);
		if(job == null || !job.user_.equals(user)) throw new JClusterServiceException("Unknown job " + job_id);
		return job;
	}

	/**
	 * @return the file of a named input or result: the path the service gives it, else the name
	 * after the prefix
	 */
	private static File getFile(Job job, Map definitions, String name, String prefix)
	{
		Object definition = definitions.get(name);
		String path = null;
		if(definition instanceof ClusterServiceInputFile) path = ((ClusterServiceInputFile)definition).getPath();
		if(definition instanceof ClusterServiceResultFile) path = ((ClusterServiceResultFile)definition).getPath();
		if(path == null || path.trim().length() == 0) path = prefix + name;
		return new File(job.dir_, new File(path.trim()).getName());
	}

	private static File getInputFile(Job job, String name)
	{
		return getFile(job, job.service_.getInputFileDefinitions(), name, "input_");
	}

	private static File getResultFile(Job job, String name)
	{
		return getFile(job, job.service_.getResultFileDefinitions(), name, "result_");
	}

	/**
	 * @return the argument a parameter value stands for: the literal text, or the path of a file
	 */
	private String resolve(Job job, String value, int type, String job_id) throws JClusterServiceException
	{
		if(type <= 0) return value;
		Job owner = job_id == null ? job : getJob(job_id, job.user_);
		if(type == FileParameterValue.TYPE_INPUTFILE || type == FileParameterValue.TYPE_JOB_INPUTFILE) return getInputFile(owner, value).getPath();
		if(type == FileParameterValue.TYPE_JOB_RESULTFILE) return getResultFile(owner, value).getPath();
		throw new JClusterServiceException("Unknown file type " + type + " for " + value);
	}

	/**
	 * Builds the command line: the service's command, then its parameters in position order, each
	 * as its switch (if any) and the job's value or else the default value; then, for a service
	 * that is not validated, the job's other parameters as name and value. The placeholders for
	 * the standard input and the default result are replaced by their paths, ##-JAVA-## and
	 * ##-CLASSPATH-## by this JVM's java program and class path (so a service can run a Java
	 * program of this project), ##-JOBSPATH-## by the directory that holds the job directories.
	 */
	private List<String> buildCommandLine(Job job) throws JClusterServiceException
	{
		JClusterJobVO job_vo = job.job_vo_;
		TreeMap<String,Integer> given = new TreeMap<String,Integer>();
		for(int i = 0; job_vo.getParameterNames() != null && i < job_vo.getParameterNames().length; i++){
			given.put(job_vo.getParameterNames()[i], Integer.valueOf(i));
		}
		List<String> command_line = new ArrayList<String>(Arrays.asList(job.service_.getCommand().trim().split("\\s+")));
		for(Iterator it = job.service_.getAllParameters().iterator(); it.hasNext();){
			ClusterServiceDefinitionParameter parameter = (ClusterServiceDefinitionParameter)it.next();
			Integer index = given.remove(parameter.getName());
			if(index == null && parameter.getParameterSwitch() != null) index = given.remove(parameter.getParameterSwitch());
			String value = null;
			if(index != null && parameter.isUserdefineable()){
				value = resolve(job, job_vo.getParameterValues()[index], job_vo.getParameterTypes()[index], job_vo.getParameterJobIds()[index]);
			}
			else if(parameter.getDefaultAllowedValue() != null){
				ParameterValueInterface default_value = parameter.getDefaultAllowedValue();
				value = default_value instanceof FileParameterValue ? resolve(job, default_value.getParameterValue(), ((FileParameterValue)default_value).getType(), null) : default_value.getParameterValue();
			}
			else if(index == null){
				if(parameter.isMandatory()) throw new JClusterServiceException("Parameter " + parameter.getName() + " of " + job.service_.getName() + " is missing");
				continue;
			}
			if(parameter.getParameterSwitch() != null) command_line.add(parameter.getParameterSwitch());
			if(value != null) command_line.add(value);
		}
		for(Map.Entry<String,Integer> entry : given.entrySet()){
			if(job.service_.toValidate()) throw new JClusterServiceException("Parameter " + entry.getKey() + " is not one of " + job.service_.getName());
			int index = entry.getValue().intValue();
			command_line.add(entry.getKey());
			if(job_vo.getParameterValues()[index] != null) command_line.add(resolve(job, job_vo.getParameterValues()[index], job_vo.getParameterTypes()[index], job_vo.getParameterJobIds()[index]));
		}
		String std_input = getInputFile(job, ClusterServiceDefinition.DEFAULT_INPUT_FILELABEL).getPath();
		String result = getResultFile(job, ClusterServiceDefinition.DEFAULT_RESULT_FILELABEL).getPath();
		String java = new File(System.getProperty("java.home"), "bin" + File.separator + "java").getPath();
		String class_path = Arrays.stream(System.getProperty("java.class.path").split(File.pathSeparator)).map(entry -> new File(entry).getAbsolutePath()).collect(Collectors.joining(File.pathSeparator));
		for(int i = 0; i < command_line.size(); i++){
			command_line.set(i, command_line.get(i).replace(ClusterServiceDefinition.REPLACEMENT_STDINPUT, std_input).replace(ClusterServiceDefinition.REPLACEMENT_RESULT, result)
				.replace("##-JAVA-##", java).replace("##-CLASSPATH-##", class_path).replace("##-JOBSPATH-##", ConfigurationUtils.getInstance().getJobsPath()));
		}
		return command_line;
	}

	/**
	 * Runs the job's program and records its exit code.
	 */
	private void run(Job job, List<String> command_line)
	{
		if(job.deleted_) return;
		job.status_ = STATUS_RUNNING;
		File std_error = new File(job.dir_, STDERR_FILE);
		try{
			ProcessBuilder builder = new ProcessBuilder(command_line).directory(job.dir_);
			builder.redirectOutput(new File(job.dir_, STDOUT_FILE)).redirectError(std_error);
			File std_input = getInputFile(job, ClusterServiceDefinition.DEFAULT_INPUT_FILELABEL);
			if(std_input.isFile()) builder.redirectInput(std_input);
			job.process_ = builder.start();
			if(!std_input.isFile()) job.process_.getOutputStream().close();
			job.exit_code_ = job.process_.waitFor();
		}
		catch(Exception e){
			FileUtils.writeStringToFile(std_error.getPath(), "Cannot run " + command_line + ": " + e.getMessage() + "\n");
			job.exit_code_ = 127;
		}
		job.status_ = STATUS_DONE;
	}

	/**
	 * Removes a job with its directory, stopping its program.
	 */
	private void remove(Job job)
	{
		job.deleted_ = true;
		jobs_.remove(job.id_);
		if(job.process_ != null) job.process_.destroyForcibly();
		FileUtils.recursiveDeleteDir(job.dir_.getPath());
	}

	/**
	 * @return a handler of the file, which must not be empty
	 */
	private static DataHandler getFileHandler(File file) throws JClusterEmptyFileException
	{
		if(!file.isFile() || file.length() == 0) throw new JClusterEmptyFileException(file.getName() + " is empty");
		return new DataHandler(new FileDataSource(file));
	}

	public IdentificationVO authenticateService(String username, String password) throws JClusterServiceException
	{
		Properties users = new Properties();
		try(InputStream input = ClusterServiceStandIn.class.getResourceAsStream("/csaxis/users.properties")){
			users.load(input);
		}
		catch(IOException e){
			throw new JClusterServiceException("User list unreadable: " + e.getMessage());
		}
		String passwords = username == null ? null : users.getProperty(username);
		if(passwords == null || password == null || !Arrays.asList(passwords.split(",")).contains(password)) throw new JClusterServiceException("Wrong user name or password");
		IdentificationVO identification = new IdentificationVO();
		identification.setUserName(username);
		identification.setSessionId(Long.toHexString(random_.nextLong()) + Long.toHexString(random_.nextLong()));
		sessions_.put(identification.getSessionId(), username);
		return identification;
	}

	public String testAvailability()
	{
		return "Cluster service stand-in available";
	}

	public byte[] getAllClusterServiceDefinitions(IdentificationVO identification) throws JClusterServiceException
	{
		getUser(identification);
		try{
			return readServiceList();
		}
		catch(IOException e){
			throw new JClusterServiceException("Service list unreadable: " + e.getMessage());
		}
	}

	public String submit(JClusterJobVO job_vo, DataHandler[] files, IdentificationVO identification) throws JClusterServiceException
	{
		Job job = new Job();
		job.user_ = getUser(identification);
		job.service_ = getService(job_vo.getJobType());
		String letters = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
		StringBuilder id = new StringBuilder();
		while(id.length() < 10) id.append(letters.charAt(random_.nextInt(letters.length())));
		job.id_ = id.toString();
		job_vo.setJobId(job.id_);
		job.job_vo_ = job_vo;
		job.dir_ = new File(ConfigurationUtils.getInstance().getJobsPath(), job.id_);
		try{
			Files.createDirectories(job.dir_.toPath());
			for(int i = 0; files != null && i < files.length; i++){
				try(InputStream input = files[i].getInputStream()){
					Files.copy(input, getInputFile(job, job_vo.getInputFileNames()[i]).toPath(), StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
		catch(IOException e){
			FileUtils.recursiveDeleteDir(job.dir_.getPath());
			throw new JClusterServiceException("Cannot store the job's files: " + e.getMessage());
		}
		List<String> command_line;
		try{
			command_line = buildCommandLine(job);
		}
		catch(JClusterServiceException e){
			FileUtils.recursiveDeleteDir(job.dir_.getPath());
			throw e;
		}
		jobs_.put(job.id_, job);
		workers_.submit(() -> run(job, command_line));
		return job.id_;
	}

	public int getJobStatus(String job_id, IdentificationVO identification) throws JClusterServiceException
	{
		return getJob(job_id, getUser(identification)).status_;
	}

	public boolean isQueued(String job_id, IdentificationVO identification) throws JClusterServiceException
	{
		return getJobStatus(job_id, identification) == STATUS_QUEUED;
	}

	public boolean isRunning(String job_id, IdentificationVO identification) throws JClusterServiceException
	{
		return getJobStatus(job_id, identification) == STATUS_RUNNING;
	}

	public boolean isDone(String job_id, IdentificationVO identification) throws JClusterServiceException
	{
		return getJobStatus(job_id, identification) == STATUS_DONE;
	}

	public int[] getMultipleJobStatus(String[] job_ids, IdentificationVO identification) throws JClusterServiceException
	{
		int[] stati = new int[job_ids.length];
		for(int i = 0; i < job_ids.length; i++){
			stati[i] = getJobStatus(job_ids[i], identification);
		}
		return stati;
	}

	public int getJobExitCode(String job_id, IdentificationVO identification) throws JClusterServiceException
	{
		return getJob(job_id, getUser(identification)).exit_code_;
	}

	public JClusterJobVO getJob(String job_id, IdentificationVO identification) throws JClusterServiceException
	{
		Job job = getJob(job_id, getUser(identification));
		job.job_vo_.setStatus(job.status_);
		job.job_vo_.setExitCode(job.exit_code_);
		return job.job_vo_;
	}

	public DataHandler getJobStdOutput(String job_id, IdentificationVO identification) throws JClusterServiceException, JClusterEmptyFileException
	{
		return getFileHandler(new File(getJob(job_id, getUser(identification)).dir_, STDOUT_FILE));
	}

	public DataHandler getJobStdError(String job_id, IdentificationVO identification) throws JClusterServiceException, JClusterEmptyFileException
	{
		return getFileHandler(new File(getJob(job_id, getUser(identification)).dir_, STDERR_FILE));
	}

	public DataHandler getJobResultByName(String job_id, String file_name, IdentificationVO identification) throws JClusterServiceException, JClusterEmptyFileException
	{
		return getFileHandler(getResultFile(getJob(job_id, getUser(identification)), file_name));
	}

	public DataHandler getJobInputByName(String job_id, String file_name, IdentificationVO identification) throws JClusterServiceException, JClusterEmptyFileException
	{
		return getFileHandler(getInputFile(getJob(job_id, getUser(identification)), file_name));
	}

	public int delete(String job_id, IdentificationVO identification) throws JClusterServiceException
	{
		remove(getJob(job_id, getUser(identification)));
		return 0;
	}

	public int deleteMultipleJobs(String[] job_ids, IdentificationVO identification) throws JClusterServiceException
	{
		String user = getUser(identification);
		int deleted = 0;
		for(String job_id : job_ids){
			Job job = jobs_.get(job_id);
			if(job != null && job.user_.equals(user)){
				remove(job);
				deleted++;
			}
		}
		return deleted;
	}

	public int deleteAllJobsFromUser(IdentificationVO identification) throws JClusterServiceException
	{
		String user = getUser(identification);
		int deleted = 0;
		for(Job job : jobs_.values()){
			if(job.user_.equals(user)){
				remove(job);
				deleted++;
			}
		}
		return deleted;
	}
}
