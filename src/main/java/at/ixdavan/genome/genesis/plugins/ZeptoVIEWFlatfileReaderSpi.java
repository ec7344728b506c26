package at.ixdavan.genome.genesis.plugins;

import java.awt.Frame;
import java.io.IOException;

/**
 * Service Provider class for ZeptoVIEWFlatfileReader
 */
public class ZeptoVIEWFlatfileReaderSpi extends DataReaderSpi {
    /** Name of the current reader */
    public static final String NAME = "ZeptoVIEW Flatfile Reader";

    /** The creator of this reaqder software */
    public static final String VENDOR = "Example Research Institute";

    /** The official email for the creator of this software */
    public static final String CONTACT_EMAIL = "author@genesis.example";

    /** The website for the genesis project */
    public static final String WEBSITE = "genesis.example";

    /** The current version number */
    public static final String VERSION = "0.1";

    /** The release data of this software */
    public static final String RELEASE_DATE = "06.06.2001";

    /** The authors of that plugin */
    public static final String AUTHOR = "Jane Doe";

    /** Path to the approriate icon file */
    public static final String ICON_PATH = "/at/ixdavan/genome/genesis/images/TUG-Logo.gif";

    /** Description of supported extensions */
    public static final String[] EXTENSION_DESCRIPTIONS = {
        "ZeptoVIEW files"
    };

    /** A list of supported extension */
    public static final String[] EXTENSIONS = {
        "xls"
    };

    /** What type of file does this reader read? */
    public static final String[] MIME_TYPES = {
        "text/xls"
    };

    /** The classname of the reader class that gets used */
    public static final String READER_CLASS_NAME = "at.ixdavan.genome.genesis.plugins.ZeptoVIEWFlatfileReader";

    /** An empty array passed as the last argument to the service provider base class */
    public static final String[] EMPTY_ARRAY = new String[0];

    /**
     * Creates a new ZeptoVIEWFlatfileReaderSpi object.
     */
    public ZeptoVIEWFlatfileReaderSpi() {
        // All arguments are Strings or String arrays, so the compiler does not check their order
        // against the base constructor's parameters. They are passed in the same order as in the
        // Stanford provider, with EMPTY_ARRAY last.
        super(NAME, VENDOR, CONTACT_EMAIL, WEBSITE, AUTHOR, VERSION,
            RELEASE_DATE, ICON_PATH, EXTENSION_DESCRIPTIONS, EXTENSIONS,
            MIME_TYPES, READER_CLASS_NAME, EMPTY_ARRAY);
    }

    /**
     * Returns a short description of this service provider and its reader,
     * to be used in a list of readers, for instance.
     *
     * @return the description
     */
    @Override
    public String getDescription() {
        // Whatever the xls extension suggests, the reader parses these files as tab-delimited text
        // and checks for a signature in the first line.
        return "Reader for text based, Tab-delimited Flatfiles in the ZeptoVIEW format";
    }

    /**
     * Ensures that an object can be decoded by the reader this service provider provides.
     *
     * @param source The input source
     *
     * @return <code>true</code> if the source object can be decoded by this sevice
     *         provider's reader
     *
     * @throws IOException if an I/O error occurs while reading the stream's data
     */
    @Override
    public boolean canDecodeInput(Object source) throws IOException {
        //TODO: find something to identify a ZeptoVIEWFlatfileReader file!
        return true;
    }

    /**
     * Returns an instance of the reader this service provider provides.
     *
     * @param source the input source
     *
     * @return a new reader
     */
    @Override
    public DataReader createReaderInstance(Object source) {
        // The source must be a Frame or null; any other object throws ClassCastException. The
        // frame becomes the parent of the reader's chooser and of its error dialogs.
        return new ZeptoVIEWFlatfileReader(this, (Frame) source);
    }
}
