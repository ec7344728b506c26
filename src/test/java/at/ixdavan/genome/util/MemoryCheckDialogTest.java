/*
 * Checks MemoryCheckDialog through its main and through checkMemory, finding the dialog by polling
 * the showing windows. A small need makes checkMemory return true at once. A huge need blocks the
 * calling thread in the dialog, so a helper thread finds the dialog and clicks Abort, and
 * checkMemory then returns false.
 */
package at.ixdavan.genome.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

/**
 * The memory warning, by its main and through checkMemory. Needs a display.
 */
public class MemoryCheckDialogTest {

    @Before
    public void needsDisplay() {
        // Runs before each test, so both tests are skipped without a display.
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
    }

    @After
    public void closeWindows() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }

    /**
     * Polls up to 200 times at 50 ms, about 10 s. It returns null if no dialog is showing by then,
     * and the caller then fails on that null.
     */
    private static MemoryCheckDialog waitForDialog() throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof MemoryCheckDialog && w.isShowing()) {
                    return (MemoryCheckDialog) w;
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    /**
     * Searches depth first through nested containers and returns the first button with exactly
     * this text, or null.
     */
    private static AbstractButton button(Container c, String text) {
        for (Component child : c.getComponents()) {
            if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
                return (AbstractButton) child;
            }
            if (child instanceof Container && button((Container) child, text) != null) {
                return button((Container) child, text);
            }
        }
        return null;
    }

    /**
     * A MemoryConsumer that needs a fixed number of bytes and has no parent frame.
     */
    private static MemoryConsumer needing(final long bytes) {
        return new MemoryConsumer() {
            public long getRequiredMemory() {
                return bytes;
            }

            public JFrame getParentFrame() {
                return null;
            }

            public String getDescriptionOfOperation(boolean detailed) {
                return "test";
            }
        };
    }

    @Test
    public void mainShowsTheDialog() throws Exception {
        MemoryCheckDialog.main(new String[0]);
        assertNotNull(waitForDialog());
    }

    @Test
    public void checkMemoryAsksOnlyWhenMemoryIsShort() throws Exception {
        // One byte is within any free memory, so this returns true without a dialog and without
        // blocking the test thread.
        assertTrue(MemoryCheckDialog.checkMemory(needing(1)));
        new Thread(() -> {
            try {
                MemoryCheckDialog dialog = waitForDialog();
                // The click is queued onto the event thread rather than made from this helper
                // thread.
                SwingUtilities.invokeLater(() -> button(dialog.getContentPane(), "Abort").doClick());
            } catch (InterruptedException e) {
                // the test then blocks and fails on its timeout
            }
        }).start();
        // Long.MAX_VALUE / 2 bytes is far above any heap, so the dialog shows and blocks here
        // until the helper's Abort makes checkMemory return false.
        assertFalse(MemoryCheckDialog.checkMemory(needing(Long.MAX_VALUE / 2)));
    }
}
