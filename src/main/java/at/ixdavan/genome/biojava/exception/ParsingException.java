/*
 * Parse failure that, as an IOException subtype, is caught by any IOException handler.
 */
package at.ixdavan.genome.biojava.exception;

import java.io.IOException;

public class ParsingException extends IOException
{
	private static final long serialVersionUID = 1L;
  public ParsingException(String message)
	{
		super(message);		
	}
}
