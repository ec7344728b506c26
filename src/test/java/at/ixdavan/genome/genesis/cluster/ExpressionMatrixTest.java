package at.ixdavan.genome.genesis.cluster;

import static org.junit.Assert.assertEquals;

import at.ixdavan.genome.util.FloatMatrix;

import org.junit.Test;

/**
 * The Mahalanobis distance on a known covariance matrix.
 */
public class ExpressionMatrixTest {

    @Test
    public void correlatedCovarianceIsInverted() {
        // The 1s off the diagonal matter: a variance-only distance would give 1 / √2 for (1, 0),
        // not √(2 / 3).
        FloatMatrix covariance = new FloatMatrix(new float[][] {{2f, 1f}, {1f, 2f}});
        // The inverse is [[2, -1], [-1, 2]] / 3, so d^2 is 2 / 3 for (1, 0) and 2 for (1, -1).
        assertEquals(Math.sqrt(2.0 / 3.0), ExpressionMatrix.mahalanobisDistance(new float[] {1f, 0f},
            new float[] {0f, 0f}, covariance), 1e-6);
        // The Euclidean length is the same √2 for (1, 1), but that vector runs along the
        // correlation and gives only √(2 / 3).
        assertEquals(Math.sqrt(2.0), ExpressionMatrix.mahalanobisDistance(new float[] {1f, -1f},
            new float[] {0f, 0f}, covariance), 1e-6);
    }
}
