/*
 * Passes the text of a description element to the handler as the current service's description,
 * then returns to the clusterservice state.
 */
package at.ixdavan.genome.clusterservice.servicedefinition.status;

import at.ixdavan.genome.clusterservice.servicedefinition.ClusterServiceDefinitionHandler;

/**
 * Inside &lt;description&gt;: the text is the service description.
 */
public class DescriptionState implements ClusterServiceDefinitionStatusInterface
{
	public void characters(char[] ch, int start, int length, ClusterServiceDefinitionHandler handler)
	{
		// SAX may deliver one text in several chunks; each is passed on separately.
		handler.addDescriptionToCurrentService(new String(ch, start, length));
	}

	public void endElement(String uri, String local_name, String q_name, ClusterServiceDefinitionHandler handler)
	{
		handler.setStatus(ClusterServiceDefinitionHandler.CLUSTERSERVICE_STATE);
	}
}
