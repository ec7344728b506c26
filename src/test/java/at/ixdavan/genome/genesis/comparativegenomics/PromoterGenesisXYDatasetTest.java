/*
 * Checks that PromoterGenesisXYDataset turns a vector of counts into one series whose x is the
 * item index and whose y is the count.
 */
package at.ixdavan.genome.genesis.comparativegenomics;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

/**
 * The dataset of the dinucleotide plot: the counts over the promoter positions.
 */
public class PromoterGenesisXYDatasetTest {

    @Test
    public void plotsTheCountsOverThePositions() {
        // With counts 4, 0, 7, the third item lies at x 2 and y 7, and getYValue returns the same
        // count as a Number.
        PromoterGenesisXYDataset dataset = new PromoterGenesisXYDataset(new Vector(Arrays.asList(4, 0, 7)));

        assertEquals(1, dataset.getSeriesCount());
        assertEquals(3, dataset.getItemCount(0));
        assertEquals(2.0, dataset.getX(0, 2), 0);
        assertEquals(7.0, dataset.getY(0, 2), 0);
        assertEquals(7, dataset.getYValue(0, 2).intValue());
    }
}
