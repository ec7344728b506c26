package at.ixdavan.genome.util.swing;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * A dialog that shows a message and closes with OK. It shows itself when it is created and does
 * not block, so readers may create it from their reading thread.
 */
public class MessageDialog extends JDialog {

    /**
     * Creates and shows the dialog.
     *
     * @param parent the frame the dialog is centred on, or null
     * @param message the message
     * @param title the window title
     * @param caption a heading shown above the message, such as "Error" or a file name
     * @param rows the number of text rows the message area shows
     */
    public MessageDialog(Frame parent, String message, String title, String caption, int rows) {
        // Not modal, so setVisible below returns at once and the creating thread carries on.
        super(parent, title, false);
        JLabel captionLabel = new JLabel(caption);
        captionLabel.setFont(captionLabel.getFont().deriveFont(Font.BOLD));
        // The width is 40 columns with word wrap. rows only sets the preferred height; longer text
        // scrolls.
        JTextArea messageArea = new JTextArea(message, rows, 40);
        messageArea.setEditable(false);
        messageArea.setLineWrap(true);
        messageArea.setWrapStyleWord(true);
        JButton okButton = new JButton("OK");
        // Closing frees the window; it is not reused.
        okButton.addActionListener(e -> dispose());
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(okButton);
        JPanel panel = new JPanel(new BorderLayout(5, 5));
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panel.add(captionLabel, BorderLayout.NORTH);
        panel.add(new JScrollPane(messageArea), BorderLayout.CENTER);
        panel.add(buttonPanel, BorderLayout.SOUTH);
        setContentPane(panel);
        // Enter presses OK.
        getRootPane().setDefaultButton(okButton);
        // Pack first, so the size is known when the dialog is centred. A null parent centres it on
        // the screen.
        pack();
        setLocationRelativeTo(parent);
        setVisible(true);
    }
}
