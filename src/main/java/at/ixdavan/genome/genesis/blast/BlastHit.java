package at.ixdavan.genome.genesis.blast;

import java.util.Vector;

/**
 * A hit of a BLAST iteration with its HSPs in file order, the best first. The setters take the
 * element text of the BLAST XML.
 */
public class BlastHit
{
    private int number;
    private String id;
    private String definition;
    private String accession;
    private int length;
    /**
     * Holds BlastHSP objects only; getHsp casts them back.
     */
    private Vector hsps = new Vector();

    public int getNumber() { return number; }
    public void setNumber(String s) { number = Integer.parseInt(s.trim()); }
    public String getId() { return id; }
    public void setId(String s) { id = s; }
    public String getDefinition() { return definition; }
    public void setDefinition(String s) { definition = s; }
    public String getAccession() { return accession; }
    public void setAccession(String s) { accession = s; }
    /**
     * @return the length of the hit sequence
     */
    public int getLength() { return length; }
    public void setLength(String s) { length = Integer.parseInt(s.trim()); }

    public void addHsp(BlastHSP hsp) { hsps.add(hsp); }
    public int getHspCount() { return hsps.size(); }
    /**
     * An index outside 0 to count-1 throws ArrayIndexOutOfBoundsException.
     */
    public BlastHSP getHsp(int i) { return (BlastHSP) hsps.get(i); }

    /**
     * @return the length of the hit sequence the best HSP covers
     */
    public int getHitLength() {
        // abs covers hits where hitFrom > hitTo. Ends are inclusive, so 100..51 gives 50. Throws
        // when the hit has no HSP.
        return Math.abs(getHsp(0).getHitTo() - getHsp(0).getHitFrom()) + 1;
    }

    /**
     * @return the alignment length of the best HSP
     */
    public int getAlignLength() { return getHsp(0).getAlignLength(); }

    /**
     * @return the E-value of the best HSP
     */
    public double getEValue() { return getHsp(0).getEValue(); }
}
