package at.ixdavan.genome.genesis.motif;

/**
 * The letters of a sequence alphabet and their codes: the i-th letter has code i, any other
 * letter (N, gaps) has code size.
 */
public class Alphabet {
    /** The number of letters. */
    public int size;

    /** The letters by code, followed by the character printed for code size. */
    public String letters;

    /**
     * Creates an alphabet.
     *
     * @param letters the letters, upper case
     * @param unknown the character printed for letters outside the alphabet, null for "N"
     */
    public Alphabet(String letters, String unknown) {
        size = letters.length();
        // The unknown character sits at index size, so letters.charAt(code) works for every code
        // from 0 to size.
        this.letters = letters + ((unknown == null) ? "N" : unknown);
    }

    /**
     * @param letter a letter, upper or lower case
     * @return its code, size for a letter outside the alphabet
     */
    public int code(char letter) {
        // Lower case maps to upper case. The unknown character itself is also found at index size.
        // With "ACGT" and null: 'g' gives 2, 'n' gives 4.
        int code = letters.indexOf(Character.toUpperCase(letter));
        return (code < 0) ? size : code;
    }
}
