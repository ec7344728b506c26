package at.ixdavan.genome.go;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Fisher's exact test on a 2x2 table worked out by hand: cells 0,3 / 4,3 give row 1 = 3,
 * column 1 = 4, total 10, so P(a) = C(3,a)C(7,4-a)/C(10,4) = 35, 105, 63, 7 (/210) for a = 0..3.
 */
public class FishersExactTestTest {

    @Test
    public void oneAndTwoSidedPValues() {
        // Arguments are the cells row by row, a, b / c, d. The margins stay fixed while a varies
        // from 0 to min(row 1, column 1) = 3.
        FishersExactTest test = new FishersExactTest();
        // Left tail: only a = 0, 35/210.
        assertEquals(35.0 / 210, test.getPValue(0, 3, 4, 3, FishersExactTest.MODE_LEFT), 1e-9);
        // Right tail: every table, 1.
        assertEquals(1.0, test.getPValue(0, 3, 4, 3, FishersExactTest.MODE_RIGHT), 1e-9);
        // Two-sided: tables no more likely than a = 0, i.e. a = 0 and a = 3, (35 + 7)/210.
        assertEquals(42.0 / 210, test.getPValue(0, 3, 4, 3, FishersExactTest.MODE_TWO_SIDED), 1e-9);
        // Cells 3,0 / 1,6: right tail is only a = 3, 7/210.
        assertEquals(7.0 / 210, test.getPValue(3, 0, 1, 6, FishersExactTest.MODE_RIGHT), 1e-9);
    }
}
