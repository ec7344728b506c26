package at.ixdavan.genome.cluster.utils.filenamefilter;

import java.io.File;
import java.io.FilenameFilter;

public class UserLimitedDefinitionFileFilter implements FilenameFilter
{
  String username_ = null;

  public UserLimitedDefinitionFileFilter()
  {
    super();
  }

  public UserLimitedDefinitionFileFilter(String name)
  {
    super();
    username_ = name;
  }

  /**
   * Names are lowercased but username_ is not, so a username with uppercase letters never matches.
   * A null name throws.
   */
  public boolean accept(File dir, String name)
  {
    if (username_ != null)
      return (name.toLowerCase().startsWith(username_));
    else
      return (name.toLowerCase().endsWith("_job_definition"));
  }
}
