package at.ixdavan.genome.clusterclient.test.utils;

import at.ixdavan.genome.clusterclient.ClusterJob;
import at.ixdavan.genome.clusterclient.example.ClusterClientExample;
import at.ixdavan.genome.clusterclient.exception.ClusterJobException;

import java.util.HashMap;

/**
 * Ready jobs for the algorithm services that ClusterAlgorithmsTest runs, with the parameters and
 * inputs of ClusterClientExample and ClusterClientTest. The services those classes give no
 * parameters for get the examples' input with the service's default parameters: the FASTA query
 * for the sequence tools, the RefSeq ids for the id lookups.
 */
public class ClusterAlgorithmTestJobFactory
{
	/**
	 * @param job_type the name of the service
	 * @return a job for that service, ready to submit
	 * @throws ClusterJobException if there is no job for the name
	 */
	public static ClusterJob getInstance(String job_type) throws ClusterJobException
	{
		// For every case that leaves the switch, this map replaces the job's parameters below. The
		// five cases that return early keep their example jobs unchanged.
		HashMap parameters = new HashMap();
		ClusterJob job = null;
		switch(job_type)
		{
		case "NCBI-BLAST":
			return ClusterClientExample.createBlastJob();
		case "NCBI-MEGABLAST":
			return ClusterClientExample.createMegaBlastJob();
		case "GETFASTAFROMGB":
			return ClusterClientExample.createGetFASTAJob();
		case "SRS":
			return ClusterClientExample.createSRSJob();
		case "GETENTRYFROMGBREFSEQ":
			return ClusterClientExample.createGETENTRYFROMGBREFSEQJob();
		case "LS":
			job = new ClusterJob();
			parameters.put("directory", "/home");
			break;
		case "JMSLS":
			job = new ClusterJob();
			// Flags and arguments are passed as keys with null values.
			parameters.put("-a", null);
			parameters.put("/home", null);
			break;
		case "BLAT":
		case "RepeatMasker":
		case "WISEDBA":
		case "CHROMOMAPPER":
		case "PROF":
		case "NCBI-FORMATANDBLAST":
			// The BLAST example job is reused for its input only. Its parameters are replaced by
			// the empty map below, so the service's defaults apply.
			job = ClusterClientExample.createBlastJob();
			break;
		case "GITOPROTEINSEQUENCE":
		case "MSDBIDTOPROTEINSEQUENCE":
		case "SRSBATCH":
		case "SRSBATCHWITHFIELDS":
			job = ClusterClientExample.createGETENTRYFROMGBREFSEQJob();
			// Copied first because setParameters below replaces the job's map. Without this, these
			// services would keep the example's input but lose its parameters.
			parameters.putAll(job.getParameters());
			break;
		default:
			throw new ClusterJobException("No test job for the service " + job_type);
		}
		// Overwrites the example's type so the reused job runs as the requested service.
		job.setJobType(job_type);
		job.setParameters(parameters);
		return job;
	}
}
