/*
 * Drives the MARS Explorer against one MarsServer, which is started on a free port before the
 * first test and shared by all tests in the class. Swing components are touched inside
 * SwingUtilities.invokeAndWait, so the test thread waits until the event thread has done each
 * step. The static helpers connect and select are also used by TestClientDriver. Every window is
 * disposed after each test. The TestClient case runs TestClientDriver in a child JVM and compares
 * the file it saves.
 */
package at.ixdavan.genome.marsclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import at.ixdavan.genome.genesis.Genesis;
import at.ixdavan.genome.genesis.ProgramProperties;
import at.ixdavan.genome.genesis.cluster.ExpressionMatrix;
import at.ixdavan.genome.marsclientaxis.generated.SubexperimentDTO;
import at.ixdavan.genome.marsservice.standin.MarsServer;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Enumeration;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The MARS client's jobs against the stand-in server, started on a free port: logging in,
 * browsing and importing a subexperiment into Genesis, importing a transformed rawbioassay with
 * TestClient, and a wrong password. Needs a display (the build runs under xvfb-run).
 */
public class MarsStandInJobsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static MarsServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 asks for any free port; getEndpoint then gives the URL with the port actually
        // bound.
        server = MarsServer.start(0);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    @After
    public void closeWindows() throws Exception {
        // Disposing every window, the Genesis frame included, keeps one test's windows from still
        // showing in the next.
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }

    /** Types the server and the password into the Explorer and connects. */
    static void connect(Explorer explorer, String endpoint, String password) throws Exception {
        // The fields are filled and the button clicked in one event-thread task. The tests assert
        // right after this returns, so they rely on the connection and the tree filling happening
        // within the click.
        SwingUtilities.invokeAndWait(() -> {
            explorer.serverField.setText(endpoint);
            explorer.userField.setText("guest");
            explorer.passwordField.setText(password);
            explorer.connectButton.doClick();
        });
    }

    /** Selects the tree node of the given name. */
    static DefaultMutableTreeNode select(Explorer explorer, String name) throws Exception {
        for (Enumeration<?> e = explorer.root.depthFirstEnumeration(); e.hasMoreElements();) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
            if (node.toString().equals(name)) {
                SwingUtilities.invokeAndWait(() -> explorer.tree.setSelectionPath(new TreePath(node.getPath())));
                return node;
            }
        }
        // Reached only when no node has the name.
        throw new AssertionError("no node " + name);
    }

    @Test
    public void importSubexperimentIntoGenesis() throws Exception {
        // Without a display the test is skipped, not failed.
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        // Clearing the matrix first means the poll below can only find the matrix made by this
        // import.
        ProgramProperties.getInstance().setExpressionMatrix(null);
        // A one-element array lets the lambda hand the Explorer back to the test thread.
        Explorer[] explorer = new Explorer[1];
        SwingUtilities.invokeAndWait(() -> {
            Genesis genesis = new Genesis();
            genesis.setVisible(true);
            explorer[0] = new Explorer(genesis, null, null);
            explorer[0].setVisible(true);
        });
        connect(explorer[0], server.getEndpoint(), "mars");
        assertEquals("Heat shock, Cold shock", explorer[0].root.getChildAt(0) + ", " + explorer[0].root.getChildAt(1));

        DefaultMutableTreeNode subexperiment = select(explorer[0], "Time course");
        // A node's user object is a TreeNodeContent that wraps the DTO; "Time course" has id 11.
        assertEquals(Long.valueOf(11), ((SubexperimentDTO) ((TreeNodeContent) subexperiment.getUserObject()).getContent()).getId());
        assertEquals("control, heat 15 min", subexperiment.getChildAt(0) + ", " + subexperiment.getChildAt(1));
        assertEquals(1, explorer[0].transformedTable.getRowCount());
        assertEquals(2, ((DefaultMutableTreeNode) subexperiment.getChildAt(1)).getChildCount());
        assertTrue(explorer[0].importButton.isEnabled());

        SwingUtilities.invokeAndWait(() -> explorer[0].importButton.doClick());
        ExpressionMatrix matrix = null;
        // Polls up to 200 times at 50 ms, about 10 s. If no matrix appears, matrix stays null and
        // getGeneCount below throws a NullPointerException.
        for (int i = 0; i < 200 && (matrix = ProgramProperties.getInstance().getExpressionMatrix()) == null; i++) {
            Thread.sleep(50);
        }
        assertEquals(5, matrix.getGeneCount());
        // Four experiments, two from each class in class order: control_A and control_B, then
        // heat15_A and heat15_B.
        assertEquals(4, matrix.getExperimentCount());
        assertEquals("control_A control_B heat15_A heat15_B", matrix.getExperimentName(0) + " " + matrix.getExperimentName(1)
            + " " + matrix.getExperimentName(2) + " " + matrix.getExperimentName(3));
        // heat15_B lists its genes in reverse order: its values are joined by MARSID
        assertEquals("YAL005C", matrix.getAnnotation(0, 0));
        assertEquals(4000f, matrix.getValue(0, 3), 0f);
        assertEquals("YJL052W", matrix.getAnnotation(0, 4));
        assertEquals(8800f, matrix.getValue(4, 0), 0f);
        assertEquals(4600f, matrix.getValue(4, 3), 0f);
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        Explorer[] explorer = new Explorer[1];
        SwingUtilities.invokeAndWait(() -> {
            explorer[0] = new Explorer(new Genesis(), null, null);
        });
        connect(explorer[0], server.getEndpoint(), "wrong");
        // On a refused login the status label carries the server's message after a fixed prefix,
        // the tree stays empty and import stays disabled.
        assertEquals("Connection to MARS failed: Wrong user name or password", explorer[0].statusLabel.getText());
        assertEquals(0, explorer[0].root.getChildCount());
        assertFalse(explorer[0].importButton.isEnabled());
    }

    @Test
    public void testClientSavesTransformedRawbioassay() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        File saved = new File(folder.getRoot(), "heat.txt");
        // The child JVM uses this JVM's java program and class path. It gets the endpoint as the
        // system property mars.server, and inheritIO puts its output into the test log.
        Process client = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-cp", System.getProperty("java.class.path"), "-Dmars.server=" + server.getEndpoint(),
            TestClientDriver.class.getName(), "mars", saved.getPath()).inheritIO().start();
        // The driver exits with 1 on any error, so 0 means the whole user sequence ran.
        assertEquals(0, client.waitFor());
        // The data file is named relative to the working directory, so the test must run from the
        // project root. The saved file must match it exactly.
        assertEquals(new String(Files.readAllBytes(new File("stubs/src/main/resources/marsdata/transformed/heat_vs_control.txt").toPath())),
            new String(Files.readAllBytes(saved.toPath())));
    }
}
