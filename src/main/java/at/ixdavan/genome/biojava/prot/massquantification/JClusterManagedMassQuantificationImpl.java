/*
 * Splits a FASTA peptide file into chunks and runs each chunk as a mass-quantification job on a
 * cluster service, then reports progress, merges the job outputs into one temporary file and
 * deletes the jobs. A start call goes through internalStartQuantification, which reads entries and
 * hands each full chunk to submitMSQJobToCluster, which builds a plain or indexed job and submits
 * it. Only the first job of a run uploads the raw data file (and, for indexed runs, the header,
 * index and retention-time files); every later job points at those files through the first job's
 * id. The fields jobs_ and first_job_ carry this state between calls. Results must be fetched
 * before cleanupQuantification, because cleanup empties jobs_.
 */
package at.ixdavan.genome.biojava.prot.massquantification;

import at.ixdavan.genome.biojava.exception.GenericEntryReaderException;
import at.ixdavan.genome.biojava.exception.MassQuantificationException;
import at.ixdavan.genome.biojava.io.GenericEntry;
import at.ixdavan.genome.biojava.seq.fasta.FastaFormatDefinition;
import at.ixdavan.genome.biojava.seq.fasta.reader.GenericFastaDataSourceReader;
import at.ixdavan.genome.cluster.utils.FileUtils;
import at.ixdavan.genome.cluster.utils.datasource.ByteArrayDataSource;
import at.ixdavan.genome.clusterclient.ClusterClientFactory;
import at.ixdavan.genome.clusterclient.ClusterJob;
import at.ixdavan.genome.clusterclient.ClusterJobInterface;
import at.ixdavan.genome.clusterclient.ExtendedClusterClientInterface;
import at.ixdavan.genome.clusterclient.exception.ClusterJobException;
import at.ixdavan.genome.clusterclient.exception.ClusterServiceException;
import at.ixdavan.genome.clusterservice.servicedefinition.parametervalues.FileParameterValue;
import at.ixdavan.genome.clusterservice.servicedefinition.parametervalues.ParameterValueInterface;
import at.ixdavan.genome.clusterservice.servicedefinition.parametervalues.StringParameterValue;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;

/**
 * Holds one quantification run at a time; each start replaces the tracked job list with a new one.
 */
