// Stand-in for the cluster web service "csaxis" (not part of this project); see the class comment.
package at.ixdavan.genome.clusterservice.standin;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.axis.configuration.FileProvider;
import org.apache.axis.transport.http.SimpleAxisServer;
import org.apache.axis.transport.http.SimpleAxisWorker;

/**
 * STAND-IN server for the cluster web service: serves ClusterServiceStandIn with Axis 1.4
 * (SimpleAxisServer's engine and HTTP workers) on 127.0.0.1, so that
 * http://127.0.0.1:PORT/csaxis/services/Cluster reaches it (requests are dispatched by the
 * service's namespace). Start it by hand with "java ... ClusterServer [port]" (default 8080), or
 * from code with start(port), where port 0 takes a free port. It accepts connections itself
 * rather than through SimpleAxisServer.start, whose thread pool is shared by all servers in a
 * JVM and cannot be restarted once stopped.
 */
public class ClusterServer
{
	private SimpleAxisServer server_ = new SimpleAxisServer();

	private ServerSocket socket_ = null;

	private ExecutorService workers_ = Executors.newCachedThreadPool(runnable -> {
		Thread thread = new Thread(runnable, "cluster-stand-in-http");
		thread.setDaemon(true);
		return thread;
	});

	/**
	 * Starts a server.
	 * @param port the port, 0 for a free one
	 * @return the running server
	 */
	public static ClusterServer start(int port) throws IOException
	{
		ClusterServer cluster_server = new ClusterServer();
		cluster_server.socket_ = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		cluster_server.server_.setServerSocket(cluster_server.socket_);
		try(InputStream deployment = ClusterServer.class.getResourceAsStream("/csaxis/deploy.wsdd")){
			cluster_server.server_.setMyConfig(new FileProvider(deployment));
			cluster_server.server_.getAxisServer();
		}
		cluster_server.workers_.submit(cluster_server::accept);
		return cluster_server;
	}

	/**
	 * Hands each connection to an Axis worker until the server is stopped.
	 */
	private void accept()
	{
		while(!socket_.isClosed()){
			try{
				Socket socket = socket_.accept();
				workers_.submit(new SimpleAxisWorker(server_, socket));
			}
			catch(IOException e){
				// the socket was closed by stop
			}
		}
	}

	/**
	 * @return the port the server listens on
	 */
	public int getPort()
	{
		return socket_.getLocalPort();
	}

	/**
	 * @return the service's endpoint
	 */
	public String getEndpoint()
	{
		return "http://127.0.0.1:" + getPort() + "/csaxis/services/Cluster";
	}

	/**
	 * Stops the server.
	 */
	public void stop() throws IOException
	{
		socket_.close();
		workers_.shutdownNow();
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
