package at.ixdavan.genome.clusterservice.servicedefinition.exception;

import org.xml.sax.SAXException;

/**
 * Thrown while reading a service-definition XML document that does not describe a service
 * properly. It is a SAXException, so the parse states can throw it from their callbacks.
 */
public class ClusterServiceDefinitionParseException extends SAXException
{
	/**
	 * Kept at 1 because the class adds no serialized fields of its own.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * @param message the reason
	 */
	public ClusterServiceDefinitionParseException(String message)
	{
		super(message);
	}
}
