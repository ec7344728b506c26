package at.ixdavan.genome.util.swing;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.JTextComponent;

/**
 * A panel showing a log as text; lines may be appended from any thread (the document locks itself).
 */
public class LogPanel extends JPanel {

    private JTextArea log = new JTextArea();

    /**
     * Creates an empty log panel.
     */
    public LogPanel() {
        super(new BorderLayout());
        log.setEditable(false);
        log.setFont(new Font("Monospaced", Font.PLAIN, 12));
        add(new JScrollPane(log), BorderLayout.CENTER);
    }

    /**
     * @return the text component holding the log
     */
    public JTextComponent getLog() {
        // LogWindow casts this to JTextArea to set its size, so it has to stay one.
        return log;
    }

    /**
     * Appends a line to the log.
     *
     * @param line the line
     */
    public void append(String line) {
        // Every call adds a newline, so a line that already ends in one leaves an empty line after
        // it.
        log.append(line + "\n");
    }

    /**
     * Empties the log.
     */
    public void clear() {
        log.setText("");
    }
}
