/*
 * Apache Axis service locator for PromoSer that builds SOAP binding stubs for the PromoSer port.
 * The endpoint address is fixed when the locator is constructed. Every stub it hands out is given
 * the locator's current port name. The typed and generic getPort paths all end up constructing a
 * PromoSerPromoSerSOAPBindingStub bound to this locator, and getPorts and getServiceName supply
 * the names Axis asks of a service.
 */
package at.ixdavan.genome.genesis.promoser;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.rpc.ServiceException;

import org.apache.axis.AxisFault;
import org.apache.axis.client.Stub;

public class PromoSerSOAPLocator extends org.apache.axis.client.Service implements PromoSerSOAP {


    public PromoSerSOAPLocator() {}



    /**
     * System property naming the PromoSer endpoint. The service's own host is gone, so by default
     * the endpoint is the PromoSer stand-in on this machine (port 8090).
     */
    public static final String ENDPOINT_PROPERTY = "promoser.endpoint";

    /**
     * Read once per locator instance, so changing the system property later affects only locators
     * created afterwards.
     */
    private final String address = System.getProperty(ENDPOINT_PROPERTY, "http://127.0.0.1:8090/cgi-bin/zlab/promoser.soap");

    public String getAddress() {
        return address;
    }

    private String portName = "PromoSerPromoSerSOAPPort";

    public String getPortName() {
        return portName;
    }

    /**
     * Affects only stubs created after the call; stubs already handed out keep the name they were
     * given.
     */
    public void setPortName2(String name) {
        portName = name;
    }

    /**
     * A malformed address, such as one set through the system property, surfaces here as a
     * ServiceException wrapping the MalformedURLException.
     */
    public PromoSerPromoSerSOAPPortType getPromoSerPort() throws ServiceException {
        URL endpoint;
        try {
            endpoint = new URL(address);
        }
        catch (MalformedURLException e) {
            throw new ServiceException(e);
        }
        return getPromoSerPort(endpoint);
    }

    /**
     * An AxisFault raised while building the stub is swallowed and null is returned instead of an
     * exception.
     */
    public PromoSerPromoSerSOAPPortType getPromoSerPort(URL portAddress) throws ServiceException {
        try {
            PromoSerPromoSerSOAPBindingStub _stub = new PromoSerPromoSerSOAPBindingStub(portAddress, this);
            _stub.setPortName(getPortName());
            return _stub;
        }
        catch (AxisFault e) {
            return null;
        }
    }

    // Get the proxy class for PromoSerPromoSerSOAPPort
    public java.rmi.Remote getPort(Class serviceEndpointInterface) throws ServiceException {
        try {
            // Any interface the stub type can be assigned to gets the PromoSer stub. All other
            // classes, including null, fall through to the exception below.
            if (PromoSerPromoSerSOAPPortType.class.isAssignableFrom(serviceEndpointInterface)) {
                PromoSerPromoSerSOAPBindingStub _stub = new PromoSerPromoSerSOAPBindingStub(new java.net.URL(address), this);
                _stub.setPortName(this.getPortName());
                return _stub;
            }
        }
        catch (Throwable t) {
            // Any failure here, including a malformed address, is rethrown as a ServiceException
            // wrapping it.
            throw new ServiceException(t);
        }
        throw new ServiceException("There is no stub implementation for the interface:  " + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
    }

    public java.rmi.Remote getPort(javax.xml.namespace.QName portName, Class serviceEndpointInterface) throws ServiceException {
        // A null port name falls back to lookup by interface alone.
        if (portName == null) return getPort(serviceEndpointInterface);
        if ("PromoSerPromoSerSOAPPort".equals(portName.getLocalPart())) return getPromoSerPort();

        // Any other port name still gets a stub through the interface lookup, and the stub is then
        // renamed to the requested QName.
        java.rmi.Remote _stub = getPort(serviceEndpointInterface);
        ((Stub)_stub).setPortName(portName);
        return _stub;
    }
    public QName getServiceName() {
        return new QName("http://biowulf.bu.edu/PromoSer/wsdl", "PromoSerSOAP");
    }

    /**
     * Built lazily on the first getPorts call and then reused; it only ever holds the single
     * PromoSer port name.
     */
    private java.util.HashSet ports = null;

    public java.util.Iterator getPorts() {
        if (ports == null) {
            ports = new java.util.HashSet();
            ports.add(new QName("PromoSerPromoSerSOAPPort"));
        }
        return ports.iterator();
    }
}
