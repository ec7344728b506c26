/*
 * Runs the repository-manager command line through RepositoryManager.run, with -r and a fresh
 * repository path put in front of every call, and checks the exit code together with what was
 * printed. addIndexedDatabase builds database prot version 1 from PART1 (three entries) and PART2
 * (two entries), defines the genericfastaindexer processor and runs it; most tests start from that
 * state. Each run replaces stdout_ and stderr_, so assertions always read the latest call's
 * output. PART1 and PART2 also feed FastaSearchTest.
 */
package at.ixdavan.genome.biojava.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import at.ixdavan.genome.biojava.db.repository.RepositoryManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The jobs of the repository-manager command line, run as the cluster service or the README runs
 * them: on a repository made from two small FASTA files.
 */
public class RepositoryManagerTest
{
	static final String PART1 = ">sp|P1|ONE first\nMKTAYIAKQR\nQISFVKSHFS\n>sp|P2|TWO second\nMADEEKLPPG\n>sp|P3|THREE third\nMSTNPKPQRK\n";

	static final String PART2 = ">sp|Q1|FOUR fourth\nMQIFVKTLTG\n>sp|Q2|FIVE fifth\nMGSSHHHHHH\n";

	@Rule
	public TemporaryFolder folder_ = new TemporaryFolder();

	private String repository_;

	private String stdout_;

	private String stderr_;

	@Before
	public void setUp() throws IOException
	{
		// Only a path; the folder itself is created by add_database.
		repository_ = new File(folder_.getRoot(), "repo").getPath();
	}

