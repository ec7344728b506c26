/*
 * Axis SOAP client stub whose calls all use the connection timeout held by the ServerConnection
 * singleton; the constructors only forward to the generated base stub.
 */
package at.ixdavan.genome.marsclient;

import at.ixdavan.genome.marsclientaxis.generated.ClientConnectorSB;
import at.ixdavan.genome.marsclientaxis.generated.ClientConnectorSoapBindingStub;

import java.net.URL;
import java.rmi.RemoteException;

import javax.xml.rpc.Service;

import org.apache.axis.AxisFault;
import org.apache.axis.client.Call;

public class MarsClientConnectorSoapBindingStub
  extends ClientConnectorSoapBindingStub
  implements ClientConnectorSB
{
  public MarsClientConnectorSoapBindingStub()
    throws AxisFault
  {
    super(null);
  }

  public MarsClientConnectorSoapBindingStub(URL endpointURL, Service service)
    throws AxisFault
  {
    super(endpointURL, service);
  }

  public MarsClientConnectorSoapBindingStub(Service service)
    throws AxisFault
  {
    super(service);
  }

  protected Call createCall()
    throws RemoteException
  {
    // Each new call reads the timeout when it is created, so a changed setting applies to later
    // calls; the value is also printed to standard output.
    Call call = super.createCall();
    call.setTimeout(new Integer(ServerConnection.getInstance().getServerConnectionTimeout()));
    System.out.println("CreateCall: timeout=" + call.getTimeout());    
    return call;
  }
  
}
