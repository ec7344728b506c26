package at.ixdavan.genome.util.swing;

/**
 * FileView for ZeptoVIEW and SensiChip export files (*.xls).
 */
public class ZeptoViewFileView extends ExpressionFileView {

    /**
     * Creates the view.
     */
    public ZeptoViewFileView() {
        // The extension is given without the dot, as in ZeptoVIEWFileFilter.
        super("xls", "ZeptoVIEW file");
    }
}
