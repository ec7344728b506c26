package at.ixdavan.genome.genesis.blast;

import java.util.Vector;

/**
 * The hits of one BLAST query, in file order (the best first).
 */
public class BlastHitIDGroup
{
    private String id;
    /**
     * Holds BlastHitIDPair objects only. getPair casts them and throws for an index out of range.
     */
    private Vector pairs = new Vector();

    /**
     * @param id the query key
     */
    public BlastHitIDGroup(String id) { this.id = id; }

    public String getId() { return id; }
    public void addPair(BlastHitIDPair pair) { pairs.add(pair); }
    public int getPairCount() { return pairs.size(); }
    public BlastHitIDPair getPair(int i) { return (BlastHitIDPair) pairs.get(i); }
}
