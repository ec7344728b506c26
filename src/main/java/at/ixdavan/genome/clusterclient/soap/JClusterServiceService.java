package at.ixdavan.genome.clusterclient.soap;

public interface JClusterServiceService extends javax.xml.rpc.Service {
/**
 * The Cluster Service web service for genome research
 */
    public java.lang.String getClusterAddress();

    public JClusterService getCluster() throws javax.xml.rpc.ServiceException;

    /**
     * Overload for connecting to an endpoint other than the one the service is configured with.
     */
    public JClusterService getCluster(java.net.URL portAddress) throws javax.xml.rpc.ServiceException;
}
