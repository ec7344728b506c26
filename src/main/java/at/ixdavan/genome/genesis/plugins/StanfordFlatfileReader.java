package at.ixdavan.genome.genesis.plugins;

import at.ixdavan.genome.genesis.DynamicExpressionMatrix;
import at.ixdavan.genome.genesis.plugins.event.GenesisDataReadProgressListener;
import at.ixdavan.genome.util.GenesisFileChooser;
import at.ixdavan.genome.util.swing.ExpressionFileFilter;
import at.ixdavan.genome.util.swing.ExpressionFileView;
import at.ixdavan.genome.util.swing.GoMinerFileFilter;

import java.awt.Dimension;
import java.awt.Frame;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.swing.JFileChooser;

/**
 * Data reader for Stanford flatfile format.
 *
 */
public class StanfordFlatfileReader extends DataReader {
    private Frame parentFrame;
    private File dataFile;
    private BufferedReader reader;
    private GenesisDataReadProgressListener progressListener;
    private DynamicExpressionMatrix matrix;
    private boolean cancelled = false;

    /**
     * Creates a new instance of StanfordFlatfileReader.
     *
     * @param spi the service provider that created this reader
     * @param parentFrame the parent frame for dialogs
     */
    public StanfordFlatfileReader(DataReaderSpi spi, Frame parentFrame) {
        this.parentFrame = parentFrame;
    }

