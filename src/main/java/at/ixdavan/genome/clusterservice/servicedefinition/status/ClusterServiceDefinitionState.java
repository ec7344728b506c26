/*
 * Handles SAX events at the root level of a service-definition document. Each start tag, whatever
 * its name, becomes a new ClusterServiceDefinition built from its attributes, is registered with
 * the handler, and moves the handler to its per-service state. An end tag here moves the handler
 * to its end state.
 */
package at.ixdavan.genome.clusterservice.servicedefinition.status;

import at.ixdavan.genome.clusterservice.servicedefinition.ClusterServiceDefinition;
import at.ixdavan.genome.clusterservice.servicedefinition.ClusterServiceDefinitionHandler;

import org.xml.sax.Attributes;

/**
 * Inside the root element, where each &lt;clusterservice name command queuetype nodes validate&gt; starts a service.
 */
public class ClusterServiceDefinitionState implements ClusterServiceDefinitionStatusInterface
{
	public void startElement(String uri, String local_name, String q_name, Attributes attributes, ClusterServiceDefinitionHandler handler)
	{
		ClusterServiceDefinition service = new ClusterServiceDefinition(attributes.getValue("name"));
		service.setCommand(attributes.getValue("command"));
		service.setQueuetype(attributes.getValue("queuetype"));
		// nodes and validate are optional and are set only when present. A non-numeric nodes
		// throws NumberFormatException, while validate is false for anything but "true" in any
		// case.
		if(attributes.getValue("nodes") != null) service.setNodes(Integer.parseInt(attributes.getValue("nodes").trim()));
		if(attributes.getValue("validate") != null) service.setValidate(Boolean.parseBoolean(attributes.getValue("validate").trim()));
		handler.addNewService(service);
		handler.setStatus(ClusterServiceDefinitionHandler.CLUSTERSERVICE_STATE);
	}

	public void endElement(String uri, String local_name, String q_name, ClusterServiceDefinitionHandler handler)
	{
		handler.setStatus(ClusterServiceDefinitionHandler.END_STATE);
	}
}
