package at.ixdavan.genome.genesis.plugins;

import java.io.IOException;

/**
 * Service provider of a data-reader plug-in: describes the plug-in and creates its readers.
 */
public abstract class DataReaderSpi {

    /**
     * Set only in the constructor and never changed, so what a provider reports stays fixed.
     */
    private String name;
    private String vendor;
    private String version;
    private String iconPath;

    /**
     * @param name the plug-in's name
     * @param vendor its vendor
     * @param contactEmail the vendor's e-mail address
     * @param website the vendor's website
     * @param author the author
     * @param version the version
     * @param releaseDate the release date
     * @param iconPath the class path of the plug-in's icon
     * @param extensionDescriptions descriptions of the file types read
     * @param extensions the file extensions read
     * @param mimeTypes the MIME types read
     * @param readerClassName the class name of the reader
     * @param relatedSpiNames names of related service providers
     */
    protected DataReaderSpi(String name, String vendor, String contactEmail, String website,
        String author, String version, String releaseDate, String iconPath,
        String[] extensionDescriptions, String[] extensions, String[] mimeTypes,
        String readerClassName, String[] relatedSpiNames) {
        this.name = name;
        this.vendor = vendor;
        this.version = version;
        this.iconPath = iconPath;
    }

    /** @return the plug-in's name */
    public String getName() {
        return name;
    }

    /** @return the plug-in's vendor */
    public String getVendor() {
        return vendor;
    }

    /** @return the plug-in's version */
    public String getVersion() {
        return version;
    }

    /** @return the class path of the plug-in's icon */
    public String getIconPath() {
        return iconPath;
    }

    /** @return a short description for a list of readers */
    public abstract String getDescription();

    /**
     * @param source the input
     * @return whether the reader can read it
     * @throws IOException if the input can not be inspected
     */
    public abstract boolean canDecodeInput(Object source) throws IOException;

    /**
     * @param source the parent frame of the reader's dialogs, or null
     * @return a new reader
     */
    public abstract DataReader createReaderInstance(Object source);
}
