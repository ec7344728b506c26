/*
 * Works directly on a FlatFileDatabaseRepository in a temporary directory created anew by setUp
 * before each test. The helpers add database prot version 1 with one file part1, register
 * FastaIndexer as a Java processor, and read back two stored statuses: the database's and that of
 * its first processor. The tests follow these statuses through failed and successful processing,
 * reject upload names that leave the database directory, read an index built by processDatabase
 * back through IndexedStore, trace how a system-call processor is invoked, and read a processor
 * definition file that names an absent DTD.
 */
package at.ixdavan.genome.biojava.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import at.ixdavan.genome.biojava.db.definition.FastaDatabaseDefinition;
import at.ixdavan.genome.biojava.db.processor.SystemCallProcessor;
import at.ixdavan.genome.biojava.db.processor.definition.JavaProcessorDefinition;
import at.ixdavan.genome.biojava.db.processor.definition.ProcessorDefinition;
import at.ixdavan.genome.biojava.db.processor.definition.SystemCallProcessorDefinition;
import at.ixdavan.genome.biojava.db.processor.indexer.FastaIndexer;
import at.ixdavan.genome.biojava.db.repository.flatfiles.FlatFileDatabaseRepository;
import at.ixdavan.genome.biojava.exception.RepositoryManagementException;
import at.ixdavan.genome.biojava.io.IndexedStore;
import at.ixdavan.genome.biojava.seq.fasta.FastaSequence;
import at.ixdavan.genome.biojava.seq.fasta.GenericDatabaseFastaParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import javax.activation.DataHandler;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The rules under the repository jobs: status bookkeeping of processing, the path check on
 * uploaded file names, the index round trip and the reading of definition files.
 */
public class FlatFileDatabaseRepositoryTest
{
	@Rule
	public TemporaryFolder folder_ = new TemporaryFolder();

	private File base_;

	private FlatFileDatabaseRepository repository_;

	@Before
	public void setUp() throws Exception
	{
		base_ = folder_.newFolder("repo");
		repository_ = new FlatFileDatabaseRepository(base_.getPath());
	}

	private DatabaseDefinitionInterface addDatabase(String content) throws RepositoryManagementException
	{
		// The definition is read back from the repository after adding, so callers get the stored
		// state.
		DatabaseDefinitionInterface definition = new FastaDatabaseDefinition("prot", "1");
		repository_.addDatabaseWithFile(definition, "part1", new DataHandler(content, "text/plain"));
		return repository_.getDatabaseDefinitionByNameAndVersion("prot", "1");
	}

	private void defineIndexer() throws RepositoryManagementException
	{
		JavaProcessorDefinition indexer = new JavaProcessorDefinition();
		indexer.setName(FastaIndexer.PROCESSOR_STRING);
		indexer.setClassName(FastaIndexer.class.getName());
		repository_.addProcessorDefinition(indexer);
	}

	private int[] storedStatus() throws RepositoryManagementException
	{
		DatabaseDefinitionInterface stored = repository_.getDatabaseDefinitionByNameAndVersion("prot", "1");
		return new int[] { stored.getStatus(), stored.getAllDatabaseProcessorDefinitions().get(0).getStatus() };
	}

	@Test
	public void processingStatusIsSaved() throws Exception
	{
		// Content without a header line; right after adding, both the database and its processor
		// have status 2, so adding a database already attaches a processor.
		DatabaseDefinitionInterface definition = addDatabase("no header line\n");
		assertArrayEquals(new int[] { 2, 2 }, storedStatus());
		try
		{
			// No processor is defined yet, so processing throws and both statuses are saved as 3.
			repository_.processDatabase(definition);
			fail("an undefined processor ran");
		}
		catch(RepositoryManagementException e)
		{
			assertArrayEquals(new int[] { 3, 3 }, storedStatus());
		}
		defineIndexer();
		try
		{
			// With the indexer defined, the header-less content still cannot be indexed and the
			// statuses stay 3 and 3.
			repository_.processDatabase(repository_.getDatabaseDefinitionByNameAndVersion("prot", "1"));
			fail("an entry without accession was indexed");
		}
		catch(RepositoryManagementException e)
		{
			assertArrayEquals(new int[] { 3, 3 }, storedStatus());
		}
		// The same name part1 replaces the bad content; that resets the database status to 2, and
		// the next run sets both to 0.
		repository_.addAdditionalFileToDatabase(definition, "part1", new DataHandler(">A1\nACGT\n", "text/plain"));
		assertEquals(2, storedStatus()[0]);
		repository_.processDatabase(repository_.getDatabaseDefinitionByNameAndVersion("prot", "1"));
		assertArrayEquals(new int[] { 0, 0 }, storedStatus());
	}

	@Test
	public void uploadedFileNamesStayInTheDatabaseDirectory() throws Exception
	{
		DatabaseDefinitionInterface definition = addDatabase(">A1\nACGT\n");
		try
		{
			// From prot/1 the name ../../outside would resolve to base/outside; it is refused with
			// a message starting "Invalid filename", and nothing is written there.
			repository_.addAdditionalFileToDatabase(definition, "../../outside", new DataHandler(">B1\nAC\n", "text/plain"));
			fail("a file was written outside the database directory");
		}
		catch(RepositoryManagementException e)
		{
			assertTrue(e.getMessage().startsWith("Invalid filename"));
		}
		assertFalse(new File(base_, "outside").exists());
		repository_.addAdditionalFileToDatabase(definition, "part2", new DataHandler(">B1\nAC\n", "text/plain"));
		assertTrue(new File(base_, "prot/1/part2").isFile());
	}

