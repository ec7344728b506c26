/*
 * Serves as the Axis-based JAX-RPC Service for the cluster web service and hands out
 * ClusterSoapBindingStub instances as JClusterService ports. It holds one mutable endpoint address
 * and one port name. Each getCluster or getPort call builds a new stub from whatever values hold
 * at that moment, so the endpoint must be set before a stub is fetched. The getPort variants and
 * setEndpointAddress route by the port name "Cluster".
 */
package at.ixdavan.genome.clusterclient.soap;

public class JClusterServiceServiceLocator extends org.apache.axis.client.Service implements JClusterServiceService {

	private static final long serialVersionUID = 1L;

/**
 * The Cluster Service web service for genome research
 */

    public JClusterServiceServiceLocator() {
    }


    /**
     * Passes the Axis engine configuration straight to the Axis Service base class.
     */
    public JClusterServiceServiceLocator(org.apache.axis.EngineConfiguration config) {
        super(config);
    }

    /**
     * Lets the Axis base class load its service description from a WSDL location under the given
     * service name.
     */
    public JClusterServiceServiceLocator(java.lang.String wsdlLoc, javax.xml.namespace.QName sName) throws javax.xml.rpc.ServiceException {
        super(wsdlLoc, sName);
    }

    // Use to get a proxy class for Cluster
    private java.lang.String Cluster_address = "http://127.0.0.1:8080/csaxis/services/Cluster";

    public java.lang.String getClusterAddress() {
        return Cluster_address;
    }

    // The WSDD service name defaults to the port name.
    private java.lang.String ClusterWSDDServiceName = "Cluster";

    public java.lang.String getClusterWSDDServiceName() {
        return ClusterWSDDServiceName;
    }

    public void setClusterWSDDServiceName(java.lang.String name) {
        ClusterWSDDServiceName = name;
    }

    /**
     * Turns the stored address string into a URL on every call; a malformed address surfaces as a
     * ServiceException wrapping the MalformedURLException.
     */
    public JClusterService getCluster() throws javax.xml.rpc.ServiceException {
       java.net.URL endpoint;
        try {
            endpoint = new java.net.URL(Cluster_address);
        }
        catch (java.net.MalformedURLException e) {
            throw new javax.xml.rpc.ServiceException(e);
        }
        return getCluster(endpoint);
    }

    /**
     * Each call creates a fresh stub bound to this service. If the stub constructor throws
     * AxisFault, null is returned instead of an exception, so callers must check the result.
     */
    public JClusterService getCluster(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        try {
            ClusterSoapBindingStub _stub = new ClusterSoapBindingStub(portAddress, this);
            _stub.setPortName(getClusterWSDDServiceName());
            return _stub;
        }
        catch (org.apache.axis.AxisFault e) {
            return null;
        }
    }

    /**
     * Only stubs fetched after this call see the new address, because the address is read when a
     * stub is built.
     */
    public void setClusterEndpointAddress(java.lang.String address) {
        Cluster_address = address;
    }


    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    public java.rmi.Remote getPort(Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        // Any failure while building the stub, including a bad address, is rethrown as a
        // ServiceException wrapping the cause.
        try {
            if (at.ixdavan.genome.clusterclient.soap.JClusterService.class.isAssignableFrom(serviceEndpointInterface)) {
                ClusterSoapBindingStub _stub = new ClusterSoapBindingStub(new java.net.URL(Cluster_address), this);
                _stub.setPortName(getClusterWSDDServiceName());
                return _stub;
            }
        }
        catch (java.lang.Throwable t) {
            throw new javax.xml.rpc.ServiceException(t);
        }
        // Reached when the requested interface is not JClusterService or a supertype of it.
        throw new javax.xml.rpc.ServiceException("There is no stub implementation for the interface:  " + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
    }

    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    public java.rmi.Remote getPort(javax.xml.namespace.QName portName, Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        // With no port name, the lookup goes by interface alone.
        if (portName == null) {
            return getPort(serviceEndpointInterface);
        }
        java.lang.String inputPortName = portName.getLocalPart();
        // Only the local part is compared; for "Cluster" the interface argument is ignored and the
        // stub comes from getCluster().
        if ("Cluster".equals(inputPortName)) {
            return getCluster();
        }
        else  {
            // For any other port name, the stub is built by interface and then given the full
            // QName as its port name.
            java.rmi.Remote _stub = getPort(serviceEndpointInterface);
            ((org.apache.axis.client.Stub) _stub).setPortName(portName);
            return _stub;
        }
    }

    public javax.xml.namespace.QName getServiceName() {
        // Builds a new QName on each call, with the same namespace that getPorts uses.
        return new javax.xml.namespace.QName("http://127.0.0.1:8080/csaxis/services/Cluster", "JClusterServiceService");
    }

    private java.util.HashSet ports = null;

    public java.util.Iterator getPorts() {
        // The set is created lazily on the first call and reused afterwards, so it always holds
        // just the single "Cluster" port.
        if (ports == null) {
            ports = new java.util.HashSet();
            ports.add(new javax.xml.namespace.QName("http://127.0.0.1:8080/csaxis/services/Cluster", "Cluster"));
        }
        return ports.iterator();
    }

    /**
    * Set the endpoint address for the specified port name.
    */
    public void setEndpointAddress(java.lang.String portName, java.lang.String address) throws javax.xml.rpc.ServiceException {

// Only the port name "Cluster" is accepted; any other name, including null, throws.
if ("Cluster".equals(portName)) {
            setClusterEndpointAddress(address);
        }
        else
{ // Unknown Port Name
            throw new javax.xml.rpc.ServiceException(" Cannot set Endpoint Address for Unknown Port" + portName);
        }
    }

    /**
    * Set the endpoint address for the specified port name.
    */
    public void setEndpointAddress(javax.xml.namespace.QName portName, java.lang.String address) throws javax.xml.rpc.ServiceException {
        // Only the QName's local part is used, so its namespace has no effect.
        setEndpointAddress(portName.getLocalPart(), address);
    }

}
