package at.ixdavan.genome.genesis.plugins;

import at.ixdavan.genome.genesis.plugins.event.GenesisDataReadProgressListener;

import java.util.Vector;

/**
 * Base class of the data-reader plug-ins. A reader is created by its DataReaderSpi, gets a
 * progress listener, opens a file, reads it and then hands out genes, experiments and expression
 * ratios. The listener hears readFinished when the data is ready and readCancelled when the read
 * was cancelled or failed.
 */
public abstract class DataReader {

    /**
     * @param listener the listener informed about the read
     */
    public abstract void setProgressListener(GenesisDataReadProgressListener listener);

    /**
     * Opens a file, or lets the user choose one when filePath is null.
     *
     * @param directory the directory a file chooser starts in
     * @param filePath the file, or null
     * @throws GenesisIOException if the file can not be opened
     */
    public abstract void openFile(String directory, String filePath) throws GenesisIOException;

    /**
     * @return whether a file has been opened
     */
    public abstract boolean isOpen();

    /**
     * Closes the file.
     *
     * @throws GenesisIOException if it can not be closed
     */
    public abstract void close() throws GenesisIOException;

    /**
     * Reads the file in a background thread and reports through the progress listener.
     */
    public abstract void startReading();

    /**
     * Reads the file in the calling thread. Readers that only read in the background do not
     * offer it.
     */
    public void read() {
        // Readers that only read in the background keep this, so read fails at once instead of
        // returning without data.
        throw new UnsupportedOperationException(getClass().getName() + " reads only in the background");
    }

    /** @return the number of experiments */
    public abstract int getExperimentCount();

    /** @return the number of genes */
    public abstract int getGeneCount();

    /** @return the number of gene identifier sets; readers with one set keep this default */
    public int getGeneIdentifierCount() {
        // A reader with more than one set must override the dataSet variants below. By default
        // they ignore the set and return set 0.
        return 1;
    }

    /** @return the identifiers of set 0 */
    public abstract Vector getGeneIdentifiers();

    /**
     * @param dataSet the identifier set
     * @return its identifiers
     */
    public Vector getGeneIdentifiers(int dataSet) {
        // dataSet is ignored here.
        return getGeneIdentifiers();
    }

    /** @return the gene names of set 0 */
    public abstract Vector getGeneNames();

    /**
     * @param dataSet the identifier set
     * @return its gene names
     */
    public Vector getGeneNames(int dataSet) {
        return getGeneNames();
    }

    /**
     * @param dataSet the identifier set
     * @return whether the set has gene names
     */
    public boolean hasGeneNames(int dataSet) {
        // By default every set is said to have names.
        return true;
    }

    /** @return the experiment names */
    public abstract Vector getExperimentNames();

    /** @return whether the file gave experiment colour groups */
    public abstract boolean hasColorGroups();

    /** @return whether the file gave gene weights */
    public boolean hasGeneWeights() {
        // Each flag goes with a getter. A reader that answers true here must also override
        // getGeneWeight, which otherwise throws.
        return false;
    }

    /** @return whether the file gave experiment weights */
    public boolean hasExperimentWeights() {
        // Answering true requires overriding getExperimentWeight.
        return false;
    }

    /** @return whether the file gave a gene order */
    public boolean hasGeneOrder() {
        // Answering true requires overriding getGeneOrder.
        return false;
    }

    /**
     * @param index the gene
     * @return its weight; only when hasGeneWeights()
     */
    public float getGeneWeight(int index) {
        // Callers must check hasGeneWeights first.
        throw new UnsupportedOperationException("no gene weights");
    }

    /**
     * @param index the experiment
     * @return its weight; only when hasExperimentWeights()
     */
    public float getExperimentWeight(int index) {
        // Callers must check hasExperimentWeights first.
        throw new UnsupportedOperationException("no experiment weights");
    }

    /**
     * @param index the gene
     * @return its order value; only when hasGeneOrder()
     */
    public float getGeneOrder(int index) {
        // Callers must check hasGeneOrder first.
        throw new UnsupportedOperationException("no gene order");
    }

    /** @return the name of the file read */
    public abstract String getFileName();

    /** @return the path that opens the same input again through openFile */
    public abstract String getFilePath();

    /** @return the directory of the file read */
    public abstract String getDirectory();

    /**
     * @param experiment the experiment
     * @param gene the gene
     * @return the expression ratio, NaN where the file gave none
     */
    public abstract float getExpressionRatio(int experiment, int gene);

    /**
     * Asks a running read to stop.
     */
    public abstract void cancel();
}
