package at.ixdavan.genome.util.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URI;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * A label that looks like a link and opens its address in the web browser when clicked.
 */
public class JHyperlink extends JLabel {

    private String url;

    private Component parentComponent;

    /**
     * @param url the address opened on a click
     * @param text the text shown
     */
    public JHyperlink(String url, String text) {
        // The text goes into HTML as is, so any markup characters in it are rendered, not shown.
        super("<html><u>" + text + "</u></html>");
        this.url = url;
        setForeground(Color.BLUE);
        setToolTipText(url);
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                openLink();
            }
        });
    }

    /**
     * @param parentComponent the component a message is shown over if no browser can be opened
     */
    public void setParentComponent(Component parentComponent) {
        this.parentComponent = parentComponent;
    }

    /**
     * Any failure ends in the message below, which gives the address to copy. This covers no
     * desktop support, a malformed address, or no browser.
     */
    private void openLink() {
        try {
            Desktop.getDesktop().browse(new URI(url));
        } catch (Exception e) {
            // If no parent was set, the message uses Swing's default frame.
            JOptionPane.showMessageDialog(parentComponent, "Please open " + url + " in a web browser.",
                "No web browser", JOptionPane.INFORMATION_MESSAGE);
        }
    }
}
