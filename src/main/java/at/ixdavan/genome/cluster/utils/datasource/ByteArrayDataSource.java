/*
 * Read-only javax.activation data source over a byte array: each getInputStream call opens a new
 * stream from the start, and getOutputStream never returns a stream.
 */
package at.ixdavan.genome.cluster.utils.datasource;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.activation.DataSource;

public class ByteArrayDataSource implements DataSource
{

  byte[] data_;
  String contenttype_, name_;

  public ByteArrayDataSource(String name, byte[] bytes)
  {
    this.name_ = name;
    this.data_ = bytes;
    this.contenttype_ = "application/octet-stream";
  }

  public ByteArrayDataSource(String name, String content_type, byte[] bytes)
  {
    this.name_ = name;
    this.data_ = bytes;
    this.contenttype_ = content_type;
  }

  /**
   * A null array is reported only here, as IOException, not at construction; the array is held by
   * reference, so changes to it later show through.
   */
  public InputStream getInputStream() throws IOException
  {
    if (data_ == null)
    {
      throw new IOException("No data present");
    }
    return new ByteArrayInputStream(data_);
  }

  /**
   * Always throws FileNotFoundException, so this source cannot be written.
   */
  public OutputStream getOutputStream() throws IOException
  {
    throw new FileNotFoundException();
  }

  public String getContentType()
  {
    return contenttype_;
  }

  public String getName()
  {
    return name_;
  }
}
