package at.ixdavan.genome.marsclient;

import at.ixdavan.genome.marsclient.test.TestClient;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

/**
 * Starts TestClient by its main and plays its user: logs in with the password given, checks the
 * first transformed rawbioassay of "Time course", imports it, saves it to the file given and
 * closes the Explorer, which ends the program. Run by MarsStandInJobsTest in its own JVM, as
 * TestClient ends with System.exit.
 *
 * @param args the password and the file to save to
 */
public class TestClientDriver {
    public static void main(String[] args) throws Exception {
        // The user runs on a thread of its own, started before TestClient.main, because the
        // windows it works on only appear once main has run and it must wait for them while main
        // goes on.
        Thread user = new Thread(() -> {
            try {
                Explorer explorer = (Explorer) find(Explorer.class);
                MarsStandInJobsTest.connect(explorer, ServerConnection.getInstance().getServerURL(), args[0]);
                MarsStandInJobsTest.select(explorer, "Time course");
                // The check is set on the event dispatch thread and waited for, so the row is
                // checked before the import button is clicked.
                SwingUtilities.invokeAndWait(() -> explorer.transformedTable.setValueAt(Boolean.TRUE, 0, 0));
                // invokeLater rather than invokeAndWait: if the click shows the file chooser as a
                // modal dialog, invokeAndWait would not return until it closed, and this thread
                // could then never answer it.
                SwingUtilities.invokeLater(() -> explorer.importTransformedButton.doClick());
                JFileChooser chooser = (JFileChooser) find(JFileChooser.class);
                File file = new File(args[1]);
                SwingUtilities.invokeAndWait(() -> {
                    chooser.setSelectedFile(file);
                    chooser.approveSelection();
                });
                SwingUtilities.invokeLater(() -> explorer.dispose());
            } catch (Throwable e) {
                e.printStackTrace();
                System.exit(1);
            }
        });
        // A daemon, so this thread alone does not keep the JVM alive if TestClient ends first.
        user.setDaemon(true);
        user.start();
        TestClient.main(args);
    }

    /** Waits for a showing component of a class. */
    private static Component find(Class<?> type) throws InterruptedException {
        // 600 rounds of 50 ms: gives up after about 30 seconds.
        for (int i = 0; i < 600; i++) {
            for (Window window : Window.getWindows()) {
                // Window.getWindows also lists hidden and disposed windows, so only showing ones
                // are searched.
                Component found = window.isShowing() ? find(window, type) : null;
                if (found != null) {
                    return found;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + type.getName() + " shown");
    }

    /**
     * Depth first in component order; the component itself counts, and the first match wins.
     */
    private static Component find(Component component, Class<?> type) {
        if (type.isInstance(component)) {
            return component;
        }
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                Component found = find(child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
