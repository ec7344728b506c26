/*
 * Waits for the first opening tag; text and closing tags before it are ignored by the interface
 * defaults.
 */
package at.ixdavan.genome.clusterservice.servicedefinition.status;

import at.ixdavan.genome.clusterservice.servicedefinition.ClusterServiceDefinitionHandler;

import org.xml.sax.Attributes;

/**
 * Before the root element &lt;clusterservicedefinition&gt;.
 */
public class StartState implements ClusterServiceDefinitionStatusInterface
{
	public void startElement(String uri, String local_name, String q_name, Attributes attributes, ClusterServiceDefinitionHandler handler)
	{
		// Any tag name is accepted as the root.
		handler.setStatus(ClusterServiceDefinitionHandler.CLUSTERSERVICEDEFINITION_STATE);
	}
}
