package at.ixdavan.genome.util.http;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/**
 * A handler for http URLs whose connections give up after a timeout, when connecting as well as
 * when reading.
 */
public class HttpTimeoutHandler extends URLStreamHandler
{
	private int timeout_;

	/**
	 * @param timeout the connect and read timeout in milliseconds
	 */
	public HttpTimeoutHandler(int timeout)
	{
		timeout_ = timeout;
	}

	/**
	 * Opens the connection through the JDK's own handler of the URL's protocol and sets the timeout.
	 */
	protected URLConnection openConnection(URL url) throws IOException
	{
		// A URL made without a handler uses the JDK's default handler, so this handler is not
		// called again. A timeout of 0 waits forever; a negative one throws
		// IllegalArgumentException.
		URLConnection connection = new URL(url.toExternalForm()).openConnection();
		connection.setConnectTimeout(timeout_);
		connection.setReadTimeout(timeout_);
		return connection;
	}
}
