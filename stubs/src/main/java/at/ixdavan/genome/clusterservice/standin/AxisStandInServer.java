// Part of the stand-in servers (cluster service, MARS): not part of this project; see the class comment.
package at.ixdavan.genome.clusterservice.standin;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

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
 * <p>
 * Each port serves plain HTTP and HTTPS alike: a connection whose first byte opens a TLS handshake
 * is served over TLS with the key store standin.p12 (a class path resource, from
 * stubs/src/main/resources; PKCS12, password "standin"). It holds the stand-ins' own self-signed
 * test certificate for CN=127.0.0.1 (also IP 127.0.0.1 and DNS localhost), as key entry "standin"
 * and as trusted certificate "standin-trusted", so that clients can name the same file as their
 * trust store. It was made with keytool; it is for the stand-ins only, never for a real server.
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

	private SSLSocketFactory tls_;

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
		try(InputStream store = AxisStandInServer.class.getResourceAsStream("/standin.p12")){
			KeyStore keys = KeyStore.getInstance("PKCS12");
			keys.load(store, "standin".toCharArray());
			KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			managers.init(keys, "standin".toCharArray());
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(managers.getKeyManagers(), null, null);
			tls_ = context.getSocketFactory();
		}
		catch(GeneralSecurityException e){
			throw new IOException(e);
		}
		workers_.submit(this::accept);
	}

	/**
	 * Hands each connection on to serve until the server is stopped.
	 */
	private void accept()
	{
		while(!socket_.isClosed()){
			try{
				Socket socket = socket_.accept();
				workers_.submit(() -> serve(socket));
			}
			catch(IOException e){
				// the socket was closed by stop
			}
		}
	}

	/**
	 * Runs an Axis worker on a connection: over TLS when its first byte is 0x16 (a TLS handshake
	 * record), else on the plain socket with that byte put back.
	 */
	private void serve(Socket socket)
	{
		try(socket){
			PushbackInputStream in = new PushbackInputStream(socket.getInputStream());
			int first = in.read();
			if(first == 0x16){
				new SimpleAxisWorker(server_, tls_.createSocket(socket, new ByteArrayInputStream(new byte[]{0x16}), true)).run();
			}
			else if(first >= 0){
				in.unread(first);
				new SimpleAxisWorker(server_, new Socket(){
					public InputStream getInputStream()
					{
						return in;
					}

					public OutputStream getOutputStream() throws IOException
					{
						return socket.getOutputStream();
					}

					public synchronized void close() throws IOException
					{
						socket.close();
					}
				}).run();
			}
		}
		catch(IOException e){
			// the client closed the connection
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
