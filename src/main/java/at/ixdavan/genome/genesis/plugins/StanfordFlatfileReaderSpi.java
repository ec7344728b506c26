/*
 * Describes the Stanford flatfile reader to the DataReaderSpi base through the constants handed to
 * its constructor: the name, the txt extension and MIME type, and the reader class name. It
 * accepts any input and builds readers that use the given source as the parent frame for their
 * dialogs.
 */
package at.ixdavan.genome.genesis.plugins;

import java.awt.Frame;
import java.io.IOException;

/**
 * Service provider class for StanfordFlatfileReader plugin.
 *
 */
public class StanfordFlatfileReaderSpi extends DataReaderSpi {
    public static final String NAME = "Stanford Flatfile Reader";

    public static final String VENDOR = "Example Research Institute";

    public static final String CONTACT_EMAIL = "author@genesis.example";

    public static final String WEBSITE = "genesis.example";

    public static final String VERSION = "1.0";

    public static final String RELEASE_DATE = "06.20.2001";

    public static final String AUTHOR = "Jane Doe";

    public static final String ICON_PATH = "/at/ixdavan/genome/genesis/images/TUG-Logo.gif";

    public static final String[] EXTENSION_DESCRIPTIONS = {
        "Stanford file"
    };

    public static final String[] EXTENSIONS = {
        "txt"
    };

    public static final String[] MIME_TYPES = {
        "text/txt"
    };

    /**
     * Spells out the fully qualified name of StanfordFlatfileReader, so renaming or moving that
     * class leaves this string stale.
     */
    public static final String READER_CLASS_NAME = "at.ixdavan.genome.genesis.plugins.StanfordFlatfileReader";

    public static final String[] EMPTY_ARRAY = new String[0];

    /**
     * Creates a new StanfordFlatfileReaderSpi object.
     */
    public StanfordFlatfileReaderSpi() {
        // Argument order must follow the base constructor; AUTHOR comes before VERSION here,
        // unlike the field order above.
        super(NAME, VENDOR, CONTACT_EMAIL, WEBSITE, AUTHOR, VERSION,
            RELEASE_DATE, ICON_PATH, EXTENSION_DESCRIPTIONS, EXTENSIONS,
            MIME_TYPES, READER_CLASS_NAME, EMPTY_ARRAY);
    }

    @Override
    public String getDescription() {
        return "Reader for text based, tab-delimited flatfiles in the Stanford format.";
    }

    @Override
    public boolean canDecodeInput(Object source) throws IOException {
        // Returns true without looking at the source.
        return true;
    }

    @Override
    public DataReader createReaderInstance(Object source) {
        // The source must be a Frame or null; any other object throws ClassCastException.
        return new StanfordFlatfileReader(this, (Frame) source);
    }
}
