/*
 * Checks the building blocks of motif finding: letter codes from an Alphabet, FragmentedModel site
 * counts weighed against background frequencies, a Heap keyed by integers, and TranscriptionFactor
 * scores from the factor library. Each expected value is worked out by hand in the comment beside
 * it, using log base 2 where the model gives log-likelihoods.
 */
package at.ixdavan.genome.genesis.motif;

import static org.junit.Assert.assertEquals;

import at.ixdavan.genome.util.swing.LeafInfo;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

/**
 * The rules of the motif model the sampler runs on and of the factor matrices the PWM scan uses.
 */
public class MotifModelTest {

    /**
     * Computes a base-2 log as a ratio of natural logs, matching the base of the model's
     * logLikelihood.
     */
    private static double log2(double x) {
        return Math.log(x) / Math.log(2);
    }

    @Test
    public void modelCountsSitesWithPseudocountsAgainstBackground() {
        Alphabet alphabet = new Alphabet("ACGT", null);
        // Letters are coded in the order of the alphabet string, and any other letter gets the
        // next code, 4, which maps back to N.
        assertEquals(2, alphabet.code('g'));
        assertEquals(4, alphabet.code('N'));
        assertEquals('N', alphabet.letters.charAt(4));
        char[] residues = new Sequence(0, alphabet, "ACGTACGTAN").residues;
        // Background A 0.4, C 0.2, G 0.2, T 0.2 (N counts into the total only).
        int[] letterCounts = {4, 2, 2, 2, 0};
        // With no sites, the log-likelihood is that of all residues under the background: four A
        // at 0.4 plus two each of C, G and T at 0.2.
        double background = 4 * log2(0.4) + 6 * log2(0.2);
        // A model two columns wide with no column mask.
        FragmentedModel model = new FragmentedModel(null, 2, 1.0, letterCounts, alphabet);
        assertEquals(background, model.logLikelihood(), 1e-9);

        model.addSite(residues, 0);
        // q(A at 1) = (1 + 0.4) / 2 = 0.7 and q(C at 2) = (1 + 0.2) / 2 = 0.6.
        assertEquals(0.7 / 0.4 * 0.6 / 0.2, model.likelihoodRatio(residues, 4), 1e-9);
        // Letters absent from a column keep their pseudocount: q(G at 1) = q(T at 2) = 0.1.
        assertEquals(0.5 * 0.5, model.likelihoodRatio(residues, 2), 1e-9);
        // The window at 8 holds A then N, and its ratio is expected to be zero.
        assertEquals(0.0, model.likelihoodRatio(residues, 8), 0.0);
        // After one site is added, the log-likelihood rises above the background by exactly log2
        // of that site's own ratio.
        assertEquals(log2(0.7 / 0.4 * 0.6 / 0.2), model.logLikelihood() - background, 1e-9);
        // A count vector holding one A in column 0 gives that column's factor alone, 0.7 / 0.4.
        assertEquals(0.7 / 0.4, model.columnLikelihood(new int[] {1, 0, 0, 0}, 0), 1e-9);

        model.removeSite(residues, 0);
        // Removing the only site brings the window back to ratio 1, so every addSite must be
        // paired with a removeSite.
        assertEquals(1.0, model.likelihoodRatio(residues, 4), 1e-9);

        // The mask keeps the first column and drops the second, leaving one column, so the ratio
        // is the A column's factor alone.
        FragmentedModel masked = new FragmentedModel(new boolean[] {true, false}, 2, 1.0, letterCounts, alphabet);
        masked.addSite(residues, 0);
        assertEquals(1, masked.columnCount);
        assertEquals(0.7 / 0.4, masked.likelihoodRatio(residues, 4), 1e-9);
    }

    @Test
    public void heapExtractsItemsInKeyOrderThenMinusOne() {
        Heap heap = new Heap(5, 3);
        int[] keys = {4, 1, 3, 0, 2};
        for (int i = 0; i < keys.length; i++) {
            heap.insert(i, keys[i]);
        }
        // Inserting item 2 again with key 5 replaces its key instead of adding a duplicate.
        // Extraction then gives items 3, 1, 4, 0, 2 for keys 0, 1, 2, 4, 5, and -1 once the heap
        // is empty.
        heap.insert(2, 5);
        for (int item : new int[] {3, 1, 4, 0, 2, -1}) {
            assertEquals(item, heap.extractMin());
        }
    }

    @Test
    public void factorScoresAreScaledFromLowestToHighestSum() {
        TranscriptionFactor factor = new TranscriptionFactor(null);
        factor.load("CREB");
        assertEquals(8, factor.length);
        // The offset 1 skips the leading x. TGACGTCA gets the top score of 1 and GTCATGAC the
        // bottom score of 0, so scores are scaled between the lowest and highest column sums.
        assertEquals(1.0, factor.score("xTGACGTCA", 1), 1e-9);
        assertEquals(0.0, factor.score("GTCATGAC", 0), 1e-9);
        // A letter outside ACGT counts as the lowest of its column.
        assertEquals(7.0 / 8.0, factor.score("TGACGTCN", 0), 1e-9);

        // Child 1 of the library tree is a group node, and its child 1 is the CREB leaf. That
        // leaf's system info holds the same key that was passed to load above.
        DefaultMutableTreeNode bzip = (DefaultMutableTreeNode) TranscriptionFactor.libraryTree().getChildAt(1);
        LeafInfo creb = (LeafInfo) ((DefaultMutableTreeNode) bzip.getChildAt(1)).getUserObject();
        assertEquals("CRE (CREB)", creb.toString());
        assertEquals(10, creb.getType());
        assertEquals("CREB", creb.getSystemInfo().get(0));
    }
}
