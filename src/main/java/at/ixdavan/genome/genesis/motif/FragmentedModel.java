package at.ixdavan.genome.genesis.motif;

import at.ixdavan.genome.util.swing.LogWindow;

/**
 * The product-multinomial model of a motif: letter counts for each of its columns, taken from the
 * sites added, against the background letter frequencies of the sequence set. The probability of
 * letter r in column j is (c[j][r] + pseudoCount * p[r]) / (sites + pseudoCount). Columns outside
 * the mask are not modelled; they count as background.
 */
public class FragmentedModel {
    /** The number of columns. */
    public int width;

    /** The number of modelled columns. */
    public int columnCount;

    private boolean[] mask;
    private Alphabet alphabet;
    private double pseudoCount;
    private int[] letterCounts;
    private double[] background;
    private int[][] counts;
    private int sites;

    /**
     * Creates a model without sites.
     *
     * @param mask the modelled columns, null for all
     * @param width the number of columns
     * @param pseudoCount the total pseudocount of a column
     * @param letterCounts the letter counts of the sequence set, by code (size + 1 slots)
     * @param alphabet the alphabet
     */
    public FragmentedModel(boolean[] mask, int width, double pseudoCount, int[] letterCounts, Alphabet alphabet) {
        this.mask = mask;
        this.width = width;
        this.pseudoCount = pseudoCount;
        this.letterCounts = letterCounts;
        this.alphabet = alphabet;
        // Each column has size + 1 slots, so addSite can also count the unknown code size.
        counts = new int[width][alphabet.size + 1];
        for (int j = 0; j < width; j++) {
            columnCount += modelled(j) ? 1 : 0;
        }
        // total includes the unknown-letter slot. So with A, C, G, T and N at 20 each, every
        // background frequency is 0.2 and they sum below 1. A total of 0 makes every frequency
        // NaN.
        int total = 0;
        for (int count : letterCounts) {
            total += count;
        }
        background = new double[alphabet.size];
        for (int r = 0; r < alphabet.size; r++) {
            background[r] = (double) letterCounts[r] / total;
        }
    }

    private boolean modelled(int column) {
        return (mask == null) || mask[column];
    }

    private double probability(int column, int letter) {
        // With pseudoCount 1, background 0.25, 3 sites and a count of 2: (2 + 0.25) / (3 + 1) =
        // 0.5625.
        return (counts[column][letter] + pseudoCount * background[letter]) / (sites + pseudoCount);
    }

    /**
     * Adds the letters of a site to the counts.
     *
     * @param residues the codes of a sequence
     * @param start the 0-based start of the site
     */
    public void addSite(char[] residues, int start) {
        for (int j = 0; j < width; j++) {
            // Needs codes, not letters, and start + width at most the sequence length. removeSite
            // must only take back a site that was added, or counts go negative.
            counts[j][residues[start + j]]++;
        }
        sites++;
    }

    /**
     * Takes the letters of a site out of the counts.
     *
     * @param residues the codes of a sequence
     * @param start the 0-based start of the site
     */
    public void removeSite(char[] residues, int start) {
        for (int j = 0; j < width; j++) {
            counts[j][residues[start + j]]--;
        }
        sites--;
    }

    /**
     * @param residues the codes of a sequence
     * @param start the 0-based start of a window
     * @return how much likelier the window is under the model than under the background; 0 for a
     *         window holding a letter outside the alphabet
     */
    public double likelihoodRatio(char[] residues, int start) {
        double ratio = 1.0;
        for (int j = 0; j < width; j++) {
            int r = residues[start + j];
            // One unknown letter makes the whole window impossible, whatever earlier columns gave.
            if (r == alphabet.size) {
                return 0.0;
            }
            // An unmodelled column adds no factor, so it counts as background.
            if (modelled(j)) {
                ratio *= probability(j, r) / background[r];
            }
        }
        return ratio;
    }

    /**
     * @param columnCounts letter counts of a column of sites
     * @param column a column of the model
     * @return how much likelier the letters are under that column than under the background
     */
    public double columnLikelihood(int[] columnCounts, int column) {
        double ratio = 1.0;
        for (int r = 0; r < alphabet.size; r++) {
            // Only the alphabet's letters are used; a count in slot size is ignored.
            ratio *= Math.pow(probability(column, r) / background[r], columnCounts[r]);
        }
        return ratio;
    }

    /**
     * The log-likelihood (bits) of the sequence set: the letters of the sites in the modelled
     * columns under the model, all other letters of the alphabet under the background. Less
     * SequenceSet.informationContent() it is the log-likelihood ratio of the motif.
     *
     * @return the log-likelihood in bits
     */
    public double logLikelihood() {
        double sum = 0.0;
        for (int r = 0; r < alphabet.size; r++) {
            // rest is the number of letter-r occurrences outside the modelled site columns. Those
            // occurrences are scored under the background.
            int rest = letterCounts[r];
            for (int j = 0; j < width; j++) {
                if (modelled(j)) {
                    rest -= counts[j][r];
                    // Skipping zero counts keeps 0 × log 0 (NaN) out when pseudoCount is 0.
                    if (counts[j][r] > 0) {
                        sum += counts[j][r] * Math.log(probability(j, r));
                    }
                }
            }
            // The same guard for a letter with background 0.
            if (rest > 0) {
                sum += rest * Math.log(background[r]);
            }
        }
        // Natural log to bits.
        return sum / Math.log(2);
    }

    /**
     * Prints the letter counts of each column and its most frequent letter.
     *
     * @param log the log
     */
    public void print(LogWindow log) {
        String line = "POS";
        for (int r = 0; r < alphabet.size; r++) {
            line += "\t" + alphabet.letters.charAt(r);
        }
        log.AppendText(line + "\tCONSENSUS");
        for (int j = 0; j < width; j++) {
            line = String.valueOf(j + 1);
            int best = 0;
            for (int r = 0; r < alphabet.size; r++) {
                line += "\t" + counts[j][r];
                // Strict > keeps the lowest code on ties. A column with no counts shows letter 0.
                best = (counts[j][r] > counts[j][best]) ? r : best;
            }
            // An unmodelled column shows '-' instead of a consensus letter.
            log.AppendText(line + "\t" + (modelled(j) ? alphabet.letters.charAt(best) : '-'));
        }
    }
}
