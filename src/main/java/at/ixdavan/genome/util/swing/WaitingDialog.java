package at.ixdavan.genome.util.swing;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

/**
 * A small window with a message and a running bar, shown while a long task works; stop() and
 * dispose() close it.
 */
public class WaitingDialog extends JDialog {

    private JProgressBar bar = new JProgressBar();

    /**
     * Shows the window at once (not modal).
     * @param owner the window it belongs to
     * @param message what is being done
     */
    public WaitingDialog(Frame owner, String message) {
        // Not modal, so the constructor returns and the caller runs its task.
        super(owner, "Please wait", false);
        JLabel label = new JLabel(message);
        label.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        // Indeterminate: the bar moves without showing an amount.
        bar.setIndeterminate(true);
        getContentPane().add(label, BorderLayout.CENTER);
        getContentPane().add(bar, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(owner);
        setVisible(true);
    }

    /**
     * Stops the running bar.
     */
    public void stop() {
        // The window stays open; only dispose() closes it.
        bar.setIndeterminate(false);
    }
}
