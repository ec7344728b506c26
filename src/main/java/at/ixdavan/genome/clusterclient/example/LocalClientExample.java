/*
 * Runs one NCBI-BLAST job against a service on localhost. main checks the capability list, submits
 * the job from createBlastJob and polls once a second for at most 300 rounds. If the job finished,
 * it prints the result, error and output handlers, and in either case it then deletes the job on
 * the service. System properties can override both the database path and the input file path.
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

public class LocalClientExample {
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
		UserdefinedClusterJob cluster_job = new UserdefinedClusterJob();
		cluster_job.setJobType("NCBI-BLAST");
		HashMap<String,String> parameter = new HashMap<String,String>();
		
		parameter.put("-p","blastx");		
		parameter.put("-i","##-STD_INPUTFILE-##");
		// Set -Dclusterclient.example.db to change the database; without it the default path is
		// sent.
		parameter.put("-d",System.getProperty("clusterclient.example.db","/usr/local/bioinf/db/drosoph.aa/drosoph.aa"));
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
			// The input file path comes from clusterclient.example.input, falling back to the
			// default path. This call follows setStdInput with the in-memory sequence, and an
			// IOException from either returns null.
			cluster_job.setStdInputFromFile(System.getProperty("clusterclient.example.input","/home/user/7single.fa"));
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		
		return cluster_job;
	}

	
	public static void main(String[] args) {		
		ClusterClient cluster = null;

		int run = 0;
		try {
			cluster = new ClusterClient("USERNAME","PASSWORD","http://localhost:8080/csaxis/services/Cluster");
			
			Vector cap = cluster.getAllCapabilities();
						
			if(cap.contains("NCBI-BLAST")){
				//create a job
				ClusterJobInterface clusterjob = createBlastJob();
				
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
				
				// At most 300 waits of about one second. run is compared before its increment, so
				// the printed counter goes from 1 to 300, and the increment is skipped once
				// isJobDone returns true.
				while(!cluster.isJobDone(clusterjob) && run++<300){
					System.out.println("Waiting for "+clusterjob.getJobId()+" Status:"+cluster.getJobStatus(clusterjob)+" to be finished "+run+"\n");
					try{
						Thread.sleep(1000);
					}catch (Exception to) {
						//ignored
					}
				}
				
				// Re-checked because the loop can also end on the round limit.
				if(cluster.isJobDone(clusterjob)){
					ClusterJobInterface job = cluster.getJob(clusterjob);
					Map result_params = job.getParameters();
					result_params.size();

					OutputUtils.printDataHandler("JobResult  from Service("+new Date().toString()+"):\n",cluster.getJobResultDataHandler(clusterjob));
					OutputUtils.printDataHandler("JobError from Service:\n",cluster.getJobStdErrorDataHandler(clusterjob));
					OutputUtils.printDataHandler("JobOutput from Service:\n",cluster.getJobStdOutputDataHandler(clusterjob));
				}
				// Runs whether or not the job finished within the 300 rounds, so deleteJob is
				// called for a timed-out job too.
				cluster.deleteJob(clusterjob);
			} else {
				System.err.println("NCBI-BLAST is not Supported by the Server!!!");
			}
			
		} catch (ClusterServiceException e) {
			// Catches service errors from connecting, querying, polling, fetching and deleting
			// alike; a failed submit is handled above.
			e.printStackTrace();
		}		
	}
}
