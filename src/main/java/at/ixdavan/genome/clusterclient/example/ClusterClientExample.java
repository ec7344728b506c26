/*
 * Shows one full round trip with the cluster service. Each factory method builds a ClusterJob with
 * a job type, a parameter map and, for some, standard input. main uses only the BLAST one: it
 * connects, checks that the server lists NCBI-BLAST among its capabilities, submits the job and
 * polls its state once a second with no upper limit. It then fetches the finished job and prints
 * its result, error and output handlers. The other factories are not called from main.
 */
package at.ixdavan.genome.clusterclient.example;

import at.ixdavan.genome.cluster.utils.OutputUtils;
import at.ixdavan.genome.clusterclient.ClusterClient;
import at.ixdavan.genome.clusterclient.ClusterJob;
import at.ixdavan.genome.clusterclient.ClusterJobInterface;
import at.ixdavan.genome.clusterclient.exception.ClusterJobException;
import at.ixdavan.genome.clusterclient.exception.ClusterServiceException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Vector;

import javax.activation.DataHandler;

public class ClusterClientExample {
	/**
	 * Sample sequence given to both BLAST jobs as their standard input; getBytes turns it into
	 * bytes with the platform's default charset.
	 */
	static String fasta_seq =">ri|4930578N11|PX00036E06|AK019817|712 contigs=12 ver=1 seqid=24862\n" + 
	"GAACCGCCGCGCAGCGTCTTCCTGAGGGAGCCTTTTCTGTCAGCCCGCGG\n" + 
	"ATCCCACCGCTCGCTCCCCACTGCCCGGTGGTTTTTGCGTGGGCTCATTG\n" + 
	"ACTGACGGACAACAAAAATGGCGGAGCGGAGCCAGACAGCGCCAGAGGCA\n" + 
	"GGCAATGATACAGGAAATGAGGATGCCATTGGAGGGAATGTGAACAAATA\n" + 
	"CATAGTGCTTCCAAATGGATACTCTGGACAGCCCAAGAAAGGACATCTTA\n" + 
	"CCTTTGATGCTTGCTTTGAAAGTGGTAACCTCGGCCGGGTTGAGCAAGTC\n" + 
	"TCTGATTTTGAGTATGATCTGTTCATTAGGCCGGACACCTGTAATCCACG\n" + 
	"CTTCCGAGTCTGGTTCAACTTTACTGTTGAAAATGTGAAAGAATTGCAGG\n" + 
	"TAACCTCGGCCGGGTTGAGCAAGTCTCTGATTTTGAGTATGATCTGTTCA\n" + 
	"TTAGGCCGGACACCTGTAATCCACGCTTCCGAGTCTGGTTCAACTTTACT\n" + 
	"GTTGAAAATGTGAAAGAATTGCAGGANNNNNNNNNNNNNNNNNNNNNNNN\n" + 
	"NNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNN\n" + 
	"NNNNNNNNNNNNNNCACTACCTTGCAGAAAGATGAAATCTGGTAATAGAG\n" + 
	"GGAAGCTCTGACATGAATGATATTTGCAAATAATAAGTTCCTGTTGTGGG\n" + 
	"CTCTAAAATCTT\n";
	
