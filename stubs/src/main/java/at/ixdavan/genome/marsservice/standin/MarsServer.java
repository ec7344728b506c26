// Stand-in for a MARS server's ClientConnector SOAP service (not part of this project); see the class comment.
package at.ixdavan.genome.marsservice.standin;

import java.io.IOException;

import at.ixdavan.genome.clusterservice.standin.AxisStandInServer;

/**
 * STAND-IN server for a MARS server's ClientConnector service: serves ClientConnectorStandIn
 * with Axis 1.4 on 127.0.0.1, so that http://127.0.0.1:PORT/mars/services/ClientConnector
 * reaches it. Start it by hand with "java ... MarsServer [port]" (default 8091), or from code
 * with start(port), where port 0 takes a free port.
 */
public class MarsServer extends AxisStandInServer
{
	private MarsServer(int port) throws IOException
	{
		super(port, "/marsaxis/deploy.wsdd", "/mars/services/ClientConnector", "mars-stand-in-http");
	}

	/**
	 * Starts a server.
	 * @param port the port, 0 for a free one
	 * @return the running server
	 */
	public static MarsServer start(int port) throws IOException
	{
		return new MarsServer(port);
	}

	/**
	 * Runs a server until the process ends.
	 * @param args optional: the port (default 8091)
	 */
	public static void main(String[] args) throws Exception
	{
		MarsServer mars_server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8091);
		System.out.println("MARS ClientConnector stand-in at " + mars_server.getEndpoint());
		Thread.currentThread().join();
	}
}
