/*
 * Adds a parameter per parameter tag and enters ParameterState only if the service accepted it;
 * otherwise it stays here, ignoring the rejected parameter's contents.
 */
package at.ixdavan.genome.clusterservice.servicedefinition.status;

import at.ixdavan.genome.clusterservice.servicedefinition.ClusterServiceDefinitionHandler;
import at.ixdavan.genome.clusterservice.servicedefinition.ClusterServiceDefinitionParameter;

import org.xml.sax.Attributes;

/**
 * Inside &lt;parameterlist&gt;, where each &lt;parameter name position switch mandatory userdefineable&gt; adds a parameter. A parameter the service rejects (its position is not the next one) is skipped with its values.
 */
public class ParameterListState implements ClusterServiceDefinitionStatusInterface
{
	public void startElement(String uri, String local_name, String q_name, Attributes attributes, ClusterServiceDefinitionHandler handler)
	{
		// Other tags, such as a rejected parameter's values, are ignored.
		if(!q_name.equals("parameter")) return;
		// Position must be present and an integer; mandatory is true only for "true", any case;
		// userdefineable defaults to true.
		ClusterServiceDefinitionParameter parameter = new ClusterServiceDefinitionParameter(attributes.getValue("name"),
				Integer.parseInt(attributes.getValue("position").trim()),
				Boolean.parseBoolean(attributes.getValue("mandatory")),
				attributes.getValue("userdefineable") == null || Boolean.parseBoolean(attributes.getValue("userdefineable")));
		parameter.setParameterSwitch(attributes.getValue("switch"));
		// Acceptance shows in the list size: from 2 parameters, 3 afterwards means added, 2 means
		// rejected.
		int amount = handler.getCurrentService().getAllParameters().size();
		handler.addNewParameterToCurrentService(parameter);
		if(handler.getCurrentService().getAllParameters().size() > amount) handler.setStatus(ClusterServiceDefinitionHandler.PARAMETER_STATE);
	}

	public void endElement(String uri, String local_name, String q_name, ClusterServiceDefinitionHandler handler)
	{
		// A rejected parameter's closing tags also arrive here, so only parameterlist's is acted
		// on.
		if(q_name.equals("parameterlist")) handler.setStatus(ClusterServiceDefinitionHandler.CLUSTERSERVICE_STATE);
	}
}