	public static ClusterJob createBlastJob(){
		ClusterJob cluster_job = new ClusterJob();
		cluster_job.setJobType("NCBI-BLAST");
		HashMap<String,String> parameter = new HashMap<String,String>();
		
		parameter.put("-p","blastx");		
		// The -i and -o values are marker tokens rather than file paths; the standard input set
		// below holds the content meant for the input file.
		parameter.put("-i","##-STD_INPUTFILE-##");
		// The database path is read from the clusterclient.example.db system property. Running
		// with -Dclusterclient.example.db=/x/db sends /x/db, and without it the default path is
		// used.
		parameter.put("-d",System.getProperty("clusterclient.example.db","/netapp/BioInfo/data/blast/nr/nr"));
		parameter.put("-e","1e-20");
		parameter.put("-F","T");
		parameter.put("-M","blosum62");
		parameter.put("-a","2");
		parameter.put("-m","7");
		parameter.put("-o","##-RESULTFILE-##");
		try{
			cluster_job.setParameters(parameter);
		}catch(ClusterJobException e){
			e.printStackTrace();
			// Either failure prints the stack trace and returns null, which main checks before
			// submitting.
			return null;
		}

		//this will be written to the inputfile
		try {
			cluster_job.setStdInput(fasta_seq.getBytes());
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		
		return cluster_job;
	}

	/**
	 * Builds the same parameters as createBlastJob under the NCBI-MEGABLAST type, except that -d
	 * is a fixed path with no system property override.
	 */
	public static ClusterJob createMegaBlastJob(){
		ClusterJob cluster_job = new ClusterJob();
		cluster_job.setJobType("NCBI-MEGABLAST");
		HashMap<String,String> parameter = new HashMap<String,String>();
		
		parameter.put("-p","blastx");		
		parameter.put("-i","##-STD_INPUTFILE-##");
		parameter.put("-d","/netapp/BioInfo/data/blast/nr/nr");
		parameter.put("-e","1e-20");
		parameter.put("-F","T");
		parameter.put("-M","blosum62");
		parameter.put("-a","2");
		parameter.put("-m","7");
		parameter.put("-o","##-RESULTFILE-##");
		try{
			cluster_job.setParameters(parameter);
		}catch(ClusterJobException e){
			e.printStackTrace();
			return null;
		}

		//this will be written to the inputfile
		try {
			cluster_job.setStdInput(fasta_seq.getBytes());
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		
		return cluster_job;
	}
	
	static String gb_ids =
		"L06463\n"+
		"AW538629\n"+
		"AW545552\n"+
		"AE002249\n"+
		"asdfasdfasdfjasdklfaskdlfjasdf\n";
	
	/**
	 * Unlike the other factories, a failure in setParameters or setStdInput only prints the stack
	 * trace, and the job is still returned.
	 */
	public static ClusterJob createGetFASTAJob(){
		ClusterJob blast_job = new ClusterJob();
		blast_job.setJobType("GETFASTAFROMGB");
		HashMap<String,String> prog_params = new HashMap<String,String>();
		prog_params.put("input","##-STD_INPUTFILE-##");
		prog_params.put("result","##-RESULTFILE-##");
		try {
			blast_job.setParameters(prog_params);
		} catch (ClusterJobException e1) {
			e1.printStackTrace();
		}

		//this will be written to the input file
		try {
			blast_job.setStdInput(gb_ids.getBytes());
		} catch (IOException e) {
			e.printStackTrace();
		}
		return blast_job;
	}

	public static ClusterJob createSRSJob(){
		ClusterJob blast_job = new ClusterJob();
		blast_job.setJobType("SRS");
		HashMap<String,String> prog_params = new HashMap<String,String>();
		prog_params.put("query","[REFSEQ-ID:NM_005707]");
		// Adds the -e key with a null value; this job sets no standard input, so only the query
		// and this key go into the parameters.
		prog_params.put("-e", null);

		try {
			blast_job.setParameters(prog_params);
		} catch (ClusterJobException e1) {
			e1.printStackTrace();
			return null;
		}

		return blast_job;
	}
	
	static String rs_ids =
		"NM_033135\n"+
		"NM_018573\n"+
		"NM_004867\n"+
		"";
	
	public static ClusterJob createGETENTRYFROMGBREFSEQJob(){
		ClusterJob blast_job = new ClusterJob();
		blast_job.setJobType("GETENTRYFROMGBREFSEQ");
		HashMap<String,String> prog_params = new HashMap<String,String>();
		prog_params.put("input","##-STD_INPUTFILE-##");
		prog_params.put("result","##-RESULTFILE-##");
		try {
			blast_job.setParameters(prog_params);
		} catch (ClusterJobException e1) {
			e1.printStackTrace();
			return null;
		}

		//this will be written to the input file
		try {
			blast_job.setStdInput(rs_ids.getBytes());
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return blast_job;
	}
		
	public static void main(String[] args) {		
		ClusterClient cluster = null;
		// Stays null unless the job finishes and its parameters are copied in.
		HashMap result_params = null;

		try {
			cluster = new ClusterClient("USERNAME","PASSWORD","https://cluster.example/csaxis/services/Cluster");
			
			Vector cap = cluster.getAllCapabilities();
						
			if(cap.contains("NCBI-BLAST")){
				//create a job
				ClusterJobInterface clusterjob = createBlastJob();
				
				if(clusterjob == null){
					System.err.println("Job creation failed!!!");
					return;
				}
				
				// A failed submit is printed and ends the example before any polling.
				try {
					cluster.submit(clusterjob);
				} catch (ClusterJobException e1) {
					e1.printStackTrace();
					return;
				}
				
				// No attempt limit: if the server never reports the job as done, this loop keeps
				// polling. An interrupted sleep is swallowed and the next check follows at once.
				while(!cluster.isJobDone(clusterjob)){
					System.out.println("Waiting for "+clusterjob.getJobId()+" Status:"+cluster.getJobStatus(clusterjob)+" to be finished");
					try{
						Thread.sleep(1000);
					}catch (Exception to) {
						//ignored
					}
				}
				
				if(cluster.isJobDone(clusterjob)){
					// The result, error and output handlers are read from the job returned by
					// getJob, not from the submitted object.
					ClusterJobInterface job = cluster.getJob(clusterjob);
					System.out.print(toStringFromDataHandler("JobResult", job.getResultDataHandler()));
					System.out.print(toStringFromDataHandler("JobError", job.getStdErrorDataHandler()));
					System.out.print(toStringFromDataHandler("JobOutput", job.getStdOutputDataHandler()));
					//get the parameters of the result
					result_params = new HashMap(job.getParameters());
					result_params.size();
				}
			} else {
				System.err.println("NCBI-BLAST is not Supported by the Server!!!");
			}
		} catch (ClusterServiceException e) {
			e.printStackTrace();
		}		
	}
		
	/**
	 * Passes the label, the handler and the fixed value 500 straight to
	 * OutputUtils.createDataHandlerString and returns its string.
	 */
	private static String toStringFromDataHandler(String comment,
			DataHandler data_handler) {
		return OutputUtils.createDataHandlerString(comment,data_handler,500);
	}
}
