/*
 * JUnit tests for ClusterClientFactory, one for each way of getting a client: credentials only,
 * credentials plus an explicit endpoint URL, and credentials plus a cluster name. Each test
 * expects a non-null client that reports the "NCBI-BLAST" capability, and any caught exception
 * fails the test through assertNull.
 */
package at.ixdavan.genome.clusterclient.test;

import at.ixdavan.genome.clusterclient.ClusterClientFactory;
import at.ixdavan.genome.clusterclient.ClusterClientInterface;
import at.ixdavan.genome.clusterclient.exception.ClusterServiceException;

import java.net.MalformedURLException;
import java.net.URL;

import junit.framework.TestCase;
import junit.textui.TestRunner;

/**
 * Test class for the {@link ClusterClientFactory}
 */
public class ClusterClientFactoryTest extends TestCase {

    /**
     * Replaced by a new factory in setUp before each test.
     */
    ClusterClientFactory factory_ = null;

    public static void main(String[] args) {
        TestRunner.run(ClusterClientFactoryTest.class);
    }


  
    /**
     * Test method for {@link at.ixdavan.genome.clusterclient.ClusterClientFactory#getInstance(java.lang.String, java.lang.String)}.
     * 
     * test the most simple version of this method
     */
    public void testGetInstanceStringString() {
        try {
            // No endpoint is passed here, so the factory picks which cluster to use.
            ClusterClientInterface cluster= factory_.getInstance("cluster","PASSWORD");
            assertNotNull(cluster);
            // Checks more than construction: the returned client must report "NCBI-BLAST" among
            // its capabilities.
            assertTrue(cluster.hasCapability("NCBI-BLAST"));
        } catch (ClusterServiceException e) {
            e.printStackTrace();
            assertNull(e);
        }
        
    }


    /**
     * Test method for {@link at.ixdavan.genome.clusterclient.ClusterClientFactory#getInstance(java.lang.String, java.lang.String, java.net.URL)}.
     */
    public void testGetInstanceStringStringURL() {
        try {
            // Building the URL can throw MalformedURLException, which is why this test catches it
            // as well.
            ClusterClientInterface cluster= factory_.getInstance("cluster","PASSWORD", new URL("https://cluster-host.example/csaxis/services/Cluster"));
            assertNotNull(cluster);
            assertTrue(cluster.hasCapability("NCBI-BLAST"));
        } catch (ClusterServiceException e) {
            e.printStackTrace();
            assertNull(e);
        } catch (MalformedURLException e) {

            e.printStackTrace();
            assertNull(e);
        }
        
    }


    /**
     * Test method for {@link at.ixdavan.genome.clusterclient.ClusterClientFactory#getInstanceByName(java.lang.String, java.lang.String, java.lang.String)}.
     */
    public void testGetInstanceByName() {
        try {
            // Selects the cluster by the name "mcluster" instead of by URL.
            ClusterClientInterface cluster= factory_.getInstanceByName("cluster","PASSWORD", "mcluster");
            assertNotNull(cluster);
            assertTrue(cluster.hasCapability("NCBI-BLAST"));
        } catch (ClusterServiceException e) {
            e.printStackTrace();
            assertNull(e);
        }
        
    }


    /**
     * Runs before each test method, so no factory state carries over from one test to the next.
     */
    @Override
	protected void setUp() throws Exception {
        super.setUp();
        factory_ = new ClusterClientFactory();
    }

}
