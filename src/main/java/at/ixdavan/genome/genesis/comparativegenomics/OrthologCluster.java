/*
 * Wraps a single BLAST hit ID pair, held privately with no accessors.
 */
package at.ixdavan.genome.genesis.comparativegenomics;

import at.ixdavan.genome.genesis.blast.BlastHitIDPair;

public class OrthologCluster
{
	private BlastHitIDPair hitPair;
		
	public OrthologCluster(BlastHitIDPair hitPair)
	{
		this.hitPair = hitPair;
	}
}
