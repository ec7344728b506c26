/*
 * Supplies job variants for the inherited ClusterClient test suite by overriding its factory
 * methods, and adds one test that chains two jobs. Each factory creates a fresh ClusterJob and
 * sets a job type string. It then attaches inputs, either as named in-memory data handlers or as a
 * HashMap of parameter values, and returns the job unsubmitted. testSimpleCombinedJob passes job A
 * through the inherited waitForJob and then builds job B from A's job id, so that B's inputs refer
 * to A's named results. It then waits for B, prints both jobs and deletes them.
 */
package at.ixdavan.genome.clusterclient.test;

import at.ixdavan.genome.cluster.utils.datasource.StringDataSource;
import at.ixdavan.genome.clusterclient.ClusterJob;
import at.ixdavan.genome.clusterclient.exception.ClusterJobException;
import at.ixdavan.genome.clusterclient.exception.ClusterServiceException;
import at.ixdavan.genome.clusterservice.servicedefinition.parametervalues.FileParameterValue;
import at.ixdavan.genome.clusterservice.servicedefinition.parametervalues.StringParameterValue;

import java.io.IOException;
import java.util.HashMap;

import javax.activation.DataHandler;

public class ClusterClientWithComplexParametersTest
		 extends ClusterClientTest {

	/**
	 * Builds a COMPLEXMIMOTESTA job with two named inputs taken from in-memory strings. If
	 * attaching an input throws IOException, it returns null instead of a job.
	 */
	@Override
	protected ClusterJob createMIMOJob() {
		ClusterJob job = new ClusterJob();
		job.setJobType("COMPLEXMIMOTESTA");

		// match the Inputvariables of the Driverscript
		try {
			// Each DataHandler wraps a StringDataSource, so the input content is the literal text,
			// trailing newline included, and no file on disk is involved.
			job.setInputDataHandlerByName("inputfile1", new DataHandler ( new StringDataSource("This is the first part to merge\n") ));
			job.setInputDataHandlerByName("inputfile2", new DataHandler ( new StringDataSource("This is the second part to merge\n") ));
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return job;
	}

	/**
	 * Builds the same job content as createMIMOJob. testSimpleCombinedJob uses it as the first
	 * stage, and its job id feeds createMIMOBJob.
	 */
	protected ClusterJob createMIMOAJob(){
		ClusterJob job = new ClusterJob();
		
		job.setJobType("COMPLEXMIMOTESTA");

		try {
			job.setInputDataHandlerByName("inputfile1", new DataHandler ( new StringDataSource("This is the first part to merge\n") ));
			job.setInputDataHandlerByName("inputfile2", new DataHandler ( new StringDataSource("This is the second part to merge\n") ));
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return job;
	}
	
	/**
	 * Builds the second stage, whose inputs are references into another job's results rather than
	 * data. joba_id comes from a job that testSimpleCombinedJob has already passed through
	 * waitForJob.
	 */
	protected ClusterJob createMIMOBJob(String joba_id ){
		ClusterJob job = new ClusterJob();
		
		job.setJobType("COMPLEXMIMOTESTB");

		// the inputs reference the named results of the previous job by its job id
		HashMap parameter = new HashMap();
		// The two references differ only in result name, "default" versus "additionalresult",
		// which maps the first job's two results onto inputfile1 and inputfile2. The same local
		// variable is reused for the second reference.
		FileParameterValue joba_outputfile1 = new FileParameterValue( joba_id, "default", 6 );
		parameter.put("inputfile1", joba_outputfile1 );
		joba_outputfile1 = new FileParameterValue( joba_id, "additionalresult", 6 );
		parameter.put("inputfile2", joba_outputfile1);
		try {
			// A ClusterJobException here is printed and then passed to assertNull, which fails the
			// test because the exception is non-null.
			job.setParameters(parameter);
		} catch (ClusterJobException e) {
			e.printStackTrace();
			assertNull(e);
		}
		
		return job;
	}
	
	/**
	 * Uses job type MIMOTEST with the same two string inputs as createMIMOJob; only the job type
	 * differs.
	 */
	@Override
	protected ClusterJob createErrorMIMOJob() {
		ClusterJob job = new ClusterJob();
		job.setJobType("MIMOTEST");

		// match the Inputvariables of the Driverscript
		try {
			job.setInputDataHandlerByName("inputfile1", new DataHandler ( new StringDataSource("This is the first part to merge\n") ));
			job.setInputDataHandlerByName("inputfile2", new DataHandler ( new StringDataSource("This is the second part to merge\n") ));
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return job;
	}	
	
	/**
	 * Builds an NCBI-MEGABLAST job. Its command-line options are keyed by flag in the parameter
	 * map, with each value wrapped as a StringParameterValue.
	 */
	@Override
	protected ClusterJob createMEGABlastJob() {
		// create job
		ClusterJob job = new ClusterJob();
		// set jobtype
		job.setJobType("NCBI-MEGABLAST");
		// set parameters
		HashMap parameters = new HashMap();
		// -i and -o hold marker strings instead of file paths. The query itself is supplied
		// further down as standard input from the inherited fasta_seq.
		parameters.put(
				"-i",
				new StringParameterValue("##-STD_INPUTFILE-##"
								));
		parameters.put("-d", new StringParameterValue("/netapp/BioInfo/user1/blast/HumanRefSeq/HumanRefSeq.blast"));
		
		parameters.put("-e", new StringParameterValue("10"));
		parameters.put("-F", new StringParameterValue("m L"));
		parameters.put("-U", new StringParameterValue("T"));		
		parameters.put("-W", new StringParameterValue("64"));		
		parameters.put("-m", new StringParameterValue("7"));		
		parameters.put("-o", new StringParameterValue("##-RESULTFILE-##"));		
		
		parameters.put("-p", new StringParameterValue("90"));		
		parameters.put("-v", new StringParameterValue("100"));		
		parameters.put("-b", new StringParameterValue("5"));		
		parameters.put("-D", new StringParameterValue("2"));		
		parameters.put("-a", new StringParameterValue("1"));		
		try {
			job.setParameters(parameters);
		} catch (ClusterJobException e) {
			e.printStackTrace();
			assertNull(e);
		}
		
		try {
			// getBytes encodes the FASTA text with the platform default charset before it becomes
			// the job's stdin content.
			job.setStdInput(fasta_seq.getBytes());
		} catch (IOException e) {
			e.printStackTrace();
			assertNull(e);
		}		
		
		return job;
	}
	
	/**
	 * Builds an NCBI-BLAST blastx job that uses the same options as createBlastJob, with only the
	 * -d database path differing.
	 */
	@Override
	protected ClusterJob createLocalBlastJob() {
		// create job
		ClusterJob job = new ClusterJob();
		// set jobtype
		job.setJobType("NCBI-BLAST");
		// set parameters
		HashMap parameters = new HashMap();
		
		parameters.put(
				"-p",
				new StringParameterValue(
								"blastx"
								));
		
		parameters.put(
				"-i",
				new StringParameterValue("##-STD_INPUTFILE-##"
								));
		parameters.put("-d", new StringParameterValue("/usr/local/bioinf/db/drosoph.aa/drosoph.aa"));
		parameters.put("-e", new StringParameterValue("1e-20"));
		parameters.put("-F", new StringParameterValue("T"));
		parameters.put("-M", new StringParameterValue("blosum62"));		
		parameters.put("-a", new StringParameterValue("2"));		
		parameters.put("-m", new StringParameterValue("7"));		
		parameters.put("-o", new StringParameterValue("##-RESULTFILE-##"));		
		
		try {
			job.setParameters(parameters);
		} catch (ClusterJobException e) {
			e.printStackTrace();
			assertNull(e);
		}
		
		try {
			job.setStdInput(fasta_seq.getBytes());
		} catch (IOException e) {
			e.printStackTrace();
			assertNull(e);
		}		
		
		return job;
	}

	/**
	 * Has the same option set as createLocalBlastJob, but -d points at a different database path.
	 */
	@Override
	protected ClusterJob createBlastJob() {
		// create job
		ClusterJob job = new ClusterJob();
		// set jobtype
		job.setJobType("NCBI-BLAST");
		// set parameters
		HashMap parameters = new HashMap();
		
		parameters.put(
				"-p",
				new StringParameterValue(
								"blastx"
								));
		
		parameters.put(
				"-i",
				new StringParameterValue("##-STD_INPUTFILE-##"
								));
		parameters.put("-d", new StringParameterValue("/netapp/BioInfo/data/blast/nr/nr"));
		parameters.put("-e", new StringParameterValue("1e-20"));
		parameters.put("-F", new StringParameterValue("T"));
		parameters.put("-M", new StringParameterValue("blosum62"));		
		parameters.put("-a", new StringParameterValue("2"));		
		parameters.put("-m", new StringParameterValue("7"));		
		parameters.put("-o", new StringParameterValue("##-RESULTFILE-##"));		
		
		try {
			job.setParameters(parameters);
		} catch (ClusterJobException e) {
			e.printStackTrace();
			assertNull(e);
		}
		
		try {
			job.setStdInput(fasta_seq.getBytes());
		} catch (IOException e) {
			e.printStackTrace();
			assertNull(e);
		}		
		
		return job;
	}
	
	/**
	 * Sets the inherited configuration before any test runs: local test mode on and a job amount
	 * of 3.
	 */
	public ClusterClientWithComplexParametersTest() {
		setLocalTest( true );
		setJobAmount (3);
	}

	/**
	 * The order matters because createMIMOBJob reads joba's id only after waitForJob has handled
	 * joba.
	 */
	public void testSimpleCombinedJob() {
		ClusterJob joba = createMIMOAJob();
		waitForJob(joba);
		ClusterJob jobb = createMIMOBJob(joba.getJobId());
		waitForJob(jobb);
		try {
			// One catch covers both lookups, so a failure while fetching joba skips printing jobb.
			System.out.println(cluster_.getJob(joba));
			System.out.println(cluster_.getJob(jobb));
		} catch (ClusterServiceException e) {
			e.printStackTrace();
			assertNull(e);
		}
		// Both jobs are removed through the inherited deleteJob. A failed assertion earlier in the
		// method throws and skips this cleanup.
		deleteJob(joba);
		deleteJob(jobb);
	}
	
}
