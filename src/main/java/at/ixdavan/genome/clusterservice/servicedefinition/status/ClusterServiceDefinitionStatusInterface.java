package at.ixdavan.genome.clusterservice.servicedefinition.status;

import at.ixdavan.genome.clusterservice.servicedefinition.ClusterServiceDefinitionHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * One state of the service-definition parser. The handler passes each SAX callback to the current
 * state, which feeds the handler and names the next state. A callback a state does not override
 * is ignored.
 */
public interface ClusterServiceDefinitionStatusInterface
{
	/**
	 * Called for an opening tag.
	 */
	public default void startElement(String uri, String local_name, String q_name, Attributes attributes, ClusterServiceDefinitionHandler handler) throws SAXException
	{
	}

	/**
	 * Called for a closing tag.
	 */
	public default void endElement(String uri, String local_name, String q_name, ClusterServiceDefinitionHandler handler) throws SAXException
	{
	}

	/**
	 * Called for text.
	 */
	public default void characters(char[] ch, int start, int length, ClusterServiceDefinitionHandler handler) throws SAXException
	{
	}
}
