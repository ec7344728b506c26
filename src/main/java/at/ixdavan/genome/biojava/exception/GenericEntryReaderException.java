/*
 * Checked exception for entry-reader failures; each of its four constructors passes the message,
 * the cause or both straight to Exception, so callers must declare or catch it.
 */
package at.ixdavan.genome.biojava.exception;

public class GenericEntryReaderException extends Exception 
{
  private static final long serialVersionUID = 1L;
  
  public GenericEntryReaderException()
  {
    super();
  }
  
  public GenericEntryReaderException(String message)
  {
    super(message);
  } 
  
  public GenericEntryReaderException(String message, Throwable cause) 
  {
    super(message, cause);
  }
  
  public GenericEntryReaderException(Throwable cause) 
  {
    super(cause);
  }
}
