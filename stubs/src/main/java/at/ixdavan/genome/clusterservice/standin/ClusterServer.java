// Stand-in for the cluster web service "csaxis" (not part of this project); see the class comment.
package at.ixdavan.genome.clusterservice.standin;

import java.io.IOException;

/**
 * STAND-IN server for the cluster web service: serves ClusterServiceStandIn with Axis 1.4 on
 * 127.0.0.1, so that http://127.0.0.1:PORT/csaxis/services/Cluster and its https form reach it
 * (see AxisStandInServer for its test certificate). Start it by hand with "java ... ClusterServer
 * [port]" (default 8080), or from code with start(port), where port 0 takes a free port.
 */
public class ClusterServer extends AxisStandInServer
{
	private ClusterServer(int port) throws IOException
	{
		super(port, "/csaxis/deploy.wsdd", "/csaxis/services/Cluster", "cluster-stand-in-http");
	}

	/**
	 * Starts a server.
	 * @param port the port, 0 for a free one
	 * @return the running server
	 */
	public static ClusterServer start(int port) throws IOException
	{
		return new ClusterServer(port);
	}

	/**
	 * Runs a server until the process ends.
	 * @param args optional: the port (default 8080)
	 */
	public static void main(String[] args) throws Exception
	{
		ClusterServer cluster_server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Cluster service stand-in at " + cluster_server.getEndpoint());
		Thread.currentThread().join();
	}
}
