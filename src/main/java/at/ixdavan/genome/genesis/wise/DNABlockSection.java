/*
 * Holds one aligned pair of sequences, at index 0 and 1, with an id, bases, start and end for each
 * sequence, plus a shared match line and score. Bases, ids and match line start as null, and
 * starts and ends as zero. The array getters return the arrays themselves, and the array setters
 * store the caller's arrays, so later changes on either side are shared.
 */
package at.ixdavan.genome.genesis.wise;

public class DNABlockSection {

    private String[] sequenceIds;
    private String[] sequences;
    private String matchLine;
    private double score;
    private int[] starts;
    private int[] ends;


    public DNABlockSection() {
        sequenceIds = new String[2];
        sequences = new String[2];
        starts = new int[2];
        ends = new int[2];
    }


    public String[] getSequences() {
        return sequences;
    }


    public String getSequence(int n) {
        return sequences[n];
    }


    /**
     * Callers that append bases must first set non-null strings, as parseBlast does with two empty
     * strings.
     */
    public void setSequences(String[] seq) {
        sequences = seq;
    }


    public void setSequence(int n, String seq) {
        sequences[n] = seq;
    }


    public int[] getStarts() {
        return starts;
    }


    public int getStart(int n) {
        return starts[n];
    }


    public void setStarts(int[] st) {
        starts = st;
    }


    public void setStart(int n, int st) {
        starts[n] = st;
    }


    public int getEnd(int n) {
        return ends[n];
    }


    public void setEnds(int[] end) {
        ends = end;
    }


    public void setEnd(int n, int end) {
        ends[n] = end;
    }


    public String getMatchLine() {
        return matchLine;
    }


    public void setMatchLine(String line) {
        matchLine = line;
    }


    public String[] getIds() {
        return sequenceIds;
    }


    public String getId(int n) {
        return sequenceIds[n];
    }

    /**
     * @return the id of sequence n; same as getId(n)
     */
    public String getSequenceName(int n) {
        return getId(n);
    }


    public void setIds(String[] seqId) {
        sequenceIds = seqId;
    }


    public void setId(int n, String id) {
        sequenceIds[n] = id;
    }


    public double getScore() {
        return score;
    }


    public void setScore(double scr) {
        score = scr;
    }

}
