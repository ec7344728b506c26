package at.ixdavan.genome.util.swing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

/**
 * A small window with a title and a progress bar from 0 to a maximum; dispose() closes it.
 */
public class ProgressBar extends JDialog {

    private JProgressBar bar;

    /**
     * Shows the window at once (not modal).
     * @param owner the window it belongs to
     * @param title what is being done
     * @param titleColor colour of the title
     * @param barColor colour of the bar
     * @param borderColor colour of the border
     * @param textColor colour of the percentage text
     * @param max the value of a full bar
     */
    public ProgressBar(Frame owner, String title, Color titleColor, Color barColor, Color borderColor,
            Color textColor, int max) {
        // Not modal, so the caller keeps working and moves the bar with set.
        super(owner, title, false);
        JLabel label = new JLabel(title);
        label.setForeground(titleColor);
        label.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
        // The bar's model clamps values outside 0..max to the nearer end.
        bar = new JProgressBar(0, max);
        bar.setForeground(barColor);
        bar.setBorder(BorderFactory.createLineBorder(borderColor));
        // The painted text is the percentage. For example, 30 of a max of 120 shows 25%.
        bar.setStringPainted(true);
        getContentPane().add(label, BorderLayout.NORTH);
        getContentPane().add(bar, BorderLayout.CENTER);
        // The size is fixed, so a long title may be cut off.
        setSize(300, 80);
        setLocationRelativeTo(owner);
        setVisible(true);
    }

    /**
     * @param value the progress, from 0 to the maximum
     */
    public void set(int value) {
        bar.setValue(value);
    }
}
