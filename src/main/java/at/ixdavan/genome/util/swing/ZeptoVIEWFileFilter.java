package at.ixdavan.genome.util.swing;

/**
 * Accepts ZeptoVIEW and SensiChip export files (*.xls).
 */
public class ZeptoVIEWFileFilter extends GenericFileFilter {

    /**
     * Creates the filter.
     */
    public ZeptoVIEWFileFilter() {
        // Every .xls file passes, whether or not ZeptoVIEW wrote it.
        super("xls", " ZeptoVIEW files");
    }
}
