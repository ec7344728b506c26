/*
 * JUnit 3 tests for StringDataSource: the constructor tests build their own instances, while the
 * stream, content-type and name tests use the shared fixture that setUp rebuilds before each test
 * method and tearDown clears after it. As a result, no test method sees state left by another.
 */
package at.ixdavan.genome.cluster.utils.datasource;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import junit.framework.TestCase;

public class StringDataSourceTest extends TestCase
{
  private StringDataSource data_source_ = null;

  public void testStringDataSource()
  {
    StringDataSource data_source = new StringDataSource();
    assertNotNull(data_source);
  }

  public void testStringDataSourceString()
  {
    StringDataSource data_source = new StringDataSource("content");
    assertNotNull(data_source);
    System.out.println("Content:" + data_source.toString());
    // compareTo returning 0 is the same check as equals for these strings.
    assertTrue(data_source.toString().compareTo("content") == 0);
  }

  public void testStringDataSourceStringString()
  {
    StringDataSource data_source = new StringDataSource("name", "content");
    assertNotNull(data_source);
    assertTrue(data_source.toString().compareTo("content") == 0);
    assertTrue(data_source.getName().compareTo("name") == 0);
  }

  public void testGetInputStream()
  {
    try
    {
      // Reads the fixture content in 1024-byte chunks; the loop stops once read returns -1 at end
      // of stream.
      InputStream in = data_source_.getInputStream();
      final int buffsize = 1024;
      byte[] buffer = new byte[buffsize];
      while (in.read(buffer) > 0)
        System.out.print(buffer);
    }
    catch (IOException e)
    {
      e.printStackTrace();
      // assertNull on a caught exception can never hold, so any IOException here fails the test.
      assertNull(e);
    }
  }

  public void testGetOutputStream()
  {
    try
    {
      OutputStream in = data_source_.getOutputStream();
      in.toString();
    }
    catch (IOException e)
    {
      // getOutputStream always throws FileNotFoundException, which is an IOException, so this
      // branch is the expected path.
      assertNotNull(e);
    }
  }

  public void testGetContentType()
  {
    assertTrue(data_source_.getContentType().compareTo("application/octet-stream") == 0);
  }

  public void testGetName()
  {
    // Holds only because setUp names the fixture "test"; renaming it there breaks this assertion.
    assertTrue(data_source_.getName().compareTo("test") == 0);
  }

  protected void setUp() throws Exception
  {
    super.setUp();
    data_source_ = new StringDataSource("test", "testcontent");
  }

  protected void tearDown() throws Exception
  {
    data_source_ = null;
    super.tearDown();
  }
}