    @Override
    public void setProgressListener(GenesisDataReadProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * Opens the given file or lets the user choose one.
     *
     * @param directory the directory the file chooser starts in
     * @param filePath the file to open, or null to show a file chooser
     *
     * @throws GenesisIOException if the file can not be opened
     */
    @Override
    public void openFile(String directory, String filePath)
        throws GenesisIOException {
        // With a dismissed chooser dataFile is left unchanged, so a stream is opened only if an
        // earlier file was already set.
        if (filePath == null) {
            //Choose a file to read using a FileChooser
            GenesisFileChooser chooser = new GenesisFileChooser(directory);
            chooser.setPreferredSize(new Dimension(600, 500));
            ExpressionFileFilter filter = new ExpressionFileFilter();
            chooser.addChoosableFileFilter(filter);
            chooser.addChoosableFileFilter(new GoMinerFileFilter());
            chooser.setFileFilter(filter);
            chooser.setFileView(new ExpressionFileView());

            if (chooser.showOpenDialog(parentFrame) == JFileChooser.APPROVE_OPTION) {
                dataFile = chooser.getSelectedFile();
            }
        } else {
            dataFile = new File(filePath);
        }

        if (dataFile != null) {
            dataFile.getParent();

            try {
                reader = new BufferedReader(new InputStreamReader(
                            new FileInputStream(dataFile)));
            } catch (Exception e) {
                // Any failure to open, including a missing file, is rethrown with only the cause's
                // message.
                throw new GenesisIOException(e.getMessage());
            }
        }
    }

    @Override
    public boolean isOpen() {
        // True once openFile has created a stream; close does not reset it.
        if (reader != null) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void close() throws GenesisIOException {
        try {
            // Calling this before a stream exists also fails here, as a NullPointerException that
            // is rethrown as GenesisIOException.
            reader.close();
        } catch (Exception e) {
            throw new GenesisIOException(e.getMessage());
        }
    }

    /**
     * Reads the data file in a background thread.
     */
    @Override
    public void startReading() {
        Thread readThread = new Thread() {
                @Override
                public void run() {
                    readFile();
                }
            };
        // Reading runs on a minimum-priority thread and this method returns at once. Progress and
        // completion are reported only through the progress listener, which must be set before
        // this call.
        readThread.setPriority(Thread.MIN_PRIORITY);
        readThread.start();
    }

    /**
     * Reads the data file in the calling thread.
     */
    @Override
    public void read() {
        // Same parsing as startReading, but it blocks the calling thread until the file is read.
        readFile();
    }

    private void readFile() {
        progressListener.readStarted(this);

        String line;
        String[] fields = null;
        long totalLength = 0;

        int curPercent = 0;
        int totalPercent = 0;

        float progress;
        double normPercent;

        int geneNumber = 0;

        //header column being examined
        int fieldNumber = 1;

        //first column of the gene data lines
        int firstDataField = 0;

        progress = progressListener.getProgress(this);
        // Scales characters read so that the value sent to the listener runs from 0 to 100 percent
        // of the file. With progress 0.5 and a 2000-character file, normPercent is 100 / (2000 *
        // 0.5) = 0.1. After 1000 characters totalPercent is 100 and the listener gets 100 * 0.5 =
        // 50.
        normPercent = 100.0 /
            ((double) dataFile.length() * progress);

        matrix = new DynamicExpressionMatrix();

        try {
            // The stream is opened again from the path here and replaces the one openFile stored
            // in reader.
            reader = new BufferedReader(new InputStreamReader(
                        new FileInputStream(dataFile.getPath())));
            try {
                line = reader.readLine();

                if (line != null) {
                    // The added 1 counts the line terminator that readLine strips.
                    totalLength += line.length() + 1;

                    fields = line.split("\t");

                    boolean niFields = true;

                    int tmpUnique = 0;

                    // A leading MARSID column is skipped in every data row, so identifiers then
                    // start at column 1 and header examination at column 2.
                    if (fields[0].compareToIgnoreCase("MARSID") == 0) {
                        firstDataField++;
                        fieldNumber++;
                    }

                    // Identifier set 0 always exists. Each UniqueID header adds one more set, and
                    // a NAME header gives the most recently added set a name column. Data rows
                    // must hold each set's identifier, followed by its name if it has one, in this
                    // order.
                    matrix.addGeneIdentifierSet(0);

                    //get gene identifier and gene name columns
                    while (niFields == true) {
                        // Consumes consecutive UniqueID, AccNr and NAME headers and stops at the
                        // first other one; AccNr adds no set. There is no bound check, so a header
                        // made only of these names runs past the array and ends in the
                        // corrupted-file message.
                        niFields = false;

                        if (fields[fieldNumber].compareToIgnoreCase("UniqueID") == 0) {
                            tmpUnique++;
                            matrix.addGeneIdentifierSet(tmpUnique);
                            niFields = true;
                        }

                        if (fields[fieldNumber].compareToIgnoreCase("AccNr") == 0) {
                            niFields = true;
                        }

                        if (fields[fieldNumber].compareToIgnoreCase("NAME") == 0) {
                            matrix.addGeneNameColumn(tmpUnique);
                            niFields = true;
                        }

                        if (niFields == true) {
                            fieldNumber++;
                        }
                    }

                    //get gene weight and gene order
                    boolean gPropNames = true;

                    while (gPropNames == true) {
                        // GWEIGHT and GORDER may appear in either order. Every header column after
                        // them is taken as an experiment name.
                        gPropNames = false;

                        if (fields[fieldNumber].compareToIgnoreCase("GWEIGHT") == 0) {
                            matrix.hasGeneWeights = true;
                            gPropNames = true;
                        }

                        if (fields[fieldNumber].compareToIgnoreCase("GORDER") == 0) {
                            matrix.hasGeneOrder = true;
                            gPropNames = true;
                        }

                        if (gPropNames == true) {
                            fieldNumber++;
                        }
                    }

                    //get experiment names
                    for (int i = fieldNumber; i < fields.length; i++) {
                        matrix.addExperimentName(fields[i]);
                    }
                }

                //getting colorGroup info
                geneNumber = 0;

                line = reader.readLine();

                // The optional COLORGROUPING row must directly follow the header. Otherwise the
                // line just read is kept and becomes the first data row.
                if ((line != null) && line.startsWith("COLORGROUPING")) {
                    fields = line.split("\t");

                    // Group values start at column 2, one per experiment. Values outside 1..6,
                    // unparseable text and missing columns all become group 1. For example,
                    // "COLORGROUPING\t\t3\t9\tx" gives groups 3, 1 and 1.
                    for (int i = 2; i < (matrix.getExperimentCount() + 2); i++) {
                        int cGroup = 1;

                        try {
                            cGroup = Integer.parseInt(fields[i]);

                            if ((cGroup <= 0) || (cGroup >= 7)) {
                                cGroup = 1;
                            }
                        } catch (Exception eX) {
                            cGroup = 1;
                        }

                        matrix.addColorGroup(cGroup);
                    }

                    line = reader.readLine();
                }

                //ok, now we are ready to read the actual data
                while (line != null) {
                    // Checked once per line, so a cancel takes effect before the next row is
                    // parsed.
                    if (cancelled) {
                        progressListener.readCancelled(this);

                        return;
                    }

                    totalLength += line.length() + 1;

                    //repaint status bar
                    totalPercent = (int) (totalLength * normPercent);

                    // The listener is called only when the whole-number percentage rises, not on
                    // every line.
                    if (totalPercent > curPercent) {
                        progressListener.readProgressChanged(this,
                            totalPercent * progress);
                        curPercent = totalPercent;
                    }

                    fields = line.split("\t");

                    int field = firstDataField;

                    //ignore EWEIGHT fields in gene input data
                    if (fields[field].compareToIgnoreCase("EWEIGHT") != 0) {
                        geneNumber++;

                        // Columns are consumed in header order. A name missing at the end of a row
                        // is stored as an empty string, but a missing identifier throws and aborts
                        // the read.
                        for (int i = 0; i < matrix.getGeneIdentifierCount(); i++) {
                            matrix.addGeneIdentifier(i, fields[field]);
                            field++;

                            if (matrix.hasGeneNames(i)) {
                                if (field < fields.length) {
                                    matrix.addGeneName(i, fields[field]);
                                } else {
                                    matrix.addGeneName(i, "");
                                }

                                field++;
                            }
                        }

                        //getting GWEIGHT
                        if (matrix.hasGeneWeights) {
                            // Unlike expression values, an unparseable or missing weight throws
                            // and aborts the whole read with the corrupted-file message.
                            matrix.addGeneWeight(Float.valueOf(fields[field]));
                            field++;
                        }

                        //getting GORDER
                        if (matrix.hasGeneOrder) {
                            // Same rule as the weight: a bad order value aborts the read.
                            matrix.addGeneOrder(Float.valueOf(fields[field]));
                            field++;
                        }

                        for (int i = 0; i < matrix.getExperimentCount();
                                i++) {
                            Double doubleVal;

                            try {
                                // Experiment i sits at field + i. Infinite values become NaN, and
                                // unparseable or missing cells become null, which
                                // getExpressionRatio reports as NaN.
                                doubleVal = Double.valueOf(fields[field + i]);

                                if (Double.isInfinite(doubleVal.doubleValue())) {
                                    doubleVal = Double.NaN;
                                }
                            } catch (Exception eX) {
                                doubleVal = null;
                            }

                            matrix.addExpressionValue(i, doubleVal);
                        }
                    }

                    //read next line
                    line = reader.readLine();
                }
            } catch (Exception ioe) {
                // This handler also receives IOExceptions from readLine and all parse failures, so
                // the outer IOException handler sees only failures to open the file.
                progressListener.readCancelled(this);
                ioe.printStackTrace();
                progressListener.readStatusChanged("File " +
                    dataFile.getPath() + " corrupted (Gene #" + geneNumber +
                    ")!" + "\nString: \"" + fields[0] + "\"");

                return;
            }
        } catch (IOException e) {
            progressListener.readCancelled(this);
            progressListener.readStatusChanged("Can not read file " +
                dataFile.getPath() + "!");

            return;
        } catch (OutOfMemoryError error) {
            progressListener.readCancelled(this);
            progressListener.readStatusChanged(
                "Not enough memory for this operation!");

            return;
        }

        progressListener.readFinished(this);
    }

    @Override
    public int getExperimentCount() {
        return matrix.getExperimentCount();
    }

    @Override
    public int getGeneCount() {
        return matrix.getGeneCount();
    }

    @Override
    public int getGeneIdentifierCount() {
        return matrix.getGeneIdentifierCount();
    }

    @Override
    public Vector getGeneIdentifiers() {
        return matrix.getGeneIdentifiers(0);
    }

    @Override
    public Vector getGeneIdentifiers(int dataSet) {
        return matrix.getGeneIdentifiers(dataSet);
    }

    @Override
    public Vector getGeneNames() {
        return matrix.getGeneNames(0);
    }

    @Override
    public Vector getGeneNames(int dataSet) {
        return matrix.getGeneNames(dataSet);
    }

    @Override
    public Vector getExperimentNames() {
        return matrix.getExperimentNames();
    }

    /**
     * get the vector holding the headers for all columns read in from the table
     *
     * @return Vector a vector of string that holds the column headers
     */
    public Vector getColumnHeaders() {
        return matrix.getColumnHeaders();
    }

    @Override
    public boolean hasColorGroups() {
        if (matrix.getColorGroupCount() > 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean hasGeneNames(int dataSet) {
        return matrix.hasGeneNames(dataSet);
    }

    /**
     * get name of input data file
     *
     * @return String name of input data file
     */
    @Override
    public String getFileName() {
        return dataFile.getName();
    }

    /**
     * get filepath of input data file
     *
     * @return String filename of last input data file
     */
    @Override
    public String getFilePath() {
        return dataFile.getPath();
    }

    /**
     * get directory of input data file
     *
     * @return String directory where input data file has beed loaded
     */
    @Override
    public String getDirectory() {
        return dataFile.getParent();
    }

    /**
     * returns expression ratio[experiment][gene]
     *
     * @param experiment the experiment index
     * @param gene the gene index
     *
     * @return the ratio, or NaN if no value was read
     */
    @Override
    public float getExpressionRatio(int experiment, int gene) {
        //gene experiment
        Double d = (Double) matrix.getValue(gene, experiment);

        if (d == null) {
            return Float.NaN;
        } else {
            return d.floatValue();
        }
    }

    @Override
    public boolean hasGeneWeights() {
        return matrix.hasGeneWeights;
    }

    @Override
    public boolean hasExperimentWeights() {
        return matrix.hasExperimentWeights;
    }

    @Override
    public boolean hasGeneOrder() {
        return matrix.hasGeneOrder;
    }

    @Override
    public float getGeneWeight(int index) {
        // readFile stores weights as Float, so the cast holds. Valid only when hasGeneWeights() is
        // true.
        return ((Float) (matrix.getGeneWeights().get(index))).floatValue();
    }

    @Override
    public float getExperimentWeight(int index) {
        // readFile itself adds no experiment weights.
        return ((Float) (matrix.getExperimentWeights().get(index))).floatValue();
    }

    @Override
    public float getGeneOrder(int index) {
        return ((Float) (matrix.getGeneOrders().get(index))).floatValue();
    }

    @Override
    public void cancel() {
        cancelled = true;
    }

    /**
     * This method returns the matrix object.
     *
     * @return the matrix holding the data read
     */
    public DynamicExpressionMatrix getMatrix() {
        return matrix;
    }
}