public class JClusterManagedMassQuantificationImpl 
implements MassQuantificationInterface {
	
	/**
	 * Job type set on every job this class creates.
	 */
	public static String MASSQUANTIFICATION_SERVICE_NAME = "MASSQUANTIFICATION";
	
	/**
	 * Parameter names serve as data handler names on a job, both for input files and for the
	 * result read in getQuantificationResults; switches serve as keys in the job's parameter map.
	 */
	public static String PARAMETER_NAME_INPUTFILE = "peptides";
	public static String PARAMETER_SWITCH_INPUTFILE = "-i";
	
	public static String PARAMETER_NAME_OUTPUTFILE = "outputfile";
	public static String PARAMETER_SWITCH_OUTPUTFILE = "-o";
	
	public static String PARAMETER_NAME_RAWFILE = "rawfile";
	public static String PARAMETER_SWITCH_RAWFILE = "-r";
	
	public static String PARAMETER_NAME_INDEXFILE = "indexfile";
	public static String PARAMETER_SWITCH_INDEXFILE = "-x";
	
	public static String PARAMETER_NAME_RETENTIONTIMEFILE = "timefile";
	public static String PARAMETER_SWITCH_RETENTIONTIMEFILE = "-m";
	
	public static String PARAMETER_NAME_HEADERFILE = "headerfile";
	public static String PARAMETER_SWITCH_HEADERFILE = "-d";
	
	public static String PARAMETER_NAME_RAWFILE_TYPE = "rawfile_type";
	public static String PARAMETER_SWITCH_RAWFILE_TYPE = "-t";
	
	public static String PARAMETER_NAME_QUANTIFICATION_METHOD = "quantificationmethod";
	public static String PARAMETER_SWITCH_QUANTIFICATION_METHOD = "-q";
	
	/**
	 * Set once by the constructor; every cluster call in this class goes through it.
	 */
	protected ExtendedClusterClientInterface clusterclient_ = null;
	/**
	 * Jobs of the current run in submission order; progress, result merging and cleanup all walk
	 * this list.
	 */
	protected ArrayList<ClusterJobInterface> jobs_ = new ArrayList<ClusterJobInterface>();
	/**
	 * First submitted job of the current run; later jobs read its uploaded files by its job id
	 * instead of uploading them again.
	 */
	protected ClusterJobInterface first_job_ = null;
	
	public JClusterManagedMassQuantificationImpl(String url_path) 
	throws MassQuantificationException
	{
		// Any ClusterServiceException from the factory becomes a MassQuantificationException that
		// names the URL.
		ClusterClientFactory client_factory = new ClusterClientFactory();
		try{
			clusterclient_ = client_factory.getExtendedInstance(url_path);
		}catch (ClusterServiceException e){
			throw new MassQuantificationException("URL for JClusterManagedMassQuantificationImpl "+url_path+"invalid Reason:"+e.getMessage());
		}
	}
	
	public void startQuantification(int total_quantification_amount, 
									int processors,
									DataSource peptide_parameter_file,
									DataSource ms_rawdata_file,
									String rawfile_type,
									int mode
									)
	throws MassQuantificationException
	{
		// Null header, index and retention-time files make submitMSQJobToCluster take the
		// non-indexed path for every chunk.
		internalStartQuantification(	total_quantification_amount,processors,
										peptide_parameter_file,
										ms_rawdata_file,
										null,null,null,
										rawfile_type,
										mode
										);
	}
	
	public void startQuantification(int total_quantification_amount,  
									int processors,
									DataSource peptide_parameter_file,
									DataSource ms_rawdata_file,
									DataSource header_file,
									DataSource index_file,
									DataSource retention_time_file,
									String rawfile_type,
									int mode
									)
	throws MassQuantificationException
	{
		// The run is indexed only if all three extra files are non-null; if any one is null, plain
		// jobs are built and the other extra files are ignored.
		internalStartQuantification(	total_quantification_amount,processors,
										peptide_parameter_file,
										ms_rawdata_file,
										header_file,
										index_file,
										retention_time_file,
										rawfile_type,
										mode
										);
	}
	public int getPercentageOfFinishedCalculations() 
	throws MassQuantificationException
	{
		// Before any run, or after cleanup, the list is empty and progress reads 0.
		if(jobs_.size() == 0)
			return 0;
		
		try{
			// The returned map is keyed by job id.
			Map<String,Integer> stati = clusterclient_.getMultipleJobStatus(jobs_);
			Iterator<String> it = stati.keySet().iterator();
			int counter = 0;
			
			while(it.hasNext()){
				String job_id = it.next();
				// status 2 marks a finished job
				if(stati.get(job_id).intValue() == 2){
					// Looks up the job with this id to read its exit code; setting i to the list
					// size ends the search after the first match. A nonzero exit code deletes
					// every job of the run and clears the list before throwing, so later calls
					// return 0 and merge no results.
					for(int i=0; i<jobs_.size(); i++){
						ClusterJobInterface current_job = jobs_.get(i);
						if(current_job.getJobId().compareTo(job_id) == 0){
							if(clusterclient_.getJobExitCode(jobs_.get(i))!=0){
								this.cleanupQuantification();
								throw new MassQuantificationException("Job calculation of "+job_id+" failed!!!!!");
							}
							i=jobs_.size();
						}
					}
					// The id is counted as finished even when no job in jobs_ matches it.
					counter++;
				}
			}
			// Example: 3 of 4 finished gives 75; 1 of 3 gives 33.33, floored to 33. 100 is reached
			// only when every counted status is 2.
			int percentage = (int) Math.floor(counter*1.0d/jobs_.size()*100d);
			return percentage;
		}catch(ClusterServiceException e){
			e.printStackTrace();
			throw new MassQuantificationException(e.getMessage());
		}
	}
	
	public javax.activation.DataSource getQuantificationResults() 
	throws MassQuantificationException
	{
		File merged_result_file = null;
		BufferedOutputStream merged_os = null;
		
		try{
			// The returned data source reads this file, which is removed when the JVM exits.
			merged_result_file = File.createTempFile("msquantification_result", ".fa");
			merged_result_file.deleteOnExit();
			merged_os = new BufferedOutputStream(new FileOutputStream(merged_result_file));
		}catch(IOException e1){
			throw new MassQuantificationException(e1.getMessage());
		}
		if((merged_result_file == null) || (merged_os == null))
			throw new MassQuantificationException("Could not create temporary resultfiles");
		
		// Outputs are appended in submission order, so the merged file follows the chunk order of
		// the peptide file; a job without an output handler adds nothing.
		Iterator<ClusterJobInterface> it =jobs_.iterator();
		while(it.hasNext()){
			ClusterJobInterface job = it.next(); 
			try{
				DataHandler result = clusterclient_.getJobResultDataHandlerByName(job, JClusterManagedMassQuantificationImpl.PARAMETER_NAME_OUTPUTFILE);
				if(result != null){
					BufferedInputStream input_stream = new BufferedInputStream(result.getInputStream());
					// The whole result is copied until end of stream, and any IOException for a
					// job fails the merge.
					input_stream.transferTo(merged_os);
					input_stream.close();
					FileUtils.deleteLocalPersistentDataHandler(result);
				}
			}catch(ClusterServiceException e){
				throw new MassQuantificationException("An error occured during fetching outputfile for job:"+job.getJobId()+"! Reason:"+e.getExceptionMessage());
			}catch(IOException e){
				e.printStackTrace();
				throw new MassQuantificationException("An error occured during merging outputfile for job:"+job.getJobId()+"! Reason:"+e.getMessage());
			}
		}
		try{
			// Closing flushes the buffered bytes, so the file is complete before it is handed out.
			merged_os.close();
		}catch(IOException e){
			throw new MassQuantificationException("Could not close temporary resultfile Reson:"+e.getMessage());
		}
		return new FileDataSource(merged_result_file);
	}
			
	public void cleanupQuantification()  
	throws MassQuantificationException
	{
		try{
			// The jobs are deleted on the cluster first; if that throws, jobs_ and first_job_ stay
			// as they were, so the call can be repeated.
			clusterclient_.deleteMultipleJobs(jobs_);
			first_job_ = null;
			jobs_.clear();
		}catch(ClusterServiceException e){
			throw new MassQuantificationException("An error occured during QuantificationCleanup! Reason:"+e.getExceptionMessage());
		}
	}
	
	private void internalStartQuantification(		int total_quantification_amount,
	                                               int processors,
													DataSource peptide_parameter_file,
													DataSource ms_rawdata_file,
													DataSource header_file,
													DataSource index_file,
													DataSource retention_time_file,
													String rawfile_type,
													int mode
													) 
	throws MassQuantificationException
	{
		// Keeps the divisor below at least 1; for example, 0 processors means one chunk holding
		// the whole total.
		if(processors < 1 ) processors = 1;
		first_job_ = null;
		// The earlier run's jobs are not deleted here and are no longer tracked after this line.
		jobs_ = new ArrayList<ClusterJobInterface>();
		
		try{
			GenericFastaDataSourceReader file_reader = 	
				new GenericFastaDataSourceReader(peptide_parameter_file,
						                         new FastaFormatDefinition()
						                         );
			int seq_counter = 0;
			StringBuffer buffer = new StringBuffer();
			GenericEntry entry = null;
			// The first total % processors chunks get one extra entry. Example: total 10,
			// processors 3 gives frags 3 and a remainder of 1, so chunks of 4, 3 and 3 entries.
			double frags = Math.floor(total_quantification_amount*1.0d/processors);
			int additional_seq_ = total_quantification_amount % processors;
			int addon = 0;
			if(additional_seq_ > 0)
				addon = 1;
			// After the loop, whatever is left in the buffer is sent as the last chunk; when the
			// entries filled the chunks exactly, the buffer is empty and no extra job is made.
			while((entry = file_reader.next()) != null)
			{
								
				String content = entry.getContent();			
				buffer.append(content);
				seq_counter++;
				// A chunk closes at frags + addon entries. Example: total 2, processors 4 gives
				// frags 0 and a remainder of 2, so every entry becomes its own job; with total 0
				// the same happens. Entries beyond the total keep forming chunks of frags entries.
				if(seq_counter > 0 && (seq_counter >= (frags + addon))){
					
					submitMSQJobToCluster(buffer,ms_rawdata_file,header_file,index_file,retention_time_file,rawfile_type,mode);
					buffer = null;
					buffer = new StringBuffer();
					additional_seq_--;
					// Once the remainder is used up, later chunks drop the extra entry.
					if(additional_seq_<=0)
						addon = 0;
					seq_counter = 0;
				}		
			}
			
			//submit last job
			submitMSQJobToCluster(buffer,ms_rawdata_file,header_file,index_file,retention_time_file,rawfile_type,mode);
				
		}catch(ClusterServiceException e){
			// Jobs submitted before a failure remain in jobs_ and on the cluster.
			throw new MassQuantificationException("An error occured during submission of the job! Reason:"+e.getExceptionMessage());
		}catch(ClusterJobException clue){
			throw new MassQuantificationException("An error occured during creatin of the job! Reason:"+clue.getExceptionMessage());
		}catch(GenericEntryReaderException f){
			throw new MassQuantificationException("An error occured during reading the peptide file! Reason:"+f.getMessage());
		}
	}
	
	private void submitMSQJobToCluster(	StringBuffer buffer,
										DataSource ms_rawdata_file,
										DataSource header_file, 
										DataSource index_file,
										DataSource retention_time_file,
										String rawfile_type,
										int mode
										)
	throws MassQuantificationException, ClusterServiceException, ClusterJobException 
	{
		boolean indexed = false;
		// An empty chunk produces no job.
		if(buffer == null || buffer.length() == 0){			
			return;
		}
		// All three extra files must be present for an indexed job.
		if(index_file != null && retention_time_file != null && header_file != null){
		    indexed = true;
		}
		
		// The chunk goes to the cluster as in-memory bytes named like the input parameter, encoded
		// with the platform default charset.
		ByteArrayDataSource peptides = new ByteArrayDataSource(JClusterManagedMassQuantificationImpl.PARAMETER_NAME_INPUTFILE, buffer.toString().getBytes());							
		ClusterJobInterface next_job = null;
		
		// Only the first job receives the uploaded files; later calls pass null files and the
		// first job instead.
		if(first_job_ == null){
			if(indexed){
				next_job = createIndexedQuantificationJob(peptides,ms_rawdata_file,header_file,index_file,retention_time_file,null,rawfile_type,mode);
			}else{			
				next_job = createQuantificationJob(peptides,ms_rawdata_file,null,rawfile_type,mode);
			}
			first_job_ = next_job;						
		}
		else{
			if(indexed){
				next_job = createIndexedQuantificationJob(peptides,null,null,null,null,first_job_,rawfile_type,mode);
			}else{
				next_job = createQuantificationJob(peptides,null,first_job_,rawfile_type,mode);			
			}					
		}
		// The job is added to jobs_ only after submit returns.
		clusterclient_.submit(next_job);
		jobs_.add(next_job);
	}
	
	private ClusterJobInterface createQuantificationJob(	DataSource peptides,
															DataSource rawfile,
															ClusterJobInterface first_job,
															String rawfile_type,
															int mode
															) throws MassQuantificationException{
		ClusterJobInterface job = new ClusterJob();		
		job.setJobType(JClusterManagedMassQuantificationImpl.MASSQUANTIFICATION_SERVICE_NAME);
		try
		{
			HashMap <String,ParameterValueInterface> parameter = new HashMap<String,ParameterValueInterface>();
						
			job.setInputDataHandlerByName(JClusterManagedMassQuantificationImpl.PARAMETER_NAME_INPUTFILE,new DataHandler(peptides));

			// Without a first job, the raw data file is required and is attached as an input
			// handler; no raw-file switch is added for this job.
			if(first_job == null){
				if(rawfile == null){
					throw new MassQuantificationException("An error occured during " +
					"createQuantificationJob! Reason: invalid rawfile" );
				}
				job.setInputDataHandlerByName(JClusterManagedMassQuantificationImpl.PARAMETER_NAME_RAWFILE,new DataHandler(rawfile));
				
			}else{
				// A later job gets the raw-file switch pointing at the file of that name in the
				// first job, by its job id, instead of uploading it again.
				parameter.put(JClusterManagedMassQuantificationImpl.PARAMETER_SWITCH_RAWFILE,
						new FileParameterValue(	first_job.getJobId(),
												JClusterManagedMassQuantificationImpl.PARAMETER_NAME_RAWFILE,
												5));
			}
						
			try{
				// The raw file type and the mode are always set; the mode is sent as a decimal
				// string, for example 2 becomes "2".
				parameter.put(JClusterManagedMassQuantificationImpl.PARAMETER_SWITCH_RAWFILE_TYPE,
						      new StringParameterValue(rawfile_type));
				
				parameter.put(JClusterManagedMassQuantificationImpl.PARAMETER_SWITCH_QUANTIFICATION_METHOD,
									      new StringParameterValue(Integer.toString(mode)));
				
				job.setParameters(parameter);
			}catch(ClusterJobException e){
				throw new MassQuantificationException("An error occured during createNextQuantificationJob! Reason:"+e.getExceptionMessage());
			}
		}catch(IOException e){
			throw new MassQuantificationException("An error occured during reading peptide file! Reason:"+e.getMessage());
		}
		
		return job;
	}
	
	private ClusterJobInterface createIndexedQuantificationJob(DataSource peptides,
			                                                   DataSource rawfile,
			                        							DataSource header_file, 
																DataSource index_file,
																DataSource retention_time_file,
			                                                   ClusterJobInterface first_job,
			                                                   String rawfile_type,
			                                                   int mode
															  )throws MassQuantificationException{
		ClusterJobInterface job =  createQuantificationJob(peptides,rawfile,first_job,rawfile_type,mode);
		// The cast relies on the job returning its map as a HashMap; entries added below are
		// written back by setParameters.
		HashMap <String,ParameterValueInterface> parameter = (HashMap <String,ParameterValueInterface>)job.getParameters();
		try
		{
			// The first job attaches the three extra files as inputs and adds a switch for each,
			// pointing at its own named input.
			if(first_job == null){
				job.setInputDataHandlerByName(JClusterManagedMassQuantificationImpl.PARAMETER_NAME_HEADERFILE,new DataHandler(header_file));
				parameter.put(JClusterManagedMassQuantificationImpl.PARAMETER_SWITCH_HEADERFILE,new FileParameterValue(	JClusterManagedMassQuantificationImpl.PARAMETER_NAME_HEADERFILE,
						1));
				
				job.setInputDataHandlerByName(JClusterManagedMassQuantificationImpl.PARAMETER_NAME_INDEXFILE,new DataHandler(index_file));
				parameter.put(JClusterManagedMassQuantificationImpl.PARAMETER_SWITCH_INDEXFILE,new FileParameterValue(	JClusterManagedMassQuantificationImpl.PARAMETER_NAME_INDEXFILE,
						1));
				
				job.setInputDataHandlerByName(JClusterManagedMassQuantificationImpl.PARAMETER_NAME_RETENTIONTIMEFILE,new DataHandler(retention_time_file));
				parameter.put(JClusterManagedMassQuantificationImpl.PARAMETER_SWITCH_RETENTIONTIMEFILE,new FileParameterValue(	JClusterManagedMassQuantificationImpl.PARAMETER_NAME_RETENTIONTIMEFILE,
						1));
				
			}else{
				// This repeats the raw-file entry already set by createQuantificationJob with the
				// same value; the header, index and retention-time switches likewise point at the
				// first job's files.
				parameter.put(JClusterManagedMassQuantificationImpl.PARAMETER_SWITCH_RAWFILE,
						new FileParameterValue(	first_job.getJobId(),
								JClusterManagedMassQuantificationImpl.PARAMETER_NAME_RAWFILE,
								5));
				
				parameter.put(JClusterManagedMassQuantificationImpl.PARAMETER_SWITCH_HEADERFILE,
						new FileParameterValue(	first_job.getJobId(),
								JClusterManagedMassQuantificationImpl.PARAMETER_NAME_HEADERFILE,
								5));
				
				parameter.put(JClusterManagedMassQuantificationImpl.PARAMETER_SWITCH_INDEXFILE,
						new FileParameterValue(	first_job.getJobId(),
								JClusterManagedMassQuantificationImpl.PARAMETER_NAME_INDEXFILE,
								5));
				
				parameter.put(JClusterManagedMassQuantificationImpl.PARAMETER_SWITCH_RETENTIONTIMEFILE,
						new FileParameterValue(	first_job.getJobId(),
								JClusterManagedMassQuantificationImpl.PARAMETER_NAME_RETENTIONTIMEFILE,
								5));
			}
			
			try{
				
				
				// The mode entry repeats the base job's value; the raw file type set by
				// createQuantificationJob stays in the map.
				parameter.put(JClusterManagedMassQuantificationImpl.PARAMETER_SWITCH_QUANTIFICATION_METHOD,
									      new StringParameterValue(Integer.toString(mode)));
				
				job.setParameters(parameter);
			}catch(ClusterJobException e){
				throw new MassQuantificationException("An error occured during createNextQuantificationJob! Reason:"+e.getExceptionMessage());
			}
		}catch(IOException e){
			throw new MassQuantificationException("An error occured during reading peptide file! Reason:"+e.getMessage());
		}
		
		return job;
	}	

}
