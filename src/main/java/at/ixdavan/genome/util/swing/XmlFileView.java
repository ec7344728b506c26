package at.ixdavan.genome.util.swing;

import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.filechooser.FileView;

/**
 * FileView that gives XML files their icon and type description in the JFileChooser; other files
 * keep the chooser's defaults.
 */
public class XmlFileView extends FileView {

    private Icon textIcon;

    public XmlFileView() {
        // The icon is loaded once per view from the classpath.
        textIcon = new ImageIcon(XmlFileView.class.getResource("/at/ixdavan/genome/genesis/images/TextIcon.gif"));
    }

    public String getTypeDescription(File fileToBeDisplayed) {
        // null lets the chooser use its own description for other files.
        return isXml(fileToBeDisplayed) ? "XML file" : null;
    }

    public Icon getIcon(File fileToBeDisplayed) {
        return isXml(fileToBeDisplayed) ? textIcon : null;
    }

    private boolean isXml(File file) {
        // Case is ignored, so FILE.XML counts. A name without an extension gives null and is not
        // XML.
        return "xml".equalsIgnoreCase(Utils.getExtension(file));
    }
}
