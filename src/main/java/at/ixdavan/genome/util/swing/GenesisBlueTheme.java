/*
 * Defines a dark-blue variant of the Metal default theme. It overrides colour roles so that the
 * base theme's derived colours come out light on navy. When the look and feel installs the theme,
 * it also adds menu fonts, menu bar and split pane borders, and file chooser toolbar icons to the
 * defaults table.
 */
package at.ixdavan.genome.util.swing;

import java.awt.Color;
import java.awt.Font;
import java.awt.SystemColor;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.UIDefaults;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.MatteBorder;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.IconUIResource;
import javax.swing.plaf.basic.BasicBorders;
import javax.swing.plaf.metal.DefaultMetalTheme;

/**
 * Genesis Blue - dark blue Metal color theme
 * 
 */
public class GenesisBlueTheme extends DefaultMetalTheme {

    private Color navyColor;
    
    public GenesisBlueTheme() {
        super();
        navyColor = new Color(0,0,52);
    }
    
    public String getName() {
        return "Genesis Blue";
    }

    /**
     * Metal takes panel and control backgrounds from the secondary3 role, so these become navy
     * (red 0, green 0, blue 52).
     */
    protected ColorUIResource getSecondary3() {
        return new ColorUIResource(new Color(0,0,52));
    }

    /**
     * Reuses the primary dark shade, so secondary-coloured borders and shadows match the primary
     * ones instead of the base theme's grey.
     */
    protected ColorUIResource getSecondary1() {
        return getPrimary1();
    }

    /**
     * The black and white roles are swapped here: Metal takes text colours from getBlack and
     * window backgrounds from getWhite, which gives white text on a navy background.
     */
    protected ColorUIResource getBlack() {
        return new ColorUIResource(new Color(255,255,255));
    }

    protected ColorUIResource getWhite() {
        return new ColorUIResource(new Color(0,0,52));
    }

    /**
     * Called by the Metal look and feel while it builds its defaults. Each value is wrapped in a
     * UIResource type, so a later look-and-feel switch replaces it instead of keeping it as a user
     * setting.
     */
    public void addCustomEntriesToTable(UIDefaults table) {
        // Raised/Lowered Etched Border
        Border etched = new EtchedBorder(SystemColor.menu, Color.darkGray);
        Border etched1 = new EtchedBorder(Color.white, Color.gray);
        Border etched2 = new BasicBorders.ButtonBorder(Color.gray, Color.darkGray, 
                                                       Color.white, SystemColor.menu);

        // Define compound borders
        Border compound = new CompoundBorder(etched, etched1);
        final Color menubarBorderColor = new Color(102,102,153);
        // Insets run top, left, bottom, right, so only a one-pixel line along the bottom edge of
        // the menu bar is drawn.
        final MatteBorder menuBarBorder = new MatteBorder(0,0,1,0, menubarBorderColor);
        
        // Default Fonts
        table.put("Menu.font", 
                    new FontUIResource(new Font("Dialog", Font.PLAIN, 11)));
        table.put("MenuItem.font", 
                    new FontUIResource(new Font("Dialog", Font.PLAIN, 11)));
        table.put("RadioButtonMenuItem.font",
                    new FontUIResource(new Font("Dialog", Font.PLAIN, 11)));
        table.put("CheckBoxMenuItem.font",
                    new FontUIResource(new Font("Dialog", Font.PLAIN, 11)));

        // Borders
        table.put("MenuBar.border", new BorderUIResource(menuBarBorder));
        table.put("SplitPaneDivider.border", new BorderUIResource(BorderFactory.createEmptyBorder()));
        
        // The resource paths are absolute, so the class named here only supplies the class loader
        // that finds the images.
        table.put("FileChooser.homeFolderIcon", new IconUIResource(new ImageIcon(ExpressionFileView.class.getResource("/at/ixdavan/genome/genesis/images/GenesisHome18.gif"))));
        table.put("FileChooser.upFolderIcon", new IconUIResource(new ImageIcon(ExpressionFileView.class.getResource("/at/ixdavan/genome/genesis/images/GenesisUpFolder18.gif"))));
        table.put("FileChooser.newFolderIcon", new IconUIResource(new ImageIcon(ExpressionFileView.class.getResource("/at/ixdavan/genome/genesis/images/GenesisNewFolder18.gif"))));
    }

}
