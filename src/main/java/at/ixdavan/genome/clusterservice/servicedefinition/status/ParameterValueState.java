/*
 * Gives the current parameter value its text, then finalizes the value on its closing tag and
 * returns to ParameterState for the next one.
 */
package at.ixdavan.genome.clusterservice.servicedefinition.status;

import at.ixdavan.genome.clusterservice.servicedefinition.ClusterServiceDefinitionHandler;

/**
 * Inside &lt;value&gt;: the text is the value.
 */
public class ParameterValueState implements ClusterServiceDefinitionStatusInterface
{
	public void characters(char[] ch, int start, int length, ClusterServiceDefinitionHandler handler)
	{
		// The text may come in several chunks; each is passed on.
		handler.addStringValueToCurrentParameterValue(new String(ch, start, length));
	}

	public void endElement(String uri, String local_name, String q_name, ClusterServiceDefinitionHandler handler)
	{
		handler.finalizeNewParameterValue();
		handler.setStatus(ClusterServiceDefinitionHandler.PARAMETER_STATE);
	}
}
