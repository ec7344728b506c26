/*
 * FilenameFilter that picks definition files by a job-id suffix or, when no id is given, by a .def
 * extension.
 */
package at.ixdavan.genome.cluster.utils.filenamefilter;

import java.io.File;
import java.io.FilenameFilter;

public class JobIDLimitedDefinitionFileFilter implements FilenameFilter
{
  String job_id_ = null;

  public JobIDLimitedDefinitionFileFilter()
  {
    super();
  }

  public JobIDLimitedDefinitionFileFilter(String id)
  {
    super();
    job_id_ = id;
  }

  public boolean accept(File dir, String name)
  {
    // The id match is case-sensitive, while the .def check lowercases first, so "A.DEF" passes.
    if (job_id_ != null)
    {
      return (name.endsWith(job_id_));
    }
    else
    {
      return (name.toLowerCase().endsWith(".def"));
    }
  }
}
