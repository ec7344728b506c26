/*
 * JAX-RPC service contract for PromoSer: gives the service address and a typed SOAP port, either
 * at the default address or at a supplied URL.
 */
package at.ixdavan.genome.genesis.promoser;

import java.net.URL;

import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;

public interface PromoSerSOAP extends Service {

  // Service Address
  public String getAddress();

  public PromoSerPromoSerSOAPPortType getPromoSerPort() throws ServiceException;

  public PromoSerPromoSerSOAPPortType getPromoSerPort(URL url) throws ServiceException;
}
