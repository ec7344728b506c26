/*
 * FilenameFilter that accepts names ending in a given extension, and every subdirectory whatever
 * its name.
 */
package at.ixdavan.genome.cluster.utils.filenamefilter;

import java.io.File;
import java.io.FilenameFilter;

/**
 * class used to filter filenames<br>
 * <b>Title:</b> ExtensionFilenameFilter<br>
 * <b>Description:</b> ExtensionFilenameFilter<br>
 *
 */
public class ExtensionFilenameFilter implements FilenameFilter
{
  String extension_ = null;

  public ExtensionFilenameFilter(String extension)
  {
    extension_ = extension;
  }

  public boolean accept(File dir, String name)
  {
    if(name == null)
      return false;

    // Builds the path from dir's absolute path so isDirectory checks the listed entry, not a path
    // relative to the working directory.
    File testfile = new File(dir.getAbsolutePath() + File.separator + name);

    // The suffix test is case-sensitive and has no dot rule: extension "xt" accepts "a.txt".
    if((name.endsWith(extension_)) || (testfile.isDirectory()))
      return true;
    else
      return false;
  }
}
