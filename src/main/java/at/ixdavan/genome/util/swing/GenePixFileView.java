package at.ixdavan.genome.util.swing;

import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.filechooser.FileView;

/**
 *
 * <p>
 * FileView that chooses which icons are used
 * and which type descriptions are shown for GenePix files in the JFileChooser
 * </p>
 */
public class GenePixFileView extends FileView {

    private Icon textIcon;

    private Icon directoryIcon;

    //constructor, over the constructur the icons are initialised
    public GenePixFileView() {
        // The leading slash makes the path absolute on the classpath, so the lookup class only
        // decides which class loader resolves the image.
        textIcon = new ImageIcon(ExpressionFileView.class.getResource("/at/ixdavan/genome/genesis/images/TextIcon.gif"));
        directoryIcon = new ImageIcon(ExpressionFileView.class.getResource("/at/ixdavan/genome/genesis/images/Directory.gif"));

    }

    /**
     * name of the file, null leaves it to the default file view
     * @param fileToBeDisplayed File
     * @return String
     */
    public String getName(File fileToBeDisplayed) {
        return null;
    }

    /**
     * description of the file, null leaves it to the default file view
     * @param fileToBeDisplayed File
     * @return String
     */
    public String getDescription(File fileToBeDisplayed) {
        return null;
    }

    /**
     * tells if the selected files are traversable, null leaves it to the default file view
     * @param fileToBeDisplayed File
     * @return Boolean
     */
    public Boolean isTraversable(File fileToBeDisplayed) {
        return null;
    }

    /**
     * getTypeDesctription is used for the text description of GenePix result files in the JFileChooser
     * @param fileToBeDisplayed File
     * @return String
     */
    public String getTypeDescription(File fileToBeDisplayed) {
        String extension = Utils.getExtension(fileToBeDisplayed);
        String type = null;
        if (extension != null) {
            // Matched case-sensitively, so only a lower-case gpr extension gets this description;
            // every other file returns null and keeps the chooser's default text.
            if (extension.equals("gpr")) {
                type = "GenePix Results file";
            }
        }
        return type;
    }

    /**
     * used for determining which icon should be used for which file in the file chooser
     * @param fileToBeDisplayed File
     * @return Icon
     */
    public Icon getIcon(File fileToBeDisplayed) {
        String extension = Utils.getExtension(fileToBeDisplayed);
        Icon icon = null;
        if (extension != null) {
            // Same case-sensitive test as getTypeDescription; any other file returns null and gets
            // the chooser's default icon.
            if (extension.equals("gpr")) {
                icon = textIcon;
            }
        }
        return icon;
    }
}
