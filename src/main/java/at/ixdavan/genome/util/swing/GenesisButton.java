package at.ixdavan.genome.util.swing;

import at.ixdavan.genome.genesis.ProgramProperties;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * Button that paints with the antialiasing settings of the program properties
 */
public class GenesisButton extends JButton {

	/**
	 * Constructor of the Genesis-Button
	 * 
	 * @param label the name of the Button
	 */
	public GenesisButton(String label) {
		super(label);
	}

    /**
     * Constructor of the button
     * @param label the name of the button
     * @param icon the icon of the button
     */
    public GenesisButton(String label, Icon icon)
    {
    	super(label,icon);
    }

    /**
     * method, see superclass, sets the antialiasing hints before painting
     * @param g Graphics context
     */
    protected void paintComponent(Graphics g) {
        // Swing paints components through a Graphics2D, which setting rendering hints requires.
        Graphics2D g2d = (Graphics2D) g;
	// The hints are set on every paint, before super.paintComponent draws the label, and each
	// branch sets an explicit value so no hint left on the Graphics carries over.
	if(ProgramProperties.getInstance().isAntiAliasing())
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
	else
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        if(ProgramProperties.getInstance().isTextAntiAliasing())
            g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        else
            g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
	super.paintComponent(g);
    }
}
