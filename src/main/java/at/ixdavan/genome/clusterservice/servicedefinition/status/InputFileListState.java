/*
 * Creates an input file for each child element, then hands its text to InputFileState, which
 * returns here when the element closes.
 */
package at.ixdavan.genome.clusterservice.servicedefinition.status;

import at.ixdavan.genome.clusterservice.servicedefinition.ClusterServiceDefinitionHandler;
import at.ixdavan.genome.clusterservice.servicedefinition.files.ClusterServiceInputFile;

import org.xml.sax.Attributes;

/**
 * Inside &lt;inputfilelist&gt;, where each &lt;inputfile name&gt; adds a named input file.
 */
public class InputFileListState implements ClusterServiceDefinitionStatusInterface
{
	public void startElement(String uri, String local_name, String q_name, Attributes attributes, ClusterServiceDefinitionHandler handler)
	{
		// The tag name is not checked; a missing name attribute passes null as the name.
		handler.addInputfileToCurrentService(new ClusterServiceInputFile(attributes.getValue("name")));
		handler.setStatus(ClusterServiceDefinitionHandler.INPUTFILE_STATE);
	}

	public void endElement(String uri, String local_name, String q_name, ClusterServiceDefinitionHandler handler)
	{
		// Closing inputfile tags are consumed by InputFileState, so a closing tag here ends the
		// list.
		handler.setStatus(ClusterServiceDefinitionHandler.CLUSTERSERVICE_STATE);
	}
}
