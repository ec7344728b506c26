/*
 * A Metal theme named Genesis that sets the font of menus and of plain, radio-button and check-box
 * menu items to plain 11-point Dialog.
 */
package at.ixdavan.genome.util.swing;

import java.awt.Font;

import javax.swing.UIDefaults;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

/**
 * Genesis - the program's light Metal colour theme, with the menu fonts of GenesisBlueTheme.
 */
public class GenesisTheme extends DefaultMetalTheme {

    public String getName() {
        return "Genesis";
    }

    public void addCustomEntriesToTable(UIDefaults table) {
        // One FontUIResource is shared by all four keys; as a UIResource it can be replaced when
        // the look and feel is installed again.
        FontUIResource menuFont = new FontUIResource(new Font("Dialog", Font.PLAIN, 11));
        table.put("Menu.font", menuFont);
        table.put("MenuItem.font", menuFont);
        table.put("RadioButtonMenuItem.font", menuFont);
        table.put("CheckBoxMenuItem.font", menuFont);
    }
}