	/**
	 * Runs the command line on the repository; returns its exit code and keeps what it printed.
	 */
	private int run(String... args)
	{
		// -r and the repository path come first, followed by the job arguments.
		String[] all = new String[args.length + 2];
		all[0] = "-r";
		all[1] = repository_;
		System.arraycopy(args, 0, all, 2, args.length);
		PrintStream out = System.out, err = System.err;
		ByteArrayOutputStream out_bytes = new ByteArrayOutputStream(), err_bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out_bytes, true));
		System.setErr(new PrintStream(err_bytes, true));
		try
		{
			return RepositoryManager.run(all);
		}
		finally
		{
			// Streams are restored and the captures stored even when run throws, so a failing call
			// still leaves its output for the assertions.
			System.setOut(out);
			System.setErr(err);
			stdout_ = out_bytes.toString();
			stderr_ = err_bytes.toString();
		}
	}

	private String write(String name, String content) throws IOException
	{
		File file = new File(folder_.getRoot(), name);
		Files.write(file.toPath(), content.getBytes());
		return file.getPath();
	}

	/**
	 * Adds database "prot" version 1 with both files, defines the indexer and runs it.
	 */
	private void addIndexedDatabase() throws IOException
	{
		// The -s and -p values come back from get_all_databases as the third and fifth fields.
		assertEquals(0, run("-c", "add_database", "-d", "prot", "-v", "1", "-s", ".fasta", "-p", "demo, proteins", "-i",
			write("part1.fasta", PART1)));
		// -a stores the file named upload under the name part2 in the database.
		assertEquals(0, run("-c", "add_additional_file", "-d", "prot", "-v", "1", "-i", write("upload", PART2), "-a", "part2"));
		assertEquals(0, run("-c", "define_processor", "-n", "genericfastaindexer", "-e", "java"));
		assertEquals(0, run("-c", "run_all_processor_off_database", "-d", "prot", "-v", "1"));
	}

	@Test
	public void workedExample() throws IOException
	{
		addIndexedDatabase();
		// Found entries are printed in full on standard output; X9, which is in neither file, is
		// named on standard error while the exit code stays 0.
		assertEquals(0, run("-c", "get_entries_by_accession", "-d", "prot", "-v", "1", "-i", write("ids", "sp|P2|TWO\nsp|Q1|FOUR\nX9\n")));
		assertTrue(stdout_.contains(">sp|P2|TWO second\nMADEEKLPPG\n"));
		assertTrue(stdout_.contains(">sp|Q1|FOUR fourth\nMQIFVKTLTG\n"));
		assertTrue(stderr_.contains("X9"));
		// JClusterManagedDatabaseRepository reads the answer with Long.parseLong
		assertEquals(0, run("-c", "get_amount_of_entries_by_processors_from_database", "-d", "prot", "-v", "1", "-n",
			"genericfastaindexer", "-e", "java"));
		// Five entries: three from PART1 plus two from PART2, printed as nothing but the number.
		assertEquals(5L, Long.parseLong(stdout_));
		assertEquals(0, run("-c", "get_all_databases", "-b", "fasta"));
		// One tab-separated line per database: name, version, suffix, status and description.
		assertEquals("prot\t1\t.fasta\t0\tdemo, proteins\n", stdout_);
		assertEquals(0, run("-c", "check_database", "-d", "prot", "-v", "1"));
		assertTrue(Boolean.parseBoolean(stdout_));
	}

	@Test
	public void parsingRulesChangeTheAccessions() throws IOException
	{
		addIndexedDatabase();
		// The rule's group takes what follows "sp|", so >sp|P1|ONE gets the accession P1.
		assertEquals(0, run("-c", "define_parsingrules", "-d", "prot", "-v", "1", "-i", write("rules", ">sp\\|(\\w+)\\|\n")));
		assertTrue(Boolean.parseBoolean(stdout_));
		assertEquals(0, run("-c", "get_all_parsingrules", "-d", "prot", "-v", "1"));
		assertEquals(">sp\\|(\\w+)\\|", stdout_);
		// With -a 1 one entry is printed, its accession and header separated by a tab.
		assertEquals(0, run("-c", "parse_entries", "-d", "prot", "-v", "1", "-a", "1"));
		assertEquals("P1\t>sp|P1|ONE first\n", stdout_);
		// the index still holds the old accessions until it is refreshed
		assertEquals(0, run("-c", "check_database", "-d", "prot", "-v", "1"));
		assertFalse(Boolean.parseBoolean(stdout_));
		assertEquals(0, run("-c", "refresh_index", "-d", "prot", "-v", "1"));
		// After refresh_index the short accession Q2 finds the entry from PART2.
		assertEquals(0, run("-c", "get_entries_by_accession", "-d", "prot", "-v", "1", "-i", write("ids", "Q2\n")));
		assertEquals(">sp|Q2|FIVE fifth\nMGSSHHHHHH\n", stdout_);
	}

	@Test
	public void blankFirstRuleLineKeepsTheDefaultAccession() throws IOException
	{
		assertEquals(0, run("-c", "add_database", "-d", "prot", "-v", "1", "-s", ".fasta", "-i", write("part1.fasta", PART1)));
		// The rules file starts with a blank line; the accession stays the full id sp|P1|ONE, so
		// the rule on the second line is not applied.
		assertEquals(0, run("-c", "define_parsingrules", "-d", "prot", "-v", "1", "-i", write("rules", "\n>sp\\|\\w+\\|(\\w+)\n")));
		assertEquals(0, run("-c", "parse_entries", "-d", "prot", "-v", "1", "-a", "1"));
		assertEquals("sp|P1|ONE\t>sp|P1|ONE first\n", stdout_);
	}

	@Test
	public void processDatabaseIndexesOneFileOfTheDatabase() throws IOException
	{
		assertEquals(0, run("-c", "add_database", "-d", "prot", "-v", "1", "-s", ".fasta", "-i", write("part1.fasta", PART1)));
		// Without -a the file keeps its name part2.fasta in the database.
		assertEquals(0, run("-c", "add_additional_file", "-d", "prot", "-v", "1", "-i", write("part2.fasta", PART2)));
		assertEquals(0, run("-c", "define_processor", "-n", "genericfastaindexer"));
		File database = new File(repository_, "prot/1");
		// With -f only the named file is indexed: part2.fasta gets an index file and part1.fasta
		// none.
		assertEquals(0, run("-c", "processDatabase", "-d", "prot", "-v", "1", "-f", new File(database, "part2.fasta").getPath()));
		assertTrue(new File(database, "fasta/part2.fasta.idx").isFile());
		assertFalse(new File(database, "fasta/part1.fasta.idx").exists());
	}

	@Test
	public void removeCommands() throws IOException
	{
		addIndexedDatabase();
		assertEquals(0, run("-c", "remove_processor", "-n", "genericfastaindexer"));
		// A second removal fails because the processor is no longer defined, and standard error
		// says so.
		assertEquals(1, run("-c", "remove_processor", "-n", "genericfastaindexer"));
		assertTrue(stderr_.contains("not defined"));
		// Removing the database deletes its directory; afterwards the listing prints nothing and
		// check_database exits with 1 and an error message.
		assertEquals(0, run("-c", "remove_database", "-d", "prot", "-v", "1"));
		assertFalse(new File(repository_, "prot").exists());
		assertEquals(0, run("-c", "get_all_databases"));
		assertEquals("", stdout_);
		assertEquals(1, run("-c", "check_database", "-d", "prot", "-v", "1"));
		assertTrue(stderr_.startsWith("ERROR: No database prot with version 1"));
	}
}
