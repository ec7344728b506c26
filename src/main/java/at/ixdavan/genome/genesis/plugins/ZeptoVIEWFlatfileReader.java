package at.ixdavan.genome.genesis.plugins;

import at.ixdavan.genome.genesis.DynamicExpressionMatrix;
import at.ixdavan.genome.genesis.ProgramProperties;
import at.ixdavan.genome.genesis.plugins.event.GenesisDataReadProgressListener;
import at.ixdavan.genome.util.swing.MessageDialog;
import at.ixdavan.genome.util.swing.ZeptoVIEWFileFilter;
import at.ixdavan.genome.util.swing.ZeptoViewFileView;

import java.awt.Frame;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * A data reader for the text based Tab-delimited files in the ZeptoVIEW format
 */
public class ZeptoVIEWFlatfileReader extends DataReader {
    private Frame parentFrame;
    private BufferedReader reader;
    private GenesisDataReadProgressListener progressListener;
    private DynamicExpressionMatrix matrix;
    private boolean cancelled = false;
    private boolean decimalComma = false;
    private boolean headerFailed = false;
    private File[] files;

    private int fileIndex = -1;
    private int geneCount = -1;
    private String columnName;

    /**
     * Construct a new ZeptoVIEWFlatfileReader
     *
     * @param spi The Spi that started this reader
     * @param parentFrame the parent frame for dialogs
     */
    public ZeptoVIEWFlatfileReader(DataReaderSpi spi, Frame parentFrame) {
        this.parentFrame = parentFrame;
    }