	@Test
	public void indexRoundTrip() throws Exception
	{
		// Two entries, the first with its sequence on two lines.
		String content = ">A1 first\nACGT\nTTGA\n>A2 second\nGGCC\n";
		DatabaseDefinitionInterface definition = addDatabase(content);
		defineIndexer();
		repository_.processDatabase(definition);
		// the index directory beside the database file is no database file
		String[] files = repository_.getAllDatabaseFiles(definition);
		// Only part1 is returned; paths are compared in canonical form because the returned path
		// may be written differently.
		assertEquals(1, files.length);
		assertEquals(new File(base_, "prot/1/part1").getCanonicalPath(), new File(files[0]).getCanonicalPath());
		// The indexer counts two entries, one per header line.
		assertEquals(Long.valueOf(2), repository_.getAmountOfEntriesByProcessor(
			repository_.getProcessorDefinitionByName(FastaIndexer.PROCESSOR_STRING), definition));

		// The index sits in a fasta folder beside the database file, named after it plus .idx; the
		// store must be opened before get and closed afterwards.
		IndexedStore<FastaSequence> store = new IndexedStore<FastaSequence>(
			new File(base_, "prot/1/fasta/part1.idx").getPath(), new GenericDatabaseFastaParser(definition));
		store.open();
		// get returns the raw entry text, header and line breaks included.
		assertEquals(">A1 first\nACGT\nTTGA\n", store.get("A1"));
		assertEquals("GGCC", store.getParsedEntry("A2").getSequence());
		store.close();
	}

	@Test
	public void systemCallProcessorRunsOncePerFileWithPlainArguments() throws Exception
	{
		DatabaseDefinitionInterface definition = addDatabase(">A1\nACGT\n");
		repository_.addAdditionalFileToDatabase(definition, "part2", new DataHandler(">B1\nAC\n", "text/plain"));
		File script = folder_.newFile("echo.sh");
		// The script echoes its arguments, so standard output shows exactly how the processor
		// called it.
		Files.write(script.toPath(), "#!/bin/sh\necho \"$@\"\n".getBytes());
		script.setExecutable(true);
		SystemCallProcessorDefinition echo = new SystemCallProcessorDefinition();
		echo.setName("echo");
		echo.setCommand(script.getPath());
		repository_.addProcessorDefinition(echo);
		repository_.addProcessorToDatabase(definition, echo);
		// Removing the indexer that adding attached leaves echo as the only processor of the
		// database.
		repository_.deleteProcessorFromDatabase(definition, new ProcessorDefinition(FastaIndexer.PROCESSOR_STRING));

		PrintStream out = System.out;
		ByteArrayOutputStream out_bytes = new ByteArrayOutputStream();
		// The processor prints each line of the command's output with the prefix
		// "ExecutionSystemCall: ", so standard output is captured to count the calls.
		System.setOut(new PrintStream(out_bytes, true));
		try
		{
			repository_.processDatabase(repository_.getDatabaseDefinitionByNameAndVersion("prot", "1"));
		}
		finally
		{
			System.setOut(out);
		}
		String calls = out_bytes.toString();
		// Arguments arrive as separate words: -c processDatabase -d prot -v 1 -f and then a
		// database file path under the repository base.
		assertTrue(calls.contains("-c processDatabase -d prot -v 1 -f " + base_.getPath()));
		// Two prefixed lines, one call for each database file, part1 and part2.
		assertEquals(2, calls.split("ExecutionSystemCall: ").length - 1);
		assertArrayEquals(new int[] { 0, 0 }, storedStatus());
	}

	/**
	 * The script writes 70000 bytes to standard error before its single line of output; the
	 * processor has to keep reading that stream, otherwise the child could block on a full pipe
	 * and the timeout would fail the test.
	 */
	@Test(timeout = 60000)
	public void systemCallProcessorDoesNotHangOnMuchStandardError() throws Exception
	{
		DatabaseDefinitionInterface definition = addDatabase(">A1\nACGT\n");
		File script = folder_.newFile("noisy.sh");
		Files.write(script.toPath(), "#!/bin/sh\nhead -c 70000 /dev/zero | tr '\\0' ' ' >&2\necho done\n".getBytes());
		script.setExecutable(true);
		SystemCallProcessorDefinition noisy = new SystemCallProcessorDefinition();
		noisy.setCommand(script.getPath());

		PrintStream out = System.out;
		ByteArrayOutputStream out_bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out_bytes, true));
		try
		{
			// The processor is built straight from the definition, without registering it in the
			// repository or giving it a name.
			new SystemCallProcessor(noisy).processDatabase(repository_, definition);
		}
		finally
		{
			System.setOut(out);
		}
		// Only the standard output line is echoed; nothing of the standard error text reaches
		// standard output.
		assertEquals("ExecutionSystemCall: done\n", out_bytes.toString());
	}

	@Test
	public void definitionFileWithDoctypeIsRead() throws Exception
	{
		// config/processors must already exist under the repository base, because Files.write
		// creates no folders; the DOCTYPE names a DTD that does not exist, yet the file is read,
		// so that DTD is never loaded.
		Files.write(new File(base_, "config/processors/listed.xml").toPath(), ("<?xml version=\"1.0\"?>\n"
			+ "<!DOCTYPE configuration SYSTEM \"missing.dtd\">\n<configuration><processor><name>listed</name>"
			+ "<type>1</type><classname>a.B</classname><description>a, b</description></processor></configuration>\n")
			.getBytes());
		JavaProcessorDefinition processor = (JavaProcessorDefinition) repository_.getProcessorDefinitionByName("listed");
		assertEquals("a.B", processor.getClassName());
		// The description keeps its comma, so it is read as one value.
		assertEquals("a, b", processor.getDescription());
	}
}
