/*
 * Wraps a byte array as an Axis ManagedMemoryDataSource so it can serve as a javax.activation data
 * source, and adds a name that the superclass constructor does not take.
 */
package at.ixdavan.genome.cluster.utils.datasource;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.activation.DataSource;

import org.apache.axis.attachments.ManagedMemoryDataSource;

/**
 * class that creates a Datasource out of a byte array *
 */
public class BuggyArrayDataSource extends ManagedMemoryDataSource implements DataSource
{
  private String name_ = null;

  /**
   * Both constructors wrap bytes in a ByteArrayInputStream, so a null array throws
   * NullPointerException here; the two-argument form sets the content type to
   * application/octet-stream.
   */
  public BuggyArrayDataSource(String name, byte[] bytes) throws IOException
  {
    super(new ByteArrayInputStream(bytes), 10000, "application/octet-stream");

    name_ = name;
  }

  public BuggyArrayDataSource(String name, String content_type, byte[] bytes) throws IOException
  {
    super(new ByteArrayInputStream(bytes), 10000, content_type);

    name_ = name;
  }

  public String getName()
  {
    return name_;
  }
}
