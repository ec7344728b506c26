package at.ixdavan.genome.util.swing;

/**
 * File filter for XML files (extension xml) in the file choosers.
 */
public class XmlFileFilter extends GenericFileFilter {

    public XmlFileFilter() {
        // The extension is given without the dot, as in the other filters.
        super("xml", " files");
    }
}
