package at.ixdavan.genome.genesis;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel with information about the program and the Java runtime it runs in, shown by Help, About.
 */
public class InformationPanel extends JPanel {

    /**
     * Creates the panel.
     */
    public InformationPanel() {
        // Zero rows with one column lets the grid grow, one label per line.
        super(new GridLayout(0, 1));
        add(new JLabel("Genesis - expression data, comparative genomics, motifs and GO"));
        add(new JLabel("Java " + System.getProperty("java.version") + " (" + System.getProperty("java.vendor") + ")"));
        // Bytes divided by 1048576 with integer division, so 536870912 bytes shows as 512 MB.
        add(new JLabel("Maximum memory: " + Runtime.getRuntime().maxMemory() / (1024 * 1024) + " MB"));
    }
}
