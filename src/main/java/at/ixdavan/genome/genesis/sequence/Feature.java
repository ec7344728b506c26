package at.ixdavan.genome.genesis.sequence;

/**
 * A typed stretch of a sequence, such as an exon, from start to end.
 */
public class Feature {

    private long start;
    private long end;
    private String type;

    /**
     * @param start the first position
     * @param end the last position
     * @param type the kind of feature, e.g. "Exon"
     */
    public Feature(long start, long end, String type) {
        // Both bounds are inclusive, so a one-base feature has start equal to end. Their order is
        // not checked.
        this.start = start;
        this.end = end;
        this.type = type;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }
}
