// Stand-in for a MARS server's ClientConnector SOAP service (not part of this project); see the class comment.
package at.ixdavan.genome.marsservice.standin;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.axis.configuration.FileProvider;
import org.apache.axis.server.AxisServer;
import org.apache.axis.transport.http.SimpleAxisServer;
import org.apache.axis.transport.http.SimpleAxisWorker;

/**
 * STAND-IN server for a MARS server's ClientConnector service: serves ClientConnectorStandIn
 * with Axis 1.4 (an engine of its own and SimpleAxisServer's HTTP workers) on 127.0.0.1, so that
 * http://127.0.0.1:PORT/mars/services/ClientConnector reaches it (requests are dispatched by the
 * service's namespace). Start it by hand with "java ... MarsServer [port]" (default 8091), or
 * from code with start(port), where port 0 takes a free port. It accepts connections itself
 * rather than through SimpleAxisServer.start, whose thread pool is shared by all servers in a
 * JVM and cannot be restarted once stopped.
 */
public class MarsServer
{
	private AxisServer engine_ = null;

	// SimpleAxisServer keeps one engine for all its servers in a JVM; this server has its own, so
	// that it runs beside the cluster stand-in
	private SimpleAxisServer server_ = new SimpleAxisServer(){
		public synchronized AxisServer getAxisServer()
		{
			return engine_;
		}
	};

	private ServerSocket socket_ = null;

	private ExecutorService workers_ = Executors.newCachedThreadPool(runnable -> {
		Thread thread = new Thread(runnable, "mars-stand-in-http");
		thread.setDaemon(true);
		return thread;
	});

	/**
	 * Starts a server.
	 * @param port the port, 0 for a free one
	 * @return the running server
	 */
	public static MarsServer start(int port) throws IOException
	{
		MarsServer mars_server = new MarsServer();
		mars_server.socket_ = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		mars_server.server_.setServerSocket(mars_server.socket_);
		try(InputStream deployment = MarsServer.class.getResourceAsStream("/marsaxis/deploy.wsdd")){
			mars_server.engine_ = new AxisServer(new FileProvider(deployment));
		}
		mars_server.workers_.submit(mars_server::accept);
		return mars_server;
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
		return "http://127.0.0.1:" + getPort() + "/mars/services/ClientConnector";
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
	 * @param args optional: the port (default 8091)
	 */
	public static void main(String[] args) throws Exception
	{
		MarsServer mars_server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8091);
		System.out.println("MARS ClientConnector stand-in at " + mars_server.getEndpoint());
		Thread.currentThread().join();
	}
}
