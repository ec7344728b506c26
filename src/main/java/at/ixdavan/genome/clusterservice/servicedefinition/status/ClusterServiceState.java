/*
 * Routes the children of a clusterservice element to their states and finalizes the service on a
 * closing tag.
 */
package at.ixdavan.genome.clusterservice.servicedefinition.status;

import at.ixdavan.genome.clusterservice.servicedefinition.ClusterServiceDefinitionHandler;

import org.xml.sax.Attributes;

import org.xml.sax.SAXException;

/**
 * Inside &lt;clusterservice&gt;, which holds &lt;description&gt;, &lt;parameterlist&gt;, &lt;inputfilelist&gt; and &lt;resultfilelist&gt;.
 */
public class ClusterServiceState implements ClusterServiceDefinitionStatusInterface
{
	public void startElement(String uri, String local_name, String q_name, Attributes attributes, ClusterServiceDefinitionHandler handler)
	{
		// Only one name can match; any other opening tag leaves the state unchanged.
		if(q_name.equals("description")) handler.setStatus(ClusterServiceDefinitionHandler.DESCRIPTION_STATE);
		if(q_name.equals("parameterlist")) handler.setStatus(ClusterServiceDefinitionHandler.PARAMETERLIST_STATE);
		if(q_name.equals("inputfilelist")) handler.setStatus(ClusterServiceDefinitionHandler.INPUTFILELIST_STATE);
		if(q_name.equals("resultfilelist")) handler.setStatus(ClusterServiceDefinitionHandler.RESULTFILELIST_STATE);
	}

	public void endElement(String uri, String local_name, String q_name, ClusterServiceDefinitionHandler handler) throws SAXException
	{
		// Child states return here on their own closing tags, so any closing tag seen here is
		// taken as the service's end and finalizes it.
		handler.finalizeNewService();
		handler.setStatus(ClusterServiceDefinitionHandler.CLUSTERSERVICEDEFINITION_STATE);
	}
}
