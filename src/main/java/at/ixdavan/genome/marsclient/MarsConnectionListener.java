package at.ixdavan.genome.marsclient;

import javax.activation.DataHandler;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Receives what the MARS Explorer imports. The window that opens the Explorer implements it.
 */
public interface MarsConnectionListener {

    /**
     * Called when the chosen transformed rawbioassays are imported, once for each.
     *
     * @param attachment the data file of one transformed rawbioassay
     */
    void onMarsTransformedDataImportDone(DataHandler attachment);

    /**
     * Called when the rawbioassays of a subexperiment are imported.
     *
     * @param subexperiment the tree node of the subexperiment (its content a SubexperimentDTO);
     *        its children are the class nodes, their children the rawbioassay nodes, whose
     *        content is a RawbioassayDTO and whose attachment the rawbioassay's data file
     */
    void onMarsDataImportDone(DefaultMutableTreeNode subexperiment);

    /**
     * Called when data is exported to MARS.
     */
    void onMarsDataExportDone();
}
