package at.ixdavan.genome.cluster.utils.datasource;

import java.io.IOException;
import java.io.OutputStream;

/**
 * class that takes output writes and writes it into a string buffer<br>
 * <b>Title:</b> StringBufferOutputStream<br>
 * <b>Description:</b> StringBufferOutputStream<br>
 *
 */
public class StringBufferOutputStream extends OutputStream
{
  private StringBuffer buffer_ = new StringBuffer();

  public StringBufferOutputStream()
  {
  }

  public StringBufferOutputStream(StringBuffer buffer)
  {
    // The caller's buffer is kept and appended to directly.
    buffer_ = buffer;
  }

  /**
   * Each byte becomes one char by itself, so multi-byte encodings such as UTF-8 are not decoded.
   */
  public void write(int b) throws IOException
  {
    buffer_.append((char)b);
  }

  public String toString()
  {
    return buffer_.toString();
  }
}
