package at.ixdavan.genome.biojava.seq.io;

import at.ixdavan.genome.biojava.exception.GenericEntryReaderException;
import at.ixdavan.genome.biojava.io.GenericEntry;
import at.ixdavan.genome.biojava.io.GenericEntryReader;
import at.ixdavan.genome.biojava.seq.BioSequence;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * Copies the entries of a sequence file whose header is listed in a header file. A header is
 * compared by its id, the first word without the leading delimiter ("@" or "&gt;"), so a listed
 * "@r1 abc", "r1" or "&gt;r1" all select the entry "@r1 xyz".
 */
public class BioSequenceGrep<T extends BioSequence>
{
	private GenericEntryReader<T> reader_;

	private File sequence_file_;

	private boolean quiet_;

	/**
	 * @param reader reader of the sequence file, with a parser
	 * @param seq_file the sequence file the reader reads, named in the progress message
	 * @param quiet true to print no progress message
	 */
	public BioSequenceGrep(GenericEntryReader<T> reader, File seq_file, boolean quiet)
	{
		reader_ = reader;
		sequence_file_ = seq_file;
		quiet_ = quiet;
	}

	/**
	 * Writes every entry whose header is listed in header_list_file, one header a line, to out, then
	 * closes the reader and out.
	 */
	public void grep(File header_list_file, BioSequenceOutputStream<T> out)
		throws IOException, GenericEntryReaderException
	{
		// A set, so a header listed twice selects its entries once; an entry that occurs twice in
		// the sequence file is written twice.
		Set<String> ids = new HashSet<String>();
		BufferedReader list = new BufferedReader(new FileReader(header_list_file));
		// Blank lines are skipped, since they would add the id "" to the set.
		for (String line = list.readLine(); line != null; line = list.readLine())
			if (!line.trim().isEmpty())
				ids.add(getId(line));
		list.close();
		long n = 0;
		long found = 0;
		// Entries are written in the order of the sequence file, not of the list.
		for (GenericEntry entry = reader_.next(); entry != null; entry = reader_.next())
		{
			n++;
			// getId of the whole entry takes the first word of the header line, as the trimmed
			// content is split at the first whitespace, newline included.
			if (ids.contains(getId(entry.getContent())))
			{
				out.write(reader_.getParser().parseEntry(entry));
				found++;
			}
		}
		reader_.close();
		out.close();
		if (!quiet_)
			System.out.println(found + "/" + n + " entries of " + sequence_file_ + " selected");
	}

	/**
	 * Returns the first word of the first line, without a leading "@" or "&gt;".
	 */
	private static String getId(String header)
	{
		// "@r1 abc" gives "r1"; only one leading delimiter goes, so "@@r1" gives "@r1".
		String id = header.trim().split("\\s+", 2)[0];
		return id.startsWith("@") || id.startsWith(">") ? id.substring(1) : id;
	}
}
