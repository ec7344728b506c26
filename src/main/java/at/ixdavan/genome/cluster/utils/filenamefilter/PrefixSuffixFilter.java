package at.ixdavan.genome.cluster.utils.filenamefilter;

import java.io.File;
import java.io.FilenameFilter;

/**
 * class used to filter filenames<br>
 * <b>Title:</b> PrefixSuffixFilter<br>
 * <b>Description:</b> PrefixSuffixFilter<br>
 *
 */
public class PrefixSuffixFilter implements FilenameFilter
{
  String prefix_ = null;
  String suffix_ = null;

  public PrefixSuffixFilter(String prefix, String suffix)
  {
    prefix_ = prefix;
    suffix_ = suffix;
  }

  /**
   * Method accept *
   *
   * @param dir  File
   * @param name String
   * @return boolean
   */
  public boolean accept(File dir, String name)
  {
    if(name == null)
      return false;

    File testfile = new File(dir.getAbsolutePath() + File.separator + name);

    // Prefix and suffix are both case-sensitive, and directories pass whatever their name; a null
    // prefix or suffix throws.
    if(((name.startsWith(prefix_)) && (name.endsWith(suffix_))) || (testfile.isDirectory()))
      return true;
    else
      return false;
  }
}
