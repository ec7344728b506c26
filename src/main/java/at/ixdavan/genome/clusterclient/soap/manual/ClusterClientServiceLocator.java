/*
 * Extends the generated locator so that every JClusterService stub it returns has a call timeout
 * already set. Both getCluster variants cast the parent's result to the binding stub and apply the
 * timeout stored in this instance.
 */
package at.ixdavan.genome.clusterclient.soap.manual;

import at.ixdavan.genome.clusterclient.soap.ClusterSoapBindingStub;
import at.ixdavan.genome.clusterclient.soap.JClusterService;
import at.ixdavan.genome.clusterclient.soap.JClusterServiceServiceLocator;

import java.net.URL;

import javax.xml.rpc.ServiceException;

public class ClusterClientServiceLocator extends JClusterServiceServiceLocator {
	private static final long serialVersionUID = 1L;
	/* represents 5 minutes */
    public static int DEFAULT_TIMEOUT = 300000;

    /**
     * Copied from DEFAULT_TIMEOUT when the instance is created: 300000 ms is 5 minutes, and later
     * changes to the static field affect only new instances.
     */
    private int timeout_= DEFAULT_TIMEOUT;


    @Override
	public JClusterService getCluster(URL portAddress) throws ServiceException {
        ClusterSoapBindingStub cluster = (ClusterSoapBindingStub) super.getCluster(portAddress);
        cluster.setTimeout(timeout_);
        return cluster;
    }


    /**
     * super.getCluster() dispatches to the overriding getCluster(URL) above, so the timeout gets
     * set twice with the same value.
     */
    @Override
	public JClusterService getCluster() throws ServiceException {
        ClusterSoapBindingStub cluster = (ClusterSoapBindingStub) super.getCluster();
        cluster.setTimeout(timeout_);
        return cluster;
    }


    /**
     * Affects only stubs fetched after this call.
     */
    public void setTimeout(int timeout) {
        timeout_ = timeout ;
    }
}
