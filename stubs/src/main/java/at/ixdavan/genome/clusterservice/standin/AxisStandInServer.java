// Part of the stand-in servers (cluster service, MARS): not part of this project; see the class comment.
package at.ixdavan.genome.clusterservice.standin;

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
 * The HTTP side of the stand-in SOAP servers: serves the services of a deployment descriptor with
 * an Axis 1.4 engine of its own and SimpleAxisServer's HTTP workers on 127.0.0.1 (requests are
 * dispatched by the service's namespace). It accepts connections itself rather than through
 * SimpleAxisServer.start, whose thread pool is shared by all servers in a JVM and cannot be
 * restarted once stopped; and SimpleAxisServer keeps one engine for all its servers in a JVM,
 * so each server has its own, to run beside the others.
 */
public class AxisStandInServer
{
	private AxisServer engine_ = null;

	private SimpleAxisServer server_ = new SimpleAxisServer(){
		public synchronized AxisServer getAxisServer()
		{
			return engine_;
		}
	};

	private ServerSocket socket_ = null;

	private String path_;

	private ExecutorService workers_;

	/**
	 * Starts a server.
	 * @param port the port, 0 for a free one
	 * @param deployment the class path resource of the deployment descriptor
	 * @param path the path of the service's endpoint
	 * @param name the name of the server's threads
	 */
	protected AxisStandInServer(int port, String deployment, String path, String name) throws IOException
	{
		path_ = path;
		workers_ = Executors.newCachedThreadPool(runnable -> {
			Thread thread = new Thread(runnable, name);
			thread.setDaemon(true);
			return thread;
		});
		socket_ = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		server_.setServerSocket(socket_);
		try(InputStream descriptor = AxisStandInServer.class.getResourceAsStream(deployment)){
			engine_ = new AxisServer(new FileProvider(descriptor));
		}
		workers_.submit(this::accept);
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
		return "http://127.0.0.1:" + getPort() + path_;
	}

	/**
	 * Stops the server.
	 */
	public void stop() throws IOException
	{
		socket_.close();
		workers_.shutdownNow();
	}
}
