/*
 * Runs one JMSLS job against a service at a fixed address. main connects, checks that the server
 * lists JMSLS, builds the job with createJMSLSJob, submits it and polls once a second for at most
 * 300 rounds. If the job is done by then, it reads the returned parameters and prints the result,
 * error and output handlers, which it fetches from the client by job. createBlastJob builds a
 * UserdefinedClusterJob for NCBI-BLAST but is not called from main.
 */
package at.ixdavan.genome.clusterclient.example;

import at.ixdavan.genome.cluster.utils.OutputUtils;
import at.ixdavan.genome.clusterclient.ClusterClient;
import at.ixdavan.genome.clusterclient.ClusterJob;
import at.ixdavan.genome.clusterclient.ClusterJobInterface;
import at.ixdavan.genome.clusterclient.UserdefinedClusterJob;
import at.ixdavan.genome.clusterclient.exception.ClusterJobException;
import at.ixdavan.genome.clusterclient.exception.ClusterServiceException;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class HuberLocalClientExample {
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
		// Built as a UserdefinedClusterJob but returned under the ClusterJob type.
		UserdefinedClusterJob cluster_job = new UserdefinedClusterJob();
		cluster_job.setJobType("NCBI-BLAST");
		HashMap<String,String> parameter = new HashMap<String,String>();
		
		parameter.put("-p","blastx");		
		parameter.put("-i","##-STD_INPUTFILE-##");
		parameter.put("-d","/usr/local/bioinf/db/drosoph.aa/drosoph.aa");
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
			// Sets standard input twice, first from the in-memory sequence and then from a file
			// path; an IOException from either returns null.
			cluster_job.setStdInputFromFile("/home/user/7single.fa");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		
		return cluster_job;
	}

	/**
	 * The same map object is passed to setParameters before and after the two keys are added, so
	 * the second call carries -a and /home, both with null values.
	 */
	private static ClusterJob createJMSLSJob() {
		ClusterJob cluster_job = new ClusterJob();
		cluster_job.setJobType("JMSLS");
		HashMap<String,String> parameter = new HashMap<String,String>();
		try{
			cluster_job.setParameters(parameter);
		}catch(ClusterJobException e){
			e.printStackTrace();
			return null;
		}

		parameter.put("-a",null);
		parameter.put("/home",null);

		try{
			cluster_job.setParameters(parameter);
		}catch(ClusterJobException e){
			e.printStackTrace();
			return null;
		}
		
		return cluster_job;
	}
		
	public static void main(String[] args) {		
		ClusterClient cluster = null;

		int run = 0;
		try {
			cluster = new ClusterClient("OTHER_USERNAME","OTHER_PASSWORD","http://10.2.0.75:8080/csaxis/services/Cluster");
			
			Vector cap = cluster.getAllCapabilities();
						
			if(cap.contains("JMSLS")){
				//create a job
				ClusterJobInterface clusterjob = createJMSLSJob();
				
				if(clusterjob == null){
					System.err.println("Job creation failed!!!");
					return;
				}
				
				try {
					cluster.submit(clusterjob);
				} catch (ClusterJobException e1) {
					e1.printStackTrace();
					return;
				}
				
				// The && stops run from being incremented once the job is done. Otherwise run goes
				// from 0 to 300 across the waits, printing 1 through 300, and the check 300<300
				// ends the loop after about five minutes in all.
				while(!cluster.isJobDone(clusterjob) && run++<300){
					System.out.println("Waiting for "+clusterjob.getJobId()+" Status:"+cluster.getJobStatus(clusterjob)+" to be finished "+run+"\n");
					try{
						Thread.sleep(1000);
					}catch (Exception to) {
						//ignored
					}
				}
				
				// Checked again because the loop may have ended on the round limit; an unfinished
				// job prints nothing, and main just returns.
				if(cluster.isJobDone(clusterjob)){
					ClusterJobInterface job = cluster.getJob(clusterjob);
					Map result_params = job.getParameters();
					result_params.size();

					// The handlers are fetched from the client by job here, and the result header
					// carries the current date and time.
					OutputUtils.printDataHandler("JobResult  from Service("+new Date().toString()+"):\n",cluster.getJobResultDataHandler(clusterjob));
					OutputUtils.printDataHandler("JobError from Service:\n",cluster.getJobStdErrorDataHandler(clusterjob));
					OutputUtils.printDataHandler("JobOutput from Service:\n",cluster.getJobStdOutputDataHandler(clusterjob));
				}
			} else {
				System.out.println("JMSLS is not Supported by the Server!!!");
			}
			
		} catch (ClusterServiceException e) {
			e.printStackTrace();
		}		
	}
}
