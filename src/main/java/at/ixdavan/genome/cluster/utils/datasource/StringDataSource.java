/*
 * Serves the text in a StringBuffer as a read-only data source: getInputStream encodes the current
 * text anew on each call, getOutputStream always throws, and the content type is fixed to
 * application/octet-stream.
 */
package at.ixdavan.genome.cluster.utils.datasource;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.activation.DataSource;

/**
 * class that creates a Datasource out of a string <br>
 * <b>Title:</b> StringDataSource<br>
 * <b>Description:</b> StringDataSource<br>
 *
 */
public class StringDataSource implements DataSource
{
  private String name_;
  private StringBuffer source_ = null;

  public StringDataSource()
  {
    source_ = new StringBuffer();
  }

  /**
   * name_ stays null with this and the no-argument constructor; a null value makes StringBuffer
   * throw NullPointerException.
   */
  public StringDataSource(String value)
  {
    source_ = new StringBuffer(value);
  }

  public StringDataSource(String name, String value)
  {
    source_ = new StringBuffer(value);
    name_ = name;
  }

  public InputStream getInputStream() throws IOException
  {
    // getBytes uses the platform default charset, so non-ASCII text can encode to different bytes
    // on different machines.
    return new ByteArrayInputStream(source_.toString().getBytes());
  }

  public OutputStream getOutputStream() throws IOException
  {
    throw new FileNotFoundException();
  }

  public String getContentType()
  {
    return "application/octet-stream";
  }

  public String getName()
  {
    return name_;
  }

  public String toString()
  {
    return source_.toString();
  }
}
