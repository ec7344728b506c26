package at.ixdavan.genome.util.swing;

import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.filechooser.FileView;

/**
 * FileView that gives expression data files (*.txt) their own icon and type description in the
 * file choosers. Other files keep the chooser's defaults.
 */
public class ExpressionFileView extends FileView {

    /**
     * One icon is shared by all matching files and is loaded once for each view.
     */
    private Icon textIcon;

    private String extension;

    private String typeDescription;

    /**
     * Creates the view for expression data files.
     */
    public ExpressionFileView() {
        this("txt", "Expression data file");
    }

    /**
     * Creates a view for another file type.
     *
     * @param extension the extension, matched case-sensitively as GenePixFileView does
     * @param typeDescription the description shown for such files
     */
    protected ExpressionFileView(String extension, String typeDescription) {
        this.extension = extension;
        this.typeDescription = typeDescription;
        // The leading "/" resolves from the classpath root. If the image is missing, getResource
        // returns null and the constructor fails.
        textIcon = new ImageIcon(ExpressionFileView.class.getResource("/at/ixdavan/genome/genesis/images/TextIcon.gif"));
    }

    /**
     * @param f the file
     * @return the description for files of this type, otherwise null
     */
    public String getTypeDescription(File f) {
        // Returning null leaves the description of other files to the chooser.
        return extension.equals(Utils.getExtension(f)) ? typeDescription : null;
    }

    /**
     * @param f the file
     * @return the text icon for files of this type, otherwise null
     */
    public Icon getIcon(File f) {
        // Returning null leaves the icon of other files to the chooser.
        return extension.equals(Utils.getExtension(f)) ? textIcon : null;
    }
}
