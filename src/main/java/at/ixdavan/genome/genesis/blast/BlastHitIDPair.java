package at.ixdavan.genome.genesis.blast;

/**
 * The ids and scores of one BLAST hit of a query, as written to and read from a ".results.txt"
 * file.
 */
public class BlastHitIDPair
{
    private String nucleotideId;
    private String proteinId;
    private double eValue;
    private int length;
    private String description;
    private int hspCount;
    /**
     * Null for a pair read from a results file. Check it before reading HSP details; the other
     * fields hold the summary.
     */
    private BlastHSP hsp;

    /**
     * @param nucleotideId the hit's nucleotide id
     * @param proteinId the hit's protein id
     * @param eValue the E-value of the best HSP
     * @param length the hit length
     * @param description the hit description
     * @param hspCount the number of HSPs
     * @param hsp the best HSP, or null when read from a results file
     */
    public BlastHitIDPair(String nucleotideId, String proteinId, double eValue, int length,
            String description, int hspCount, BlastHSP hsp) {
        this.nucleotideId = nucleotideId;
        this.proteinId = proteinId;
        this.eValue = eValue;
        this.length = length;
        this.description = description;
        this.hspCount = hspCount;
        this.hsp = hsp;
    }

    public String getNucleotideId() { return nucleotideId; }
    public String getProteinId() { return proteinId; }
    public double getEValue() { return eValue; }
    public int getLength() { return length; }
    public String getDescription() { return description; }
    public int getHspCount() { return hspCount; }
    public BlastHSP getHsp() { return hsp; }
}
