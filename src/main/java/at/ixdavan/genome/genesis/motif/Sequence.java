package at.ixdavan.genome.genesis.motif;

/**
 * A sequence of a SequenceSet as letter codes of its Alphabet.
 */
public class Sequence {
    /** The number of residues. */
    public int length;

    /** The residues as codes 0..alphabet.size (size for letters outside the alphabet). */
    public char[] residues;

    /** The same codes as residues. */
    public char[] codes;

    private int index;

    /**
     * Codes a sequence.
     *
     * @param index the row of the sequence in its set
     * @param alphabet the alphabet
     * @param sequence the letters
     */
    public Sequence(int index, Alphabet alphabet, String sequence) {
        this.index = index;
        length = sequence.length();
        residues = new char[length];
        for (int i = 0; i < length; i++) {
            // Letters outside the alphabet get code size. A char holds any code.
            residues[i] = (char) alphabet.code(sequence.charAt(i));
        }
        // codes and residues are one array; a write through either is seen by both.
        codes = residues;
    }

    /** @return the name, "seq" and the 1-based row */
    public String getName() {
        // Row 0 is named "seq1".
        return "seq" + (index + 1);
    }
}
