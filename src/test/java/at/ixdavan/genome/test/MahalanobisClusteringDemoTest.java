/*
 * Runs the MahalanobisClusteringTest demo's constructor with System.out redirected to a buffer,
 * then checks the captured text for fixed centroid and distance values.
 */
package at.ixdavan.genome.test;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * The Mahalanobis clustering demo prints its centroids and distances.
 */
public class MahalanobisClusteringDemoTest {

    @Test
    public void printsCentroidsAndDistances() {
        // The original stream is restored in finally, even if the demo throws, so later output
        // still reaches the console.
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            new MahalanobisClusteringTest();
        } finally {
            System.setOut(out);
        }
        String printed = buffer.toString();
        // Each check passes the whole output as its message, so a failure shows what was printed.
        // "826." and "19.8" are prefixes, so later digits may vary.
        assertTrue(printed, printed.contains("Centre of cluster1: 70.0, 60.2"));
        assertTrue(printed, printed.contains("Distance from cluster1 to point: 44.27"));
        assertTrue(printed, printed.contains("Distance from cluster2 to point: 826."));
        assertTrue(printed, printed.contains("Euclidian distance from centre1 to point: 19.8"));
    }
}
