package at.ixdavan.genome.genesis.cluster;

import static org.junit.Assert.assertEquals;

import at.ixdavan.genome.util.FloatMatrix;

import org.junit.Test;

/**
 * The Mahalanobis distance on known covariance matrices.
 */
public class ExpressionMatrixTest {

    @Test
    public void diagonalCovarianceWeighsEachAxisByItsVariance() {
        FloatMatrix covariance = new FloatMatrix(new float[][] {{250f, 0f}, {0f, 0.2f}});
        // sqrt(0 / 250 + 19.8^2 / 0.2) = sqrt(1960.2)
        assertEquals(44.274, ExpressionMatrix.mahalanobisDistance(new float[] {70f, 80f},
            new float[] {70f, 60.2f}, covariance), 0.001);
    }

    @Test
    public void correlatedCovarianceIsInverted() {
        FloatMatrix covariance = new FloatMatrix(new float[][] {{2f, 1f}, {1f, 2f}});
        // The inverse is [[2, -1], [-1, 2]] / 3, so d^2 is 2 / 3 for (1, 0) and 2 for (1, -1).
        assertEquals(Math.sqrt(2.0 / 3.0), ExpressionMatrix.mahalanobisDistance(new float[] {1f, 0f},
            new float[] {0f, 0f}, covariance), 1e-6);
        assertEquals(Math.sqrt(2.0), ExpressionMatrix.mahalanobisDistance(new float[] {1f, -1f},
            new float[] {0f, 0f}, covariance), 1e-6);
    }
}
