package at.ixdavan.genome.clusterclient;

import at.ixdavan.genome.cluster.utils.FileUtils;
import at.ixdavan.genome.clusterclient.exception.ClusterServiceException;

import java.net.URL;

/**
 * Makes cluster clients. Endpoints and default credentials come from the resource
 * clusterclient.properties: "endpoint" (the default endpoint), "endpoint.NAME" (the endpoint of
 * the cluster called NAME), "user" and "password".
 */
public class ClusterClientFactory
{
	private FileUtils settings_ = new FileUtils();

	/**
	 * @return a client of the default endpoint
	 */
	public ClusterClientInterface getInstance(String user, String password) throws ClusterServiceException
	{
		return new ClusterClient(user, password, settings_.getProperty("endpoint"));
	}

	/**
	 * @return a client of the given endpoint
	 */
	public ClusterClientInterface getInstance(String user, String password, URL endpoint) throws ClusterServiceException
	{
		return getExtendedInstance(user, password, endpoint);
	}

	/**
	 * @param cluster_name a name with an "endpoint.NAME" entry in clusterclient.properties
	 * @return a client of that cluster
	 */
	public ClusterClientInterface getInstanceByName(String user, String password, String cluster_name) throws ClusterServiceException
	{
		String endpoint = settings_.getProperty("endpoint." + cluster_name);
		if(endpoint == null) throw new ClusterServiceException("Unknown cluster " + cluster_name);
		return new ClusterClient(user, password, endpoint);
	}

	/**
	 * @param url_path the endpoint, with the user and password as its user info
	 * (http://user:password@host/...) or else those of clusterclient.properties
	 * @return a client of that endpoint
	 */
	public ExtendedClusterClientInterface getExtendedInstance(String url_path) throws ClusterServiceException
	{
		try{
			URL url = new URL(url_path);
			String user_info = url.getUserInfo();
			if(user_info == null) return getExtendedInstance(settings_.getProperty("user"), settings_.getProperty("password"), url);
			String[] credentials = user_info.split(":", 2);
			return getExtendedInstance(credentials[0], credentials.length > 1 ? credentials[1] : "", new URL(url.getProtocol(), url.getHost(), url.getPort(), url.getFile()));
		}
		catch(java.net.MalformedURLException e){
			throw new ClusterServiceException(e.getMessage(), e);
		}
	}

	/**
	 * @return a client of the given endpoint
	 */
	public ExtendedClusterClientInterface getExtendedInstance(String user, String password, URL endpoint) throws ClusterServiceException
	{
		return new ClusterClient(user, password, endpoint.toString());
	}
}
