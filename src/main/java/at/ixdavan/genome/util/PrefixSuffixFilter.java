package at.ixdavan.genome.util;

import java.io.File;

/**
 * The file name filter of cluster.utils.filenamefilter for plain files only: a name passes when it
 * starts with the prefix (any name when the prefix is null) and ends with the suffix, and it is
 * not a directory.
 */
public class PrefixSuffixFilter extends at.ixdavan.genome.cluster.utils.filenamefilter.PrefixSuffixFilter
{
	public PrefixSuffixFilter(String prefix, String suffix)
	{
		// A null prefix becomes "", so every name passes the prefix test.
		super(prefix == null ? "" : prefix, suffix);
	}

	public boolean accept(File dir, String name)
	{
		// A name that does not exist is not a directory, so it passes when prefix and suffix
		// match.
		return super.accept(dir, name) && !new File(dir, name).isDirectory();
	}
}
