/*
 * Holds the figures and alignment strings of one BLAST HSP. The numeric setters trim the XML
 * element text and parse it into typed fields, and the getters hand back those typed values. The
 * three sequence setters store their text as given. BlastHit reads its first HSP for its own
 * length, alignment length and E-value, and BlastIterationPanel shows all of these fields.
 */
package at.ixdavan.genome.genesis.blast;

/**
 * A high-scoring segment pair of a BLAST hit. The setters take the element text of the BLAST XML
 * and throw a NumberFormatException on text that is no number.
 */
public class BlastHSP
{
    private int number;
    private double bitScore;
    private int score;
    private double eValue;
    /**
     * Query and hit coordinates are stored as given; BlastHit.getHitLength takes the absolute
     * difference of hitTo and hitFrom, so either order gives a span.
     */
    private int queryFrom;
    private int queryTo;
    private int hitFrom;
    private int hitTo;
    private int queryFrame;
    private int hitFrame;
    /**
     * Identity is shown as identity/alignLength, so both come from the same HSP, e.g. 45 of 50
     * columns.
     */
    private int identity;
    private int positive;
    private int gaps;
    private int alignLength;
    /**
     * The query, midline and hit strings are cut by the same column index in 60-column pieces, so
     * their columns must line up.
     */
    private String querySequence;
    private String hitSequence;
    private String midline;

    public int getNumber() { return number; }
    /**
     * The trim matters because Integer.parseInt rejects surrounding whitespace, which element text
     * may carry.
     */
    public void setNumber(String s) { number = Integer.parseInt(s.trim()); }
    public double getBitScore() { return bitScore; }
    public void setBitScore(String s) { bitScore = Double.parseDouble(s.trim()); }
    public int getScore() { return score; }
    public void setScore(String s) { score = Integer.parseInt(s.trim()); }
    public double getEValue() { return eValue; }
    /**
     * Old BLAST versions write E-values such as "e-150" without a leading digit.
     */
    public void setEValue(String s) { s = s.trim(); eValue = Double.parseDouble(s.startsWith("e") ? "1" + s : s); }
    public int getQueryFrom() { return queryFrom; }
    public void setQueryFrom(String s) { queryFrom = Integer.parseInt(s.trim()); }
    public int getQueryTo() { return queryTo; }
    public void setQueryTo(String s) { queryTo = Integer.parseInt(s.trim()); }
    public int getHitFrom() { return hitFrom; }
    public void setHitFrom(String s) { hitFrom = Integer.parseInt(s.trim()); }
    public int getHitTo() { return hitTo; }
    public void setHitTo(String s) { hitTo = Integer.parseInt(s.trim()); }
    public int getQueryFrame() { return queryFrame; }
    public void setQueryFrame(String s) { queryFrame = Integer.parseInt(s.trim()); }
    public int getHitFrame() { return hitFrame; }
    public void setHitFrame(String s) { hitFrame = Integer.parseInt(s.trim()); }
    public int getIdentity() { return identity; }
    public void setIdentity(String s) { identity = Integer.parseInt(s.trim()); }
    public int getPositive() { return positive; }
    public void setPositive(String s) { positive = Integer.parseInt(s.trim()); }
    public int getGaps() { return gaps; }
    public void setGaps(String s) { gaps = Integer.parseInt(s.trim()); }
    public int getAlignLength() { return alignLength; }
    public void setAlignLength(String s) { alignLength = Integer.parseInt(s.trim()); }
    public String getQuerySequence() { return querySequence; }
    /**
     * Unlike the numeric setters this keeps the text untrimmed, so no alignment column is lost.
     */
    public void setQuerySequence(String s) { querySequence = s; }
    public String getHitSequence() { return hitSequence; }
    public void setHitSequence(String s) { hitSequence = s; }
    public String getMidline() { return midline; }
    public void setMidline(String s) { midline = s; }
}
