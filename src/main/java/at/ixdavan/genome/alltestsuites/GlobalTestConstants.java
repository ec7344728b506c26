package at.ixdavan.genome.alltestsuites;

/**
 * Paths of the test data, relative to the working directory.
 */
public interface GlobalTestConstants
{
	/**
	 * A FASTA file with four entries.
	 */
	public static final String FASTA_PATH = "src/test/resources/testdata/sequences.fa";

	/**
	 * A writable directory for test output.
	 */
	public static final String TEST_PIPELINE_PATH = "target/testpipeline";
}
