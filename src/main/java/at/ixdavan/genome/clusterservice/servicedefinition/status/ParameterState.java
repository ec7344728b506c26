/*
 * Adds a value to the current parameter per child tag, with its text read by ParameterValueState;
 * the parameter's closing tag finalizes it.
 */
package at.ixdavan.genome.clusterservice.servicedefinition.status;

import at.ixdavan.genome.clusterservice.servicedefinition.ClusterServiceDefinitionHandler;
import at.ixdavan.genome.clusterservice.servicedefinition.parametervalues.FileParameterValue;
import at.ixdavan.genome.clusterservice.servicedefinition.parametervalues.ParameterValueInterface;
import at.ixdavan.genome.clusterservice.servicedefinition.parametervalues.StringParameterValue;

import org.xml.sax.Attributes;

/**
 * Inside &lt;parameter&gt;, where each &lt;value type="string|file" filetype default&gt; adds an allowed value.
 */
public class ParameterState implements ClusterServiceDefinitionStatusInterface
{
	public void startElement(String uri, String local_name, String q_name, Attributes attributes, ClusterServiceDefinitionHandler handler)
	{
		ParameterValueInterface value = null;
		// Only type "file" makes a file value, whose filetype must be an integer; any other or
		// missing type makes a string value.
		if("file".equals(attributes.getValue("type"))){
			value = new FileParameterValue(null, Integer.parseInt(attributes.getValue("filetype").trim()));
		}
		else {
			value = new StringParameterValue(null);
		}
		// Default is true only for "true" in any case, false when absent.
		value.setDefault(Boolean.parseBoolean(attributes.getValue("default")));
		handler.addNewParameterValueToCurrentParameter(value);
		handler.setStatus(ClusterServiceDefinitionHandler.PARAMETERVALUE_STATE);
	}

	public void endElement(String uri, String local_name, String q_name, ClusterServiceDefinitionHandler handler)
	{
		// Value tags close in ParameterValueState, so a closing tag here is the parameter's own.
		handler.finalizeNewParameter();
		handler.setStatus(ClusterServiceDefinitionHandler.PARAMETERLIST_STATE);
	}
}
