/*
 * Builds a flat-file repository holding database prot version 1 from the two FASTA texts of
 * RepositoryManagerTest and runs FastaSearch.main against it twice. The first search runs before
 * any processor is defined; it must report "not indexed" and create no output file. Then
 * FastaIndexer is registered as a Java processor and processDatabase builds the index, so the
 * second search must find ids in both files. search() captures standard error around each call,
 * where the tool writes its reports.
 */
package at.ixdavan.genome.biojava.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import at.ixdavan.genome.biojava.db.accessor.FastaSearch;
import at.ixdavan.genome.biojava.db.definition.FastaDatabaseDefinition;
import at.ixdavan.genome.biojava.db.processor.definition.JavaProcessorDefinition;
import at.ixdavan.genome.biojava.db.processor.indexer.FastaIndexer;
import at.ixdavan.genome.biojava.db.repository.flatfiles.FlatFileDatabaseRepository;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import javax.activation.DataHandler;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * FastaSearch on a database of two files: hits come from both files, missing ids are named, and a
 * database that was never indexed is reported.
 */
public class FastaSearchTest
{
	@Rule
	public TemporaryFolder folder_ = new TemporaryFolder();

	@Test
	public void searchesEveryFileOfTheDatabase() throws Exception
	{
		String repository_path = folder_.newFolder("repo").getPath();
		FlatFileDatabaseRepository repository = new FlatFileDatabaseRepository(repository_path);
		FastaDatabaseDefinition definition = new FastaDatabaseDefinition("prot", "1", ".fasta");
		repository.addDatabaseWithFile(definition, "part1", new DataHandler(RepositoryManagerTest.PART1, "text/plain"));
		repository.addAdditionalFileToDatabase(definition, "part2", new DataHandler(RepositoryManagerTest.PART2, "text/plain"));
		File ids = folder_.newFile("ids");
		// Three ids: P3 is in part1, Q2 is in part2, and X9 is in neither.
		Files.write(ids.toPath(), "sp|P3|THREE\nsp|Q2|FIVE\nX9\n".getBytes());
		File output = new File(folder_.getRoot(), "hits.fasta");

		String stderr = search(repository_path, ids, output);
		assertTrue(stderr.contains("not indexed"));
		assertFalse(output.exists());

		JavaProcessorDefinition indexer = new JavaProcessorDefinition();
		indexer.setName(FastaIndexer.PROCESSOR_STRING);
		indexer.setClassName(FastaIndexer.class.getName());
		repository.addProcessorDefinition(indexer);
		repository.processDatabase(repository.getDatabaseDefinitionByNameAndVersion("prot", "1"));
		// The output file is filled beforehand so the test can show it is overwritten rather than
		// appended to.
		Files.write(output.toPath(), "left from before\n".getBytes());

		stderr = search(repository_path, ids, output);
		String hits = new String(Files.readAllBytes(output.toPath()));
		assertTrue(hits.contains(">sp|P3|THREE third\nMSTNPKPQRK\n"));
		assertTrue(hits.contains(">sp|Q2|FIVE fifth\nMGSSHHHHHH\n"));
		assertEquals(2, hits.split(">").length - 1);
		assertFalse(hits.contains("left from before"));
		// Ids that were not found are listed on standard error after "Missing IDS:", each on its
		// own tab-indented line.
		assertEquals("Missing IDS: \n\tX9\n", stderr);
	}

	/**
	 * Runs FastaSearch as from the command line and returns what it wrote to standard error.
	 */
	private String search(String repository_path, File ids, File output)
	{
		PrintStream err = System.err;
		ByteArrayOutputStream err_bytes = new ByteArrayOutputStream();
		// Autoflush makes each println reach the buffer at once; the old stream is restored in
		// finally even if main throws.
		System.setErr(new PrintStream(err_bytes, true));
		try
		{
			FastaSearch.main(new String[] { "-r", repository_path, "-d", "prot", "-v", "1", "--inputfile", ids.getPath(),
				"-o", output.getPath() });
		}
		finally
		{
			System.setErr(err);
		}
		return err_bytes.toString();
	}
}
