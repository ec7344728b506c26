/*
 * FilenameFilter that keeps only entries that are directories on disk; it also holds a job id that
 * getJobId returns.
 */
package at.ixdavan.genome.cluster.utils.filenamefilter;

import java.io.File;
import java.io.FilenameFilter;

/**
 * class used to filter directory names<br>
 * <b>Title:</b> JobIDDirectoryFilter<br>
 * <b>Description:</b> JobIDDirectoryFilter<br>
 *
 */
public class JobIDDirectoryFilter implements FilenameFilter
{
  String job_id_ = null;

  public JobIDDirectoryFilter(String job_id)
  {
    super();
    job_id_ = job_id;
  }

  public String getJobId()
  {
    return job_id_;
  }

  public boolean accept(File dir, String name)
  {
    if(name == null)
      return false;

    // Joins dir's absolute path and name so isDirectory tests the real entry rather than a path
    // relative to the working directory.
    File testfile = new File(dir.getAbsolutePath() + File.separator + name);

    return testfile.isDirectory();
  }
}
