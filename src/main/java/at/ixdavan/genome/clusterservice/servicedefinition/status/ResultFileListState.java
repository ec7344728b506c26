/*
 * Creates a result file for each child element, then hands its text to ResultFileState, which
 * returns here when the element closes.
 */
package at.ixdavan.genome.clusterservice.servicedefinition.status;

import at.ixdavan.genome.clusterservice.servicedefinition.ClusterServiceDefinitionHandler;
import at.ixdavan.genome.clusterservice.servicedefinition.files.ClusterServiceResultFile;

import org.xml.sax.Attributes;

/**
 * Inside &lt;resultfilelist&gt;, where each &lt;resultfile name&gt; adds a named result file.
 */
public class ResultFileListState implements ClusterServiceDefinitionStatusInterface
{
	public void startElement(String uri, String local_name, String q_name, Attributes attributes, ClusterServiceDefinitionHandler handler)
	{
		// The tag name is not checked; a missing name attribute passes null as the name.
		handler.addResultfileToCurrentService(new ClusterServiceResultFile(attributes.getValue("name")));
		handler.setStatus(ClusterServiceDefinitionHandler.RESULTFILE_STATE);
	}

	public void endElement(String uri, String local_name, String q_name, ClusterServiceDefinitionHandler handler)
	{
		// Closing resultfile tags are consumed by ResultFileState, so a closing tag here ends the
		// list.
		handler.setStatus(ClusterServiceDefinitionHandler.CLUSTERSERVICE_STATE);
	}
}