    /**
     * Set the current progress listener of this reader
     *
     * @param progressListener the listener informed about the reading progress
     */
    @Override
    public void setProgressListener(GenesisDataReadProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * Tries to open either the spected file or opens a ZeptoVIEWFileChooser file
     *
     * @param directory the current working directory
     * @param filePath the file that should be opened (optional)
     *
     * @throws GenesisIOException if one of the files can not be opened
     */
    @Override
    public void openFile(String directory, String filePath)
        throws GenesisIOException {
        if (filePath == null) {
            //Choose a file to read using a FileChooser
            ZeptoVIEWFileChooser chooser = new ZeptoVIEWFileChooser(parentFrame,
                    ProgramProperties.getInstance().getDataDirectory());
            chooser.addChoosableFileFilter(new ZeptoVIEWFileFilter());
            chooser.setFileView(new ZeptoViewFileView());

            // If the dialog is cancelled, files and columnName keep their earlier values.
            if (chooser.showDialog() == JFileChooser.APPROVE_OPTION) {
                files = chooser.getSelectedFiles();
                columnName = chooser.getSelectedColumn();
            }
        } else {
            // filePath has the form "file1*file2*...?column", the same format getFilePath builds.
            // For example, "a.xls*b.xls?Ratio" reads two files for column Ratio.
            columnName = filePath.substring(filePath.indexOf("?") + 1,
                    filePath.length());

            // filePath must contain '?'. Without one, substring(0, -1) throws
            // StringIndexOutOfBoundsException, which is not wrapped.
            String tmpString = filePath.substring(0, filePath.indexOf("?"));

            if (tmpString.indexOf("*") != -1) {
                //it is a project with more than one file
                StringTokenizer st = new StringTokenizer(tmpString, "*");
                files = new File[st.countTokens()];

                int i = 0;

                while (st.hasMoreTokens()) {
                    files[i] = new File(st.nextToken());
                    i++;
                }
            } else {
                files = new File[1];
                files[0] = new File(tmpString);
            }
        }

        if ((files != null) && (files.length > 0)) {
            files[0].getParent();

            try {
                // Only the first file is opened here; readData opens every file itself.
                reader = new BufferedReader(new InputStreamReader(
                            new FileInputStream(files[0])));
            } catch (Exception e) {
                throw new GenesisIOException(e.getMessage());
            }
        }
    }

    @Override
    public boolean isOpen() {
        if (reader != null) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void close() throws GenesisIOException {
        try {
            // Calling this before a stream exists fails too, as a NullPointerException rethrown as
            // GenesisIOException.
            reader.close();
        } catch (Exception e) {
            throw new GenesisIOException(e.getMessage());
        }
    }

    /**
     * Reads the data files in a background thread.
     */
    @Override
    public void startReading() {
        Thread readThread = new Thread() {
                @Override
                public void run() {
                    readData();
                }
            };
        // Runs on a minimum-priority thread, and results arrive only through the progress
        // listener, which must be set first.
        readThread.setPriority(Thread.MIN_PRIORITY);
        readThread.start();
    }

    /**
     * Determine how many spots are given in this file
     *
     * @param br input stream
     *
     * @return int the number of spots in the file
     */
    public int readSpotCount(BufferedReader br) {
        // Returns -1 if no count line appears before end of file. Lines are consumed from br, so
        // the caller continues after the count line.
        int tmpSpots = -1;
        headerFailed = false;

        String line = null;

        try {
            line = br.readLine();

            while (line != null) {
                // Two header forms are recognised. One is "#GridInformation:" plus one separator
                // character, then either "Number of spots:" with the value, or text whose count
                // lies between ';' and "Spots". The other is "#Number of spots:" directly followed
                // by the value. Double.valueOf ignores surrounding whitespace, so "#Number of
                // spots: 384" yields 384; fractions are truncated.
                if (line.substring(0, Math.min(17, line.length()))
                            .compareToIgnoreCase("#GridInformation:") == 0) {
                    //get number of spots
                    String tmpLine = line.substring(18, line.length());

                    if (tmpLine.substring(0, Math.min(16, tmpLine.length()))
                                .compareToIgnoreCase("Number of spots:") == 0) {
                        tmpSpots = (Double.valueOf(tmpLine.substring(17,
                                    tmpLine.length()))).intValue();
                    } else {
                        tmpSpots = (Double.valueOf(tmpLine.substring(
                                    tmpLine.indexOf(";") + 1,
                                    tmpLine.indexOf("Spots")).trim())).intValue();
                    }

                    return tmpSpots;
                } else if (line.substring(0, Math.min(17, line.length()))
                                   .compareToIgnoreCase("#Number of spots:") == 0) {
                    tmpSpots = (Double.valueOf(line.substring(17, line.length()))).intValue();

                    return tmpSpots;
                }

                //get next line
                line = br.readLine();
            }
        } catch (Exception eX) {
            headerFailed = true;
            progressListener.readCancelled(this);
            JOptionPane.showMessageDialog(parentFrame,
                "Can not read file header in " + files[fileIndex].getPath() +
                "!", eX.toString(), JOptionPane.ERROR_MESSAGE);

            return tmpSpots;
        }

        return tmpSpots;
    }

    private void readData() {
        progressListener.readStarted(this);

        String line = "";

        int curPercent = 0;
        int newPercent;

        float progress;
        double normPercent;

        int geneIndex = 0;
        fileIndex = 0;

        //get progress to complete status bar
        progress = progressListener.getProgress(this);

        matrix = new DynamicExpressionMatrix();

        matrix.addGeneIdentifierSet(0);
        matrix.addGeneNameColumn(0);

        try {
            while (fileIndex < files.length) {
                //for all files open them and start to read the contents
                BufferedReader br = new BufferedReader(new InputStreamReader(
                            new FileInputStream(files[fileIndex].getPath())));

                try {
                    line = br.readLine();

                    //first check if the file is a ZeptoVIEW formated file
                    if (line.length() < 10) {
                        progressListener.readCancelled(this);
                        new MessageDialog(parentFrame,
                            files[fileIndex].getName() +
                            " is not a valid ZeptoVIEW file!",
                            "ZeptoView Flatfile Reader",
                            "Error", 10);

                        return;
                    }

                    // The signature check is case-sensitive and compares only the first 10
                    // characters.
                    if ((line.substring(0, 10).compareTo("#ZeptoVIEW") != 0) &&
                            (line.substring(0, 10).compareTo("#SensiChip") != 0)) {
                        //it is not a valid ZeptoVIEW file
                        progressListener.readCancelled(this);
                        new MessageDialog(parentFrame,
                            files[fileIndex].getName() +
                            " is not a valid ZeptoVIEW file!",
                            "ZeptoView Flatfile Reader",
                            "Error", 10);

                        return;
                    }

                    matrix.addExperimentName(files[fileIndex].getName());

                    int spots = readSpotCount(br);

                    if (headerFailed) {
                        return;
                    }

                    // Spreads progress over all files, assuming each has spots rows. With 2 files
                    // of 100 spots and progress 0.5, normPercent is 100 / (200 * 0.5) = 1. At gene
                    // 50 of the second file newPercent is 150, and the listener gets 75.
                    normPercent = 100.0 / ((double) (spots * files.length) * progress);

                    //ok we have the file header read 

                    //now get the column
                    int columnIndex = 0;
                    boolean found = false;

                    // The search starts at the signature line and continues after the line
                    // readSpotCount stopped at, so the "#Name" header must follow the spot count
                    // line.
                    while (line != null) {
                        if (line.substring(0,
                                    Math.min(5, line.length())).compareToIgnoreCase("#Name") == 0) {
                            //ok this is the header line
                            Iterator<String> tok2 = Arrays.asList(line.split("\t", -1)).iterator();

                            // columnIndex ends as the 1-based position of the matching header
                            // token, counting "#Name" as 1. Header and data rows are split so that
                            // empty cells keep their place.
                            while (tok2.hasNext()) {
                                columnIndex++;

                                if ((tok2.next()).trim().compareToIgnoreCase(columnName) == 0) {
                                    found = true;

                                    break;
                                }
                            }

                            break;
                        }

                        line = br.readLine();
                    }

                    if (found == false) {
                        //we have not found column in the file
                        progressListener.readCancelled(this);
                        new MessageDialog(parentFrame, "Column " + columnName +
                            " not found in file " + files[fileIndex].getName() +
                            "!", "ZeptoView Flatfile Reader",
                            "Error", 10);

                        return;
                    }

                    //ok read all results from the file its time to read the data
                    Iterator<String> tok = Arrays.asList(br.readLine().split("\t",
                            -1)).iterator();
                    geneIndex = 0;

                    while (tok.hasNext()) {
                        // Cancel is checked once per data row.
                        if (cancelled) {
                            progressListener.readCancelled(this);

                            return;
                        }

                        newPercent = (int) ((fileIndex * spots + geneIndex) * normPercent);

                        if (newPercent > curPercent) {
                            //repaint status bar
                            progressListener.readProgressChanged(this,
                                newPercent * progress);
                            curPercent = newPercent;
                        }

                        line.indexOf('\t');
                        // Identifiers are 1-based row numbers; each file is one experiment, so
                        // the genes are taken from the first file only.
                        String geneName = tok.next();
                        if (fileIndex == 0) {
                            matrix.addGeneIdentifier(0, String.valueOf(geneIndex + 1));
                            matrix.addGeneName(0, geneName);
                        }

                        Double doubleVal;

                        try {
                            //get to the column of interest
                            for (int j = 0; j < (columnIndex - 2); j++) {
                                line = tok.next();
                            }

                            //read the value of interest 
                            line = tok.next();

                            // A decimal comma is detected only on the first row of a file. The
                            // field is never reset, so once set it applies to all later rows and
                            // files of this instance.
                            if ((geneIndex == 0) && (line.indexOf(",") != -1)) {
                                //check for decimal comma at first data row
                                decimalComma = true;
                            }

                            //replace decimal commas by decimal point
                            if (decimalComma) {
                                line = line.replace(',', '.');
                            }

                            doubleVal = Double.valueOf(line);
                        } catch (Exception eX) {
                            // A missing or unparseable value is stored as null, which
                            // getExpressionRatio reports as NaN.
                            doubleVal = null;
                        }

                        matrix.addExpressionValue(fileIndex, doubleVal);

                        //an empty line or the end of the file ends the data block
                        String nextLine = br.readLine();
                        tok = Arrays.asList(((nextLine != null) && (nextLine.length() > 0))
                                ? nextLine.split("\t", -1) : new String[0]).iterator();
                        //gene number
                        geneIndex++;
                    }

                    //check if all the files have the same number of genes
                    if (fileIndex == 0) {
                        geneCount = geneIndex;
                    } else if (geneIndex != geneCount) {
                        progressListener.readCancelled(this);
                        JOptionPane.showMessageDialog(parentFrame,
                            "File " + files[fileIndex].getPath() +
                            " has different number of genes!", "Error",
                            JOptionPane.ERROR_MESSAGE);

                        return;
                    }
                } catch (Exception eX) {
                    // This handler also receives IOExceptions from readLine and missing tokens, so
                    // the outer IOException handler sees only files that cannot be opened. The
                    // gene number shown is the row index within the current file.
                    progressListener.readCancelled(this);
                    JOptionPane.showMessageDialog(parentFrame,
                        "File " + files[fileIndex].getPath() +
                        " corrupted (Gene #" + geneIndex + ")!", eX.toString(),
                        JOptionPane.ERROR_MESSAGE);

                    return;
                } finally {
                    try {
                        br.close();
                    } catch (IOException closeEx) {
                        // nothing more to do with this file
                    }
                }

                fileIndex++;
            }
        } catch (IOException e) {
            progressListener.readCancelled(this);
            JOptionPane.showMessageDialog(parentFrame,
                "Can not read file " + files[fileIndex].getPath() + "!",
                "Error", JOptionPane.ERROR_MESSAGE);

            return;
        } catch (OutOfMemoryError err) {
            progressListener.readCancelled(this);
            JOptionPane.showMessageDialog(parentFrame,
                "Not enough memory for this operation!", "Error",
                JOptionPane.ERROR_MESSAGE);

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
    public Vector getGeneIdentifiers() {
        return matrix.getGeneIdentifiers(0);
    }

    @Override
    public Vector getGeneNames() {
        return matrix.getGeneNames(0);
    }

    @Override
    public Vector getExperimentNames() {
        return matrix.getExperimentNames();
    }

    @Override
    public boolean hasColorGroups() {
        if (matrix.getColorGroupCount() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * get name of input data file
     *
     * @return String name of input data file
     */
    @Override
    public String getFileName() {
        // Only the first file is reported, even when several were read.
        return files[0].getName();
    }

    /**
     * get filepath of input data file
     *
     * @return String filename of last input data file
     */
    @Override
    public String getFilePath() {
        String filePaths = new String();

        // fileIndex serves as the loop counter here, so a call leaves it at files.length.
        fileIndex = 0;

        while (fileIndex < files.length) {
            if (fileIndex > 0) {
                filePaths += "*";
            }

            filePaths += files[fileIndex];
            fileIndex++;
        }

        // The result can be passed back to openFile, for example "a.xls*b.xls?Ratio".
        filePaths += "?" + columnName;

        return filePaths;
    }

    /**
     * get directory of input data file
     *
     * @return String directory where input data file has beed loaded
     */
    @Override
    public String getDirectory() {
        return files[0].getParent();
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
    public void cancel() {
        cancelled = true;
    }
}
