package at.ixdavan.genome.util.swing;

import java.io.File;

/**
 *
 * <p>
 * Class used for specifying the file types that are used in the filechoosers.
 * A GenericFileFilter object can be used for every file type (specified by the parameter extension)
 * </p>
 *
 * It is possible to specify the displayed name in the JFileChooser by the parameter descriptionSuffix
 */
public class GenericFileFilter extends ExtensionFileFilter {
    //extension of the file type
    private String extension;

    //description which is showed in the bottom line of the filechoosers
    private String descriptionSuffix;

    /**
     * constructor, sets the used extension of the file which is accepted
     * @param e String
     * @param ds String
     */
    public GenericFileFilter(String e, String ds) {

        extension = e;
        descriptionSuffix = ds;
    }

    /**
     * accept returns true for every directory and for every file which has
     * the correct extension specified
     * @param f File
     * @return boolean
     */
    public boolean accept(File f) {
        // Directories always pass so the user can still navigate into them in the chooser.
        if (f.isDirectory()) {
            return true;
        }


        String extension = Utils.getExtension(f);
        if (extension != null) {
            // Case-insensitive, so with extension "txt" both a.txt and a.TXT are accepted.
            if (extension.toUpperCase().equals(this.extension.toUpperCase())) {
                return true;
            } else {
                return false;
            }
        }

        return false;
    }

    /**
     * description of the extension displayed in the filechooser
     * @return String
     */
    public String getDescription() {
        // The suffix is appended directly and should carry its own leading space: "txt" with "
        // files" gives "TXT files (*.txt)".
        return extension.toUpperCase() + descriptionSuffix + " (*." + extension.toLowerCase() + ")";
    }

    public String getPreferredExtension() {
        return extension;
    }


}
