package at.ixdavan.genome.genesis.blast;

import java.util.Vector;

/**
 * One query of a BLAST result with its hits. Old blastall XML names the query only once for the
 * document (BlastOutput_query-def, -len); those values stand in where the iteration has none.
 */
public class BlastIteration
{
    private String iterationNumber;
    private String queryId;
    private String queryDef;
    private String queryLength;
    /**
     * Used only where the iteration's own value is null. An empty string from the iteration is not
     * replaced.
     */
    private String outputQueryDef;
    private String outputQueryLength;
    private Vector hits = new Vector();

    public String getIterationNumber() { return iterationNumber; }
    public void setIterationNumber(String s) { iterationNumber = s; }
    public String getQueryId() { return queryId; }
    public void setQueryId(String s) { queryId = s; }
    public void setQueryDef(String s) { queryDef = s; }
    public void setQueryLength(String s) { queryLength = s; }
    public void setOutputQueryDef(String s) { outputQueryDef = s; }
    public void setOutputQueryLength(String s) { outputQueryLength = s; }

    /**
     * @return the query definition, else the document's
     */
    public String getQueryDef() { return queryDef != null ? queryDef : outputQueryDef; }

    /**
     * @return the query definition, else the document's
     */
    public String getQueryDefinition() { return getQueryDef(); }

    /**
     * @return the query length, else the document's, else 0
     */
    public int getQueryLength() {
        // The iteration's own length wins; the document's value is the fallback.
        String length = queryLength != null ? queryLength : outputQueryLength;
        // No length anywhere gives 0. Text that is not a number throws NumberFormatException.
        return length == null ? 0 : Integer.parseInt(length.trim());
    }

    public void addHit(BlastHit hit) { hits.add(hit); }
    public int getHitCount() { return hits.size(); }
    public BlastHit getHit(int i) { return (BlastHit) hits.get(i); }
}
