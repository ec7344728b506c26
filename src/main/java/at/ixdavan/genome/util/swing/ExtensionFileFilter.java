package at.ixdavan.genome.util.swing;

import javax.swing.filechooser.FileFilter;

/**
 * A file filter for the file choosers that accepts files by their extension.
 */
public abstract class ExtensionFileFilter extends FileFilter {

    /**
     * @return the extension, without the dot, that files of this type preferably have
     */
    public abstract String getPreferredExtension();
}
