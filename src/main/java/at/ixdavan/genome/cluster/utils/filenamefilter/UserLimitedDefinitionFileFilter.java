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
   * Names and username_ are both lowercased before they are compared.
   * A null name throws.
   */
  public boolean accept(File dir, String name)
  {
    if (username_ != null)
      return (name.toLowerCase().startsWith(username_.toLowerCase()));
    else
      return (name.toLowerCase().endsWith("_job_definition"));
  }
}
