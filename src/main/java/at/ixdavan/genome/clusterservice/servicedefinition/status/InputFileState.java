/*
 * Collects the text of one inputfile element as the path of the input file just added, then goes
 * back to the list state.
 */
package at.ixdavan.genome.clusterservice.servicedefinition.status;

import at.ixdavan.genome.clusterservice.servicedefinition.ClusterServiceDefinitionHandler;

/**
 * Inside &lt;inputfile&gt;: the text is the file's path in the job directory.
 */
public class InputFileState implements ClusterServiceDefinitionStatusInterface
{
	public void characters(char[] ch, int start, int length, ClusterServiceDefinitionHandler handler)
	{
		// The text may arrive in several chunks; each is passed on.
		handler.addPathToCurrentInputfile(new String(ch, start, length));
	}

	public void endElement(String uri, String local_name, String q_name, ClusterServiceDefinitionHandler handler)
	{
		handler.setStatus(ClusterServiceDefinitionHandler.INPUTFILELIST_STATE);
	}
}
