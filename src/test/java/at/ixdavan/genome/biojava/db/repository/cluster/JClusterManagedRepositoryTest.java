/*
 * Runs the cluster-managed repository against an in-process cluster server whose job folder is a
 * temporary directory, named through the cluster.jobs.path property before the server starts.
 * Setup builds one server and one repository for the whole class and registers the FASTA indexer
 * on it. One test takes a database through the extended interface from upload, appended file,
 * indexing, counting and listing to fetching entries by id, parsing rules and removal. The other
 * does the same through the plain interface with a database definition. Both end by checking that
 * the database directory under repository in the job folder is gone.
 */
package at.ixdavan.genome.biojava.db.repository.cluster;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import at.ixdavan.genome.biojava.db.definition.FastaDatabaseDefinition;
import at.ixdavan.genome.biojava.db.processor.definition.JavaProcessorDefinition;
import at.ixdavan.genome.biojava.db.processor.indexer.FastaIndexer;
import at.ixdavan.genome.biojava.db.repository.DatabaseRepositoryInterface;
import at.ixdavan.genome.biojava.db.repository.ExtendedDatabaseRepositoryInterface;
import at.ixdavan.genome.cluster.utils.datasource.ByteArrayDataSource;
import at.ixdavan.genome.clusterservice.standin.ClusterServer;

import java.io.File;

import javax.activation.DataHandler;
import javax.activation.DataSource;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The cluster-managed repository's jobs as REPOSITORYMANAGER jobs of the stand-in cluster service,
 * started in-process; the service runs the repository-manager command line.
 */
public class JClusterManagedRepositoryTest
{
	/**
	 * Three entries of ten residues each: the second test expects 3, the first adds a fourth from
	 * another file.
	 */
	private static final String PROTEINS = ">sp|P1|ONE first\nMKTAYIAKQR\n>sp|P2|TWO second\nMADEEKLPPG\n>sp|P3|THREE third\nMSTNPKPQRK\n";

	@ClassRule
	public static TemporaryFolder folder_ = new TemporaryFolder();

	private static ClusterServer server_ = null;

	private static JClusterManagedMaspectrasRepository repository_ = null;

	@BeforeClass
	public static void startServer() throws Exception
	{
		// Set before ClusterServer.start so the server keeps its jobs there; the tests read the
		// property back to find the repository directories.
		System.setProperty("cluster.jobs.path", folder_.newFolder("jobs").getPath());
		server_ = ClusterServer.start(0);
		// The endpoint is read back from the started server, so the tests never assume a port.
		repository_ = new JClusterManagedMaspectrasRepository(server_.getEndpoint());
		JavaProcessorDefinition indexer = new JavaProcessorDefinition();
		indexer.setName(FastaIndexer.PROCESSOR_STRING);
		// Registered once for the class; the second test builds a definition with the same name to
		// look up its entry count.
		repository_.addProcessorDefinition(indexer);
	}

	@AfterClass
	public static void stopServer() throws Exception
	{
		// Cleared so later test classes in the same JVM do not inherit this folder.
		System.clearProperty("cluster.jobs.path");
		server_.stop();
	}

	private static DataSource source(String name, String content)
	{
		return new ByteArrayDataSource(name, content.getBytes());
	}

	@Test
	public void extendedInterfaceJobs() throws Exception
	{
		ExtendedDatabaseRepositoryInterface repository = repository_;
		assertTrue(repository.addDatabase("prot", "1", ".fasta", "demo proteins", source("part1.fasta", PROTEINS)));
		assertTrue(repository.addAdditionalFileToDatabase("prot", "1", "part2.fasta", source("upload", ">sp|Q1|FOUR fourth\nMQIFVKTLTG\n")));
		// A database is not reported as ready until refreshIndex has run on it.
		assertFalse(repository.checkDatabase("prot", "1"));
		assertTrue(repository.refreshIndex("prot", "1"));
		assertTrue(repository.checkDatabase("prot", "1"));
		// 4 is the three entries of PROTEINS plus the one from part2.fasta, so the appended file
		// is indexed with the first.
		assertEquals(Long.valueOf(4), repository.getAmountOfDatabaseEntries("prot", "1"));
		// One tab-separated line per database: name, version, extension, a 0 column and the
		// description.
		assertEquals("prot\t1\t.fasta\t0\tdemo proteins\n", new String(repository.getAllDatabases()));
		// Ids are the header text up to the first space, one per line, asked here in the order Q1
		// then P2.
		DataSource entries = repository.getMultipleEntriesFromDatabase("prot", "1", source("ids", "sp|Q1|FOUR\nsp|P2|TWO\n"));
		String text = new String(entries.getInputStream().readAllBytes());
		assertTrue(text, text.contains(">sp|P2|TWO second\nMADEEKLPPG\n") && text.contains(">sp|Q1|FOUR fourth\nMQIFVKTLTG\n"));
		// Splitting on '>' yields one empty leading piece, so pieces minus one is the entry count:
		// exactly the two requested.
		assertEquals(2, text.split(">").length - 1);
		// The capture group takes the accession between the first two bars, for example P1 from
		// ">sp|P1|ONE".
		assertTrue(repository.defineParsingRules("prot", "1", ">sp\\|(\\w+)\\|".getBytes()));
		assertArrayEquals(">sp\\|(\\w+)\\|".getBytes(), repository.getParsingRules("prot", "1"));
		// With 1, one line comes back: the captured value, a tab, then the header of the first
		// entry.
		assertEquals("P1\t>sp|P1|ONE first\n", new String(repository.parseEntries("prot", "1", 1)));
		assertTrue(repository.removeDatabase("prot", "1"));
		assertFalse(new File(System.getProperty("cluster.jobs.path"), "repository/prot").exists());
		// the answers of a job that failed (no such database) are empty
		assertFalse(repository.checkDatabase("prot", "1"));
		// A failed job answers -1 here instead of throwing.
		assertEquals(Long.valueOf(-1), repository.getAmountOfDatabaseEntries("prot", "1"));
	}

	@Test
	public void repositoryInterfaceJobs() throws Exception
	{
		DatabaseRepositoryInterface repository = repository_;
		FastaDatabaseDefinition definition = new FastaDatabaseDefinition("other", "2", ".fa");
		repository.addDatabaseWithFile(definition, "all.fa", new DataHandler(source("upload", PROTEINS)));
		repository.processDatabase(definition);
		JavaProcessorDefinition indexer = new JavaProcessorDefinition();
		indexer.setName(FastaIndexer.PROCESSOR_STRING);
		// Counts come from the indexer looked up by name: 3 for the three entries of PROTEINS.
		assertEquals(Long.valueOf(3), repository.getAmountOfEntriesByProcessor(indexer, definition));
		repository.deleteDatabase(definition);
		assertFalse(new File(System.getProperty("cluster.jobs.path"), "repository/other").exists());
	}
}
