/*
 * Checks that GenericEntryReader with the FASTA format cuts text at each '>' and gives every entry
 * its content, its start offset and its size in bytes. The offsets must tile the input: each entry
 * starts where the previous one ended. Carriage returns are left out of the content but still
 * counted in the size, and text that ends without a newline or is empty is covered too.
 */
package at.ixdavan.genome.biojava.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import at.ixdavan.genome.biojava.seq.fasta.FastaFormatDefinition;
import at.ixdavan.genome.biojava.seq.fasta.FastaSequence;

import java.io.ByteArrayInputStream;

import org.junit.Test;

/**
 * Splitting of FASTA text into entries with the byte offsets used by the index (IndexedStore).
 */
public class EntrySplittingTest
{
	/**
	 * Tracks the expected start as the running sum of sizes; for example the first entry of ">a
	 * one\nACGT\nAC\n>b..." is 15 bytes, so ">b" starts at 15.
	 */
	private void assertEntries(String text, String... expected) throws Exception
	{
		GenericEntryReader<FastaSequence> reader = new GenericEntryReader<FastaSequence>(
			new ByteArrayInputStream(text.getBytes()), new FastaFormatDefinition());
		long start = 0;
		for (String content : expected)
		{
			GenericEntry entry = reader.next();
			// Content is compared without '\r', while the size below still counts the raw bytes
			// including them.
			assertEquals(content, entry.getContent().replace("\r", ""));
			assertEquals(start, entry.getStartPosition());
			// Searching from index 1 skips the entry's own '>' to find the next one, or -1 on the
			// last entry.
			int size = text.substring((int) start).indexOf('>', 1);
			assertEquals(size < 0 ? text.length() - start : size, entry.getSize());
			start += entry.getSize();
		}
		assertNull(reader.next());
		reader.close();
	}

	@Test
	public void entriesAndOffsets() throws Exception
	{
		assertEntries(">a one\nACGT\nAC\n>b\nGG\n>c\nT\n", ">a one\nACGT\nAC\n", ">b\nGG\n", ">c\nT\n");
		assertEntries(">a\r\nACGT\r\n>b\r\nGG\r\n", ">a\nACGT\n", ">b\nGG\n");
		// Without a final newline the content gains one, but the size stays at the 10 bytes of
		// text.
		assertEntries(">only\nNNNN", ">only\nNNNN\n");
		assertEntries("");
	}
}
