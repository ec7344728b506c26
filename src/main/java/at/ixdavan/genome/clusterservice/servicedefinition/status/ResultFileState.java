/*
 * Collects the text of one resultfile element as the path of the result file just added, then
 * returns to the list state.
 */
package at.ixdavan.genome.clusterservice.servicedefinition.status;

import at.ixdavan.genome.clusterservice.servicedefinition.ClusterServiceDefinitionHandler;

/**
 * Inside &lt;resultfile&gt;: the text is the file's path in the job directory.
 */
public class ResultFileState implements ClusterServiceDefinitionStatusInterface
{
	public void characters(char[] ch, int start, int length, ClusterServiceDefinitionHandler handler)
	{
		// The text may arrive in several chunks; each is passed on.
		handler.addPathToCurrentResultfile(new String(ch, start, length));
	}

	public void endElement(String uri, String local_name, String q_name, ClusterServiceDefinitionHandler handler)
	{
		handler.setStatus(ClusterServiceDefinitionHandler.RESULTFILELIST_STATE);
	}
}
