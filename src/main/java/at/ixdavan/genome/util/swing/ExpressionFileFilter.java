package at.ixdavan.genome.util.swing;

/**
 * Accepts tab-delimited expression data files (*.txt).
 */
public class ExpressionFileFilter extends GenericFileFilter {

    /**
     * Creates the filter.
     */
    public ExpressionFileFilter() {
        // Same extension as ExpressionFileView, so the filter and the view apply to the same
        // files.
        super("txt", " expression files");
    }
}
