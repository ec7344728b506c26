package at.ixdavan.genome.util.swing;

/**
 * Accepts GoMiner gene lists, which are plain text files (*.txt).
 */
public class GoMinerFileFilter extends GenericFileFilter {

    /**
     * Creates the filter.
     */
    public GoMinerFileFilter() {
        // Every .txt file passes, whether or not it is a GoMiner list.
        super("txt", " GoMiner files");
    }
}
