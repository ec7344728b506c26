package at.ixdavan.genome.util.swing;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * A window that shows a log as text. It shows itself when created; lines may be appended from
 * any thread.
 */
public class LogWindow extends JFrame {

    private LogPanel logPanel = new LogPanel();

    /**
     * Creates and shows the window.
     *
     * @param title the window title
     * @param columns the width of the text, in characters
     * @param rows the height of the text, in lines
     */
    public LogWindow(String title, int columns, int rows) {
        super(title);
        ((JTextArea) logPanel.getLog()).setColumns(columns);
        ((JTextArea) logPanel.getLog()).setRows(rows);
        getContentPane().add(logPanel, BorderLayout.CENTER);
        // Packing and showing run later on the event thread, after the size set above. The
        // constructor returns before the window appears, and lines appended meanwhile still show.
        SwingUtilities.invokeLater(() -> {
            pack();
            setVisible(true);
        });
    }

    /**
     * Appends a line to the log.
     *
     * @param line the line
     */
    public void AppendText(String line) {
        // The capitalised name is kept as callers use it.
        logPanel.append(line);
    }
}
