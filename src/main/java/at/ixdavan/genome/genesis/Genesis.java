package at.ixdavan.genome.genesis;

import at.ixdavan.genome.genesis.cluster.ExpressionMatrix;
import at.ixdavan.genome.genesis.plugins.DataReader;
import at.ixdavan.genome.genesis.plugins.DataReaderSpi;
import at.ixdavan.genome.genesis.plugins.GenesisIOException;
import at.ixdavan.genome.genesis.plugins.StanfordFlatfileReaderSpi;
import at.ixdavan.genome.genesis.plugins.ZeptoVIEWFlatfileReaderSpi;
import at.ixdavan.genome.genesis.plugins.event.GenesisDataReadProgressListener;
import at.ixdavan.genome.go.FishersExactTest;
import at.ixdavan.genome.go.GOCell;
import at.ixdavan.genome.go.GOMapping;
import at.ixdavan.genome.go.datamodel.Term;
import at.ixdavan.genome.util.MemoryCheckDialog;
import at.ixdavan.genome.util.MemoryConsumer;
import at.ixdavan.genome.util.swing.GenesisButton;
import at.ixdavan.genome.util.swing.GenesisTheme;
import at.ixdavan.genome.util.swing.MessageDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;

/**
 * The main window of the Genesis desktop program. Its File menu offers the data-reader plug-ins;
 * the data read becomes the current ExpressionMatrix and is shown as a table in the content area
 * on the right. The gene groups other views add are listed on the left.
 */
public class Genesis extends JFrame implements GenesisDataReadProgressListener, MemoryConsumer,
    at.ixdavan.genome.marsclient.MarsConnectionListener {

    /** Estimated bytes of memory a read takes per byte of input file. */
    private static final long MEMORY_PER_FILE_BYTE = 10;

    /** Splits the navigation on the left from the panel shown on the right. */
    public JSplitPane mainSplitPane;

    /** Splits the content view (top) from a detail component (bottom). */
    public JSplitPane contentSplitPane;

    /** The main tool bar. */
    public ToolBar toolBar = new ToolBar();

    /** The title above the content view. */
    public JLabel titleLabel = new JLabel(" ");

    /** The kind of view shown, set by the panel that shows it. */
    public int viewMode;

    /** The component shown in the content area. */
    public Component currentView;

    /** Tool bar of the content view. */
    public JToolBar viewToolBar = new JToolBar();

    /** Whether a BLAST view is shown. */
    public boolean blastViewShown;

    /** The border drawn around panels when hasCustomBorders() is true. */
    public Border customBorder = BorderFactory.createLineBorder(new Color(102, 102, 153));

    /**
     * Each plug-in gets one File menu entry, in this order.
     */
    private DataReaderSpi[] readerSpis = {new StanfordFlatfileReaderSpi(), new ZeptoVIEWFlatfileReaderSpi()};
    private JPanel contentPanel = new JPanel(new BorderLayout());
    private DefaultListModel groupListModel = new DefaultListModel();
    private JLabel statusLabel = new JLabel(" ");
    private JProgressBar progressBar = new JProgressBar(0, 100);
    /**
     * openFile sets this before it passes this window to the memory check. getRequiredMemory
     * throws a NullPointerException while it is null.
     */
    private String openedPath;

    /**
     * The tool bar with the buttons the panels enable and disable.
     */
    public static class ToolBar extends JToolBar {
        /** Saves the current document. */
        public GenesisButton saveItem = new GenesisButton("Save");
        /** Saves the current document under a new name. */
        public GenesisButton saveAsItem = new GenesisButton("Save As");
        /** Runs the current analysis. */
        public GenesisButton runItem = new GenesisButton("Run");
        /** Resets the current project. */
        public GenesisButton resetItem = new GenesisButton("Reset");
        /** Aborts the running analysis. */
        public GenesisButton abortItem = new GenesisButton("Abort");

        /**
         * All buttons start disabled; the panels enable the ones that apply to them.
         */
        ToolBar() {
            setFloatable(false);
            for (GenesisButton b : new GenesisButton[] {saveItem, saveAsItem, runItem, resetItem, abortItem}) {
                b.setEnabled(false);
                add(b);
            }
        }
    }

    /**
     * Creates the main window and registers it in ProgramProperties.
     */
    public Genesis() {
        super("Genesis");
        ProgramProperties.getInstance().setGenesis(this);
        // Only the window that main creates ends the program when it closes, because main switches
        // it to EXIT_ON_CLOSE.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        JMenuBar menuBar = new JMenuBar();
        JMenu fileMenu = new JMenu("File");
        for (final DataReaderSpi spi : readerSpis) {
            JMenuItem item = new JMenuItem("Open with " + spi.getName() + "...",
                new ImageIcon(Genesis.class.getResource(spi.getIconPath())));
            item.setToolTipText(spi.getDescription() + " Version " + spi.getVersion() + ", " + spi.getVendor());
            // A null path lets the reader ask the user for the file.
            item.addActionListener(e -> openFile(spi, null));
            fileMenu.add(item);
        }
        JMenuItem marsItem = new JMenuItem("Import from MARS...");
        marsItem.addActionListener(e -> new at.ixdavan.genome.marsclient.Explorer(this,
            ProgramProperties.getInstance().getDataDirectory(), ProgramProperties.getInstance().getDataDirectory()).setVisible(true));
        fileMenu.add(marsItem);
        fileMenu.addSeparator();
        JMenuItem exitItem = new JMenuItem("Exit");
        // Sending WINDOW_CLOSING takes the same path as the close button, so the window's close
        // operation applies.
        exitItem.addActionListener(e -> dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING)));
        fileMenu.add(exitItem);
        menuBar.add(fileMenu);
        JMenu ucscMenu = new JMenu("UCSC");
        JMenuItem ucscItem = new JMenuItem("Index Alignment Directory...");
        ucscItem.addActionListener(e -> openUCSCAlignment(null));
        ucscMenu.add(ucscItem);
        menuBar.add(ucscMenu);
        JMenu goMenu = new JMenu("GO");
        JMenuItem groupItem = new JMenuItem("New Group of Selected Genes");
        groupItem.addActionListener(e -> addGroupOfSelectedGenes());
        goMenu.add(groupItem);
        JMenuItem goCellItem = new JMenuItem("GO Cell of the Groups...");
        goCellItem.addActionListener(e -> {
            JFileChooser chooser = new JFileChooser(ProgramProperties.getInstance().getDataDirectory());
            chooser.setDialogTitle("Gene-to-GO annotation file");
            if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
                showGOCell(chooser.getSelectedFile());
            }
        });
        goMenu.add(goCellItem);
        menuBar.add(goMenu);
        JMenu motifMenu = new JMenu("Motif");
        JMenuItem attachItem = new JMenuItem("Attach Sequences...");
        attachItem.addActionListener(e -> attachSequences(null));
        motifMenu.add(attachItem);
        JMenuItem gibbsItem = new JMenuItem("Gibbs Motif Sampler...");
        gibbsItem.addActionListener(e -> startMotifSampler(null));
        motifMenu.add(gibbsItem);
        JMenuItem scanItem = new JMenuItem("PWM Scan...");
        scanItem.addActionListener(e -> scanWithFactor());
        motifMenu.add(scanItem);
        JMenuItem diagramItem = new JMenuItem("Motif Diagram...");
        diagramItem.addActionListener(e -> openMotifDiagram(null));
        motifMenu.add(diagramItem);
        menuBar.add(motifMenu);
        JMenu comparativeGenomicsMenu = new JMenu("Comparative Genomics");
        JMenuItem openProjectItem = new JMenuItem("Open Project...");
        openProjectItem.addActionListener(e -> openComparativeGenomicsProject(null));
        comparativeGenomicsMenu.add(openProjectItem);
        menuBar.add(comparativeGenomicsMenu);
        // These listeners need comparativeGenomicsPanel, which stays null until the first project
        // is opened. The buttons start disabled.
        toolBar.saveItem.addActionListener(e -> comparativeGenomicsPanel.saveFile(false));
        toolBar.saveAsItem.addActionListener(e -> comparativeGenomicsPanel.saveFile(true));
        toolBar.runItem.addActionListener(e -> comparativeGenomicsPanel.runAnalysis());
        toolBar.resetItem.addActionListener(e -> comparativeGenomicsPanel.reopenProject());
        toolBar.abortItem.addActionListener(e -> comparativeGenomicsPanel.abort());
        JMenu helpMenu = new JMenu("Help");
        JMenuItem aboutItem = new JMenuItem("About Genesis");
        aboutItem.addActionListener(e -> JOptionPane.showMessageDialog(this, new InformationPanel(),
            "About Genesis", JOptionPane.INFORMATION_MESSAGE));
        helpMenu.add(aboutItem);
        menuBar.add(helpMenu);
        setJMenuBar(menuBar);

        viewToolBar.setFloatable(false);
        JPanel header = new JPanel(new BorderLayout());
        header.add(titleLabel, BorderLayout.CENTER);
        header.add(viewToolBar, BorderLayout.EAST);
        // The empty panel holds the top until setContentComponent replaces it. Divider size 0
        // hides the divider until showGOCell widens it.
        contentSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JPanel(), null);
        contentSplitPane.setDividerSize(0);
        contentPanel.add(header, BorderLayout.NORTH);
        contentPanel.add(contentSplitPane, BorderLayout.CENTER);

        JScrollPane groupScrollPane = new JScrollPane(new JList(groupListModel));
        groupScrollPane.setColumnHeaderView(new JLabel("Groups"));
        // The border is drawn only under the Metal look and feel; see hasCustomBorders.
        if (hasCustomBorders()) {
            groupScrollPane.setBorder(customBorder);
        }
        mainSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, groupScrollPane, contentPanel);
        mainSplitPane.setDividerLocation(200);

        JPanel statusBar = new JPanel(new BorderLayout());
        statusBar.add(statusLabel, BorderLayout.CENTER);
        statusBar.add(progressBar, BorderLayout.EAST);
        // The progress bar is hidden until a read starts.
        progressBar.setVisible(false);

        getContentPane().add(toolBar, BorderLayout.NORTH);
        getContentPane().add(mainSplitPane, BorderLayout.CENTER);
        getContentPane().add(statusBar, BorderLayout.SOUTH);
        setSize(1000, 700);
        setLocationRelativeTo(null);
    }

    /**
     * Starts the program and shows the main window.
     *
     * @param args not used
     */
    public static void main(String[] args) {
        // The theme is set before the look and feel is installed, and both are set before the
        // window is built, so its components use them.
        SwingUtilities.invokeLater(() -> {
            MetalLookAndFeel.setCurrentTheme(new GenesisTheme());
            try {
                UIManager.setLookAndFeel(new MetalLookAndFeel());
            } catch (Exception e) {
                // If this fails, the window still opens with the look and feel already installed.
                e.printStackTrace();
            }
            Genesis genesis = new Genesis();
            genesis.setDefaultCloseOperation(EXIT_ON_CLOSE);
            genesis.setVisible(true);
        });
    }

    /**
     * @return whether panels draw customBorder around themselves; true with the program's Metal
     *         look and feel
     */
    public static boolean hasCustomBorders() {
        return UIManager.getLookAndFeel() instanceof MetalLookAndFeel;
    }

    /**
     * Opens a file through a reader plug-in and reads it in the background. The result replaces
     * the current expression matrix.
     *
     * @param spi the plug-in
     * @param filePath the file in the reader's own form, or null to let the reader ask the user
     */
    public void openFile(DataReaderSpi spi, String filePath) {
        DataReader reader = spi.createReaderInstance(this);
        reader.setProgressListener(this);
        try {
            // The reader either opens the file at filePath or asks the user, starting in the data
            // directory.
            reader.openFile(ProgramProperties.getInstance().getDataDirectory(), filePath);
        } catch (GenesisIOException e) {
            // A failure to open is shown both in the status bar and in a dialog.
            statusLabel.setText(e.getMessage());
            new MessageDialog(this, e.getMessage(), spi.getName(), "Error", 10);
            return;
        }
        if (!reader.isOpen()) {
            // A reader that is not open and threw no exception reads nothing, and no message is
            // shown.
            return;
        }
        // This must be set before the memory check, because getRequiredMemory and
        // getDescriptionOfOperation read it.
        openedPath = reader.getFilePath();
        // Reading starts only if the check returns true; the reader then reports through the
        // listener methods below.
        if (MemoryCheckDialog.checkMemory(this)) {
            reader.startReading();
        }
    }

    /**
     * @return the estimated memory for reading the opened files
     */
    public long getRequiredMemory() {
        long bytes = 0;
        // Multi-file readers give "file1*file2?column"; single files are plain paths.
        for (String path : openedPath.replaceFirst("\\?[^?*]*$", "").split("\\*")) {
            bytes += new File(path).length();
        }
        // Example: two files of 3 MB each are estimated at 60 MB.
        return bytes * MEMORY_PER_FILE_BYTE;
    }

    /**
     * @return this window
     */
    public JFrame getParentFrame() {
        return this;
    }

    /**
     * @param detailed whether to name the files
     * @return what is about to be done
     */
    public String getDescriptionOfOperation(boolean detailed) {
        return detailed ? "Reading " + openedPath : "Reading an expression data file";
    }

    /**
     * Registers a gene group with the current expression matrix and lists it on the left.
     *
     * @param group the group
     */
    public void addGroup(Group group) {
        // This needs a loaded matrix. The group goes into the matrix first, so the matrix's group
        // count includes it.
        ProgramProperties.getInstance().getExpressionMatrix().getGroups().add(group);
        groupListModel.addElement(group);
    }

    /**
     * Shows a component in the content area, below the title, and the content area on the right.
     *
     * @param component the view
     */
    public void setContentComponent(Component component) {
        // Any detail component below is removed.
        contentSplitPane.setTopComponent(component);
        contentSplitPane.setBottomComponent(null);
        showPanel(contentPanel);
    }

    /**
     * Shows a panel on the right of the main split pane.
     *
     * @param panel the panel
     */
    public void showPanel(Component panel) {
        // The divider location is saved and restored around the swap so that the left pane keeps
        // its width.
        int location = mainSplitPane.getDividerLocation();
        mainSplitPane.setRightComponent(panel);
        mainSplitPane.setDividerLocation(location);
        updateView();
    }

    /**
     * Lays out and repaints the window after its views changed.
     */
    public void updateView() {
        // The component tree changed, so it is laid out again before it is repainted.
        getContentPane().revalidate();
        repaint();
    }

    /**
     * Lists the motif site found in each gene's sequence. May be called from any thread.
     *
     * @param bestPositions 0-based start of the site in each row's sequence, -1 for none
     * @param motifWidth the width of the motif
     */
    public void showMotifSites(final int[] bestPositions, final int motifWidth) {
        // The table is built later on the event thread, so callers must not change bestPositions
        // after this call.
        SwingUtilities.invokeLater(() -> {
            ExpressionMatrix matrix = ProgramProperties.getInstance().getExpressionMatrix();
            DefaultTableModel model = new DefaultTableModel(new Object[] {"Gene", "Start", "Site"}, 0);
            for (int i = 0; i < bestPositions.length; i++) {
                int p = bestPositions[i];
                String sequence = matrix.getSequence(i);
                // The start is shown 1-based, so a gene without a site (-1) shows 0 and an empty
                // site. The site is cut at the end of the sequence. Example: p 4, width 8 and
                // length 10 give 6 characters.
                model.addRow(new Object[] {matrix.getAnnotation(0, i), Integer.valueOf(p + 1),
                    (p >= 0) ? sequence.substring(p, Math.min(p + motifWidth, sequence.length())) : ""});
            }
            JTable table = new JTable(model);
            setContentComponent(new JScrollPane(table));
            currentView = table;
            titleLabel.setText("Motif sites (width " + motifWidth + ")");
        });
    }

    /**
     * This runs on the event thread. The new matrix becomes the current one and the listed groups
     * are cleared.
     */
    private void showMatrix(final ExpressionMatrix matrix, String fileName) {
        ProgramProperties.getInstance().setExpressionMatrix(matrix);
        groupListModel.clear();
        // One column per identifier set, followed by its name column if it has one: {set, 0 or 1}.
        final Vector<int[]> annotationColumns = new Vector<int[]>();
        for (int s = 0; s < matrix.getAnnotationCount(); s++) {
            annotationColumns.add(new int[] {s, 0});
            if (matrix.hasGeneNames(s)) {
                annotationColumns.add(new int[] {s, 1});
            }
        }
        // Example: set 0 with names and set 1 without give UID, NAME and UniqueID, so the
        // experiments start at column 3.
        final int firstExperiment = annotationColumns.size();
        JTable table = new JTable(new AbstractTableModel() {
            public int getRowCount() {
                return matrix.getGeneCount();
            }

            public int getColumnCount() {
                return firstExperiment + matrix.getExperimentCount();
            }

            public String getColumnName(int column) {
                if (column >= firstExperiment) {
                    return matrix.getExperimentName(column - firstExperiment);
                }
                int[] c = annotationColumns.get(column);
                return (c[1] == 1) ? "NAME" : (c[0] == 0) ? "UID" : "UniqueID";
            }

            public Class getColumnClass(int column) {
                // The Float class lets JTable render the experiment columns as numbers.
                return (column >= firstExperiment) ? Float.class : String.class;
            }

            public Object getValueAt(int row, int column) {
                if (column >= firstExperiment) {
                    float value = matrix.getValue(row, column - firstExperiment);
                    // NaN marks a missing value, and null shows as an empty cell.
                    return Float.isNaN(value) ? null : Float.valueOf(value);
                }
                int[] c = annotationColumns.get(column);
                return (c[1] == 1) ? matrix.getGeneName(c[0], row) : matrix.getAnnotation(c[0], row);
            }
        });
        // Without auto-resize, columns keep their width and the table scrolls sideways when there
        // are many experiments.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        setContentComponent(new JScrollPane(table));
        currentView = table;
        // 0 marks the expression table view.
        viewMode = 0;
        titleLabel.setText(fileName + ": " + matrix.getGeneCount() + " genes, "
            + matrix.getExperimentCount() + " experiments");
        statusLabel.setText("Read " + fileName);
        progressBar.setVisible(false);
    }

    /**
     * @param reader the reader
     * @return 1, so progress runs from 0 to 100
     */
    public float getProgress(DataReader reader) {
        return 1.0f;
    }

    /**
     * @param reader the reader that started
     */
    public void readStarted(final DataReader reader) {
        // The reader calls these listener methods from its own thread, so every change to a Swing
        // component goes through invokeLater.
        SwingUtilities.invokeLater(() -> {
            statusLabel.setText("Reading " + reader.getFileName() + "...");
            progressBar.setValue(0);
            progressBar.setVisible(true);
        });
    }

    /**
     * @param reader the reader
     * @param progress the percentage read
     */
    public void readProgressChanged(DataReader reader, final float progress) {
        // The cast truncates, so 99.9 shows as 99.
        SwingUtilities.invokeLater(() -> progressBar.setValue((int) progress));
    }

    /**
     * Takes the data of a reader that finished and shows it.
     *
     * @param reader the reader
     */
    public void readFinished(DataReader reader) {
        // The matrix is built from the reader on the reader's thread, before the reader is closed.
        final ExpressionMatrix matrix = new ExpressionMatrix(reader);
        final String fileName = reader.getFileName();
        // The next file chooser starts in the directory that was just read.
        ProgramProperties.getInstance().setDataDirectory(reader.getDirectory());
        try {
            reader.close();
        } catch (GenesisIOException e) {
            e.printStackTrace();
        }
        SwingUtilities.invokeLater(() -> showMatrix(matrix, fileName));
    }

    /**
     * @param reader the reader that stopped without data
     */
    public void readCancelled(final DataReader reader) {
        SwingUtilities.invokeLater(() -> {
            statusLabel.setText("Reading " + reader.getFileName() + " stopped.");
            progressBar.setVisible(false);
        });
    }

    /**
     * Shows a reader's message in the status bar and in a message dialog.
     *
     * @param status the message
     */
    public void readStatusChanged(final String status) {
        SwingUtilities.invokeLater(() -> {
            statusLabel.setText(status);
            // Every status message also opens a dialog.
            new MessageDialog(this, status, "Genesis", "Reading data", 10);
        });
    }

    /**
     * Indexes a directory of UCSC axt files (one per chromosome) in the background, showing the
     * indexing log, then shows the alignment with the log below it.
     *
     * @param directory the directory, or null to let the user choose it
     */
    public void openUCSCAlignment(String directory) {
        if (directory == null) {
            javax.swing.JFileChooser chooser = new at.ixdavan.genome.util.GenesisFileChooser(
                ProgramProperties.getInstance().getDataDirectory());
            chooser.setFileSelectionMode(javax.swing.JFileChooser.DIRECTORIES_ONLY);
            if (chooser.showOpenDialog(this) != javax.swing.JFileChooser.APPROVE_OPTION) {
                return;
            }
            directory = chooser.getSelectedFile().getPath();
        }
        final at.ixdavan.genome.genesis.UCSC.UCSCAlignment alignment = new at.ixdavan.genome.genesis.UCSC.UCSCAlignment(directory);
        // Without any *.axt file there is nothing to index, so nothing else changes.
        if (alignment.getChromosomes().isEmpty()) {
            new MessageDialog(this, "There are no UCSC alignment files (*.axt) in " + directory + ".",
                "UCSC Alignment", "Error", 10);
            return;
        }
        final at.ixdavan.genome.util.swing.LogPanel log = new at.ixdavan.genome.util.swing.LogPanel();
        // The log goes to the panel shown while the indexing runs.
        alignment.logger = new at.ixdavan.genome.util.GenesisLog(at.ixdavan.genome.genesis.UCSC.UCSCAlignment.class, log);
        setContentComponent(log);
        currentView = log;
        titleLabel.setText("Indexing " + alignment.getDirectory() + "...");
        // Indexing runs on its own thread, and every change to the window afterwards goes back to
        // the event thread.
        new Thread(() -> {
            try {
                new at.ixdavan.genome.genesis.UCSC.UCSCAlignmentParser(alignment).indexFiles();
            } catch (RuntimeException e) {
                // After a failure the log panel stays in the content area, showing the error.
                alignment.logger.error("Indexing failed", e);
                SwingUtilities.invokeLater(() -> new MessageDialog(this, "Could not index " + alignment.getDirectory()
                    + ":\n" + e.getMessage(), "UCSC Alignment", "Error", 10));
                return;
            }
            SwingUtilities.invokeLater(() -> {
                at.ixdavan.genome.genesis.UCSC.UCSCAlignmentPanel panel = new at.ixdavan.genome.genesis.UCSC.UCSCAlignmentPanel(alignment);
                setContentComponent(new JScrollPane(panel));
                // The log moves below the alignment, which gets 70 percent of the height.
                contentSplitPane.setBottomComponent(log);
                contentSplitPane.setDividerLocation(0.7);
                currentView = panel;
                titleLabel.setText("UCSC alignment " + alignment.getName() + ": "
                    + alignment.getChromosomes().size() + " chromosomes, index in " + alignment.getDirectory() + "/indexing");
            });
        }).start();
    }

    /**
     * Makes a gene group of the rows selected in the expression table, in the next group colour.
     */
    private void addGroupOfSelectedGenes() {
        ExpressionMatrix matrix = ProgramProperties.getInstance().getExpressionMatrix();
        // Only a table view has rows to select; any other view counts as an empty selection.
        int[] rows = (matrix != null && currentView instanceof JTable) ? ((JTable) currentView).getSelectedRows() : new int[0];
        if (rows.length == 0) {
            new MessageDialog(this, "Select the genes of the group in the expression table first.", "Genesis", "New group", 3);
            return;
        }
        Color[] colors = {Color.RED, Color.BLUE, new Color(0, 160, 0), Color.ORANGE, Color.MAGENTA, Color.CYAN};
        Group group = new Group();
        // Groups are numbered from the matrix's group count, and colours repeat every six groups:
        // the seventh group (n is 6) is red again.
        int n = matrix.getGroups().size();
        group.setName("Group " + (n + 1));
        group.setColor(colors[n % colors.length]);
        for (int row : rows) {
            // A view row is mapped to its model row, which is the gene index.
            group.addGene(((JTable) currentView).convertRowIndexToModel(row));
        }
        addGroup(group);
    }

    /**
     * The GO job. Reads a gene-to-GO annotation file (gene identifier, GO id and term name,
     * tab-separated, a line) for the genes of the loaded expression data, gives each GO term the
     * p-value of Fisher's exact test (right-sided: enrichment) for its genes in the gene groups
     * against all loaded genes, and shows the eight terms of lowest p-value in the GO cell, with
     * their table below it.
     *
     * @param annotationFile the annotation file
     */
    public void showGOCell(File annotationFile) {
        ExpressionMatrix matrix = ProgramProperties.getInstance().getExpressionMatrix();
        if (matrix == null || matrix.getGroups().isEmpty()) {
            new MessageDialog(this, "Open expression data and make gene groups (GO > New Group of Selected Genes) first.",
                "Genesis", "GO cell", 3);
            return;
        }
        // The mapping's keys are the loaded genes' identifiers. A non-empty value marks a gene
        // that lies in at least one group.
        Hashtable mapping = GOMapping.getInstance().getGeneMapping(matrix);
        LinkedHashMap<String, Term> terms = new LinkedHashMap<String, Term>();
        try (BufferedReader in = new BufferedReader(new FileReader(annotationFile))) {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                String[] fields = line.split("\t");
                // A line with fewer than three fields, or with a gene that is not loaded, is
                // skipped, and fields after the third are ignored.
                if (fields.length < 3 || !mapping.containsKey(fields[0])) {
                    continue;
                }
                Term term = terms.get(fields[1]);
                // The first line of a GO id creates its term, and later lines with other names for
                // it do not rename it. Terms are numbered from 1 in the order they first appear.
                if (term == null) {
                    term = new Term(terms.size() + 1, fields[2], "", fields[1], false, false);
                    terms.put(fields[1], term);
                }
                // Every annotated gene counts toward the term's total, and only genes in groups
                // count toward its group genes.
                term.addTotalGene(fields[0]);
                if (!((Vector) mapping.get(fields[0])).isEmpty()) {
                    term.addGene(fields[0]);
                }
            }
        } catch (IOException e) {
            new MessageDialog(this, e.getMessage(), "Genesis", "GO cell", 3);
            return;
        }
        // The GO cell shows eight terms, so at least eight are needed.
        if (terms.size() < 8) {
            new MessageDialog(this, annotationFile.getName() + " gives " + terms.size()
                + " GO terms for the loaded genes; the GO cell shows eight.", "Genesis", "GO cell", 3);
            return;
        }
        int inGroups = 0;
        // This counts the loaded genes that lie in at least one group.
        for (Object refs : mapping.values()) {
            inGroups += ((Vector) refs).isEmpty() ? 0 : 1;
        }
        FishersExactTest test = new FishersExactTest();
        for (Term term : terms.values()) {
            int a = term.getNumberOfNonRedundandGenes();
            int annotated = term.getNumberOfTotalNonRedundandGenes();
            // The 2x2 table holds: in groups and annotated, in groups only, annotated only, and
            // neither. Example: 1000 genes, 50 in groups and 20 annotated, of which 8 are in
            // groups, give 8, 42, 12 and 938.
            term.setPValue(test.getPValue(a, inGroups - a, annotated - a, mapping.size() - inGroups - annotated + a,
                FishersExactTest.MODE_RIGHT));
        }
        Vector<Term> sorted = new Vector<Term>(terms.values());
        // The sort is ascending and stable, so the lowest p-values come first and ties keep the
        // file's order.
        sorted.sort(Comparator.comparingDouble(Term::getPValue));
        GOCell cell = new GOCell(sorted, matrix);
        setContentComponent(cell);
        // The divider becomes visible, and the term table gets about the bottom 280 pixels.
        contentSplitPane.setDividerSize(8);
        contentSplitPane.setBottomComponent(cell.getTermPanel());
        contentSplitPane.setDividerLocation(getHeight() - 280);
        currentView = cell;
        titleLabel.setText("GO cell of " + annotationFile.getName() + ": the eight terms of lowest p-value");
    }

    /**
     * Loads the rawbioassays of a subexperiment imported from MARS as expression data: their
     * Stanford files are joined by their MARSID column into one file, the first file's
     * identifier and name columns followed by the experiment columns of each rawbioassay, which
     * the Stanford reader then reads.
     *
     * @param subexperiment the subexperiment's node; its rawbioassay nodes hold the files
     */
    public void onMarsDataImportDone(javax.swing.tree.DefaultMutableTreeNode subexperiment) {
        // The rows are keyed by MARSID and keep the order of the first file. A MARSID that appears
        // twice keeps its first place but takes the content of its last line.
        java.util.LinkedHashMap<String, StringBuilder> rows = new java.util.LinkedHashMap<String, StringBuilder>();
        StringBuilder header = null;
        try {
            // Nodes are visited depth first, so the files are joined in that order. A node without
            // an attachment is skipped.
            for (java.util.Enumeration<?> nodes = subexperiment.depthFirstEnumeration(); nodes.hasMoreElements();) {
                Object attachment = ((at.ixdavan.genome.marsclient.TreeNodeContent)
                    ((javax.swing.tree.DefaultMutableTreeNode) nodes.nextElement()).getUserObject()).getAttachment();
                if (attachment == null) {
                    continue;
                }
                java.io.BufferedReader in = new java.io.BufferedReader(new java.io.InputStreamReader(
                    ((javax.activation.DataHandler) attachment).getInputStream()));
                // The -1 limit keeps trailing empty cells, so titles and fields count every
                // column.
                String[] titles = in.readLine().split("\t", -1);
                // MARSID, the identifier column, then the annotation columns the reader knows
                int first = 2;
                // Example: MARSID, UID, NAME, GWEIGHT, E1 and E2 give first = 4, so this file adds
                // the two columns E1 and E2. The match ignores case.
                while (first < titles.length && titles[first].matches("(?i)UniqueID|AccNr|NAME|GWEIGHT|GORDER")) {
                    first++;
                }
                java.util.HashMap<String, String> values = new java.util.HashMap<String, String>();
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    String[] fields = line.split("\t", -1);
                    // The first file's lines are kept whole, and they become the rows of the
                    // joined file.
                    if (header == null) {
                        rows.put(fields[0], new StringBuilder(line));
                    } else {
                        StringBuilder cells = new StringBuilder();
                        for (int c = first; c < titles.length; c++) {
                            // A short line is padded, so every later file adds exactly
                            // titles.length - first cells to each row.
                            cells.append('\t').append((c < fields.length) ? fields[c] : "");
                        }
                        // If a MARSID appears twice in a later file, its last line wins.
                        values.put(fields[0], cells.toString());
                    }
                }
                in.close();
                // The first file only supplies the header and the rows, and its own columns are
                // already in them.
                if (header == null) {
                    header = new StringBuilder(String.join("\t", titles));
                    continue;
                }
                header.append("\t").append(String.join("\t", java.util.Arrays.copyOfRange(titles, first, titles.length)));
                // One tab per column: a file with three experiment columns gives "\t\t\t". This
                // keeps a row without a line in this file aligned. A MARSID found only in later
                // files is dropped.
                String empty = "\t".repeat(titles.length - first);
                for (java.util.Map.Entry<String, StringBuilder> row : rows.entrySet()) {
                    row.getValue().append(values.getOrDefault(row.getKey(), empty));
                }
            }
            // Without any attachment there is no header, and the error is reported like a read
            // error.
            if (header == null) {
                throw new java.io.IOException("The subexperiment has no rawbioassays.");
            }
            // Each import gets a new temporary directory, and characters other than word
            // characters, dots and hyphens in the node's name become "_".
            File file = new File(java.nio.file.Files.createTempDirectory("mars").toFile(),
                subexperiment.toString().replaceAll("[^\\w.-]", "_") + ".txt");
            java.io.PrintWriter out = new java.io.PrintWriter(file);
            out.println(header);
            for (StringBuilder row : rows.values()) {
                out.println(row);
            }
            out.close();
            // The joined file goes through the usual open path, including the memory check.
            openFile(new StanfordFlatfileReaderSpi(), file.getPath());
        } catch (java.io.IOException e) {
            statusLabel.setText(e.getMessage());
            new MessageDialog(this, e.getMessage(), "Import from MARS", "Error", 10);
        }
    }

    /**
     * Loads a transformed rawbioassay imported from MARS, a Stanford file, as expression data.
     *
     * @param attachment the file
     */
    public void onMarsTransformedDataImportDone(javax.activation.DataHandler attachment) {
        try {
            File file = File.createTempFile("mars-transformed", ".txt");
            // The temporary file is closed before the reader opens it.
            try (java.io.OutputStream out = new java.io.FileOutputStream(file)) {
                attachment.writeTo(out);
            }
            openFile(new StanfordFlatfileReaderSpi(), file.getPath());
        } catch (java.io.IOException e) {
            statusLabel.setText(e.getMessage());
            new MessageDialog(this, e.getMessage(), "Import from MARS", "Error", 10);
        }
    }

    /**
     * Genesis exports nothing to MARS.
     */
    public void onMarsDataExportDone() {
    }

    /**
     * Attaches DNA sequences to the loaded genes from a FASTA file: the entry whose name (the first
     * word of its header) is a gene's identifier becomes that gene's sequence.
     *
     * @param filePath the FASTA file, or null to let the user choose it
     */
    public void attachSequences(String filePath) {
        ExpressionMatrix matrix = ProgramProperties.getInstance().getExpressionMatrix();
        if (matrix == null) {
            JOptionPane.showMessageDialog(this, "Open expression data first.", "Attach Sequences",
                JOptionPane.ERROR_MESSAGE);
            return;
        }
        if (filePath == null) {
            javax.swing.JFileChooser chooser = new javax.swing.JFileChooser(ProgramProperties.getInstance().getDataDirectory());
            if (chooser.showOpenDialog(this) != javax.swing.JFileChooser.APPROVE_OPTION) {
                return;
            }
            filePath = chooser.getSelectedFile().getPath();
        }
        java.util.Map<String, String> byName = new java.util.HashMap<String, String>();
        at.ixdavan.genome.biojava.seq.fasta.parser.SimpleFastaSequenceParser parser =
            new at.ixdavan.genome.biojava.seq.fasta.parser.SimpleFastaSequenceParser();
        try {
            at.ixdavan.genome.biojava.io.GenericEntryReader<at.ixdavan.genome.biojava.seq.fasta.FastaSequence> reader =
                new at.ixdavan.genome.biojava.io.GenericEntryReader<at.ixdavan.genome.biojava.seq.fasta.FastaSequence>(filePath, parser);
            for (at.ixdavan.genome.biojava.seq.fasta.FastaSequence entry; (entry = reader.nextParsedEntry()) != null;) {
                // A later entry with the same name replaces an earlier one.
                byName.put(parser.getAccessions(entry.getHeader())[0], entry.getSequence());
            }
            reader.close();
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, "Can not read " + filePath + ": " + e.getMessage(), "Attach Sequences",
                JOptionPane.ERROR_MESSAGE);
            return;
        }
        String[] sequences = new String[matrix.getRowCount()];
        int attached = 0;
        for (int i = 0; i < sequences.length; i++) {
            // Genes are matched by the exact text of identifier set 0, and a gene without a match
            // gets null.
            sequences[i] = byName.get(matrix.getAnnotation(0, i));
            attached += (sequences[i] == null) ? 0 : 1;
        }
        matrix.setSequences(sequences);
        statusLabel.setText("Attached sequences to " + attached + " of " + sequences.length + " genes from "
            + new File(filePath).getName());
    }

    /**
     * @param matrix the expression data or null
     * @param title the title of the message
     * @param all whether every gene needs a sequence
     * @return whether the genes have the sequences needed; if not, a message says so
     */
    private boolean hasSequences(ExpressionMatrix matrix, String title, boolean all) {
        int count = 0;
        // With a null matrix the loop never runs. Because count == 0 is tested first,
        // matrix.getRowCount() is not reached either.
        for (int i = 0; matrix != null && i < matrix.getRowCount(); i++) {
            count += (matrix.getSequence(i) == null) ? 0 : 1;
        }
        // With all true every gene needs a sequence; otherwise one gene with a sequence is enough.
        if (count == 0 || (all && count < matrix.getRowCount())) {
            JOptionPane.showMessageDialog(this, (count == 0) ? "No sequences are attached to the genes: use Motif > "
                + "Attach Sequences... first." : "Only " + count + " of " + matrix.getRowCount() + " genes have a "
                + "sequence attached; the sampler needs one for every gene.", title, JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }

    /**
     * Starts the Gibbs motif sampler on the sequences attached to the genes. It logs its runs in a
     * window of its own and lists the site found in each gene when it has finished.
     *
     * @param width the motif width, or null to ask the user for it
     */
    public void startMotifSampler(String width) {
        ExpressionMatrix matrix = ProgramProperties.getInstance().getExpressionMatrix();
        if (!hasSequences(matrix, "Gibbs Motif Sampler", true)) {
            return;
        }
        if (width == null) {
            // The user may confirm 8 as given; a cancel returns null and ends the method.
            width = JOptionPane.showInputDialog(this, "Motif width (2 to 120):", "8");
        }
        if (width == null) {
            return;
        }
        try {
            // Only the width's format is checked here, and surrounding spaces are trimmed; the
            // range of 2 to 120 in the prompt is not checked.
            new at.ixdavan.genome.genesis.motif.Gibbs(this, matrix, new int[] {Integer.parseInt(width.trim())},
                new int[] {matrix.getRowCount()});
        } catch (NumberFormatException e) {
            JOptionPane.showMessageDialog(this, "The motif width must be a whole number.", "Gibbs Motif Sampler",
                JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Lets the user choose a transcription factor of the factor library and a score threshold,
     * then scans the sequences attached to the genes with the factor's matrix. The best window of
     * each gene that scores at least the threshold is listed as its site.
     */
    public void scanWithFactor() {
        ExpressionMatrix matrix = ProgramProperties.getInstance().getExpressionMatrix();
        if (!hasSequences(matrix, "PWM Scan", false)) {
            return;
        }
        at.ixdavan.genome.genesis.motif.PWMScanDialog dialog = new at.ixdavan.genome.genesis.motif.PWMScanDialog(
            this, at.ixdavan.genome.genesis.motif.TranscriptionFactor.libraryTree());
        at.ixdavan.genome.genesis.motif.TranscriptionFactor factor = dialog.factor;
        // A null factor means none was chosen.
        if (factor == null) {
            return;
        }
        double threshold;
        try {
            // Any number is accepted here, although the message speaks of 0 to 1.
            threshold = Double.parseDouble(dialog.thresholdField.getText().trim());
        } catch (NumberFormatException e) {
            JOptionPane.showMessageDialog(this, "The score threshold must be a number from 0 to 1.", "PWM Scan",
                JOptionPane.ERROR_MESSAGE);
            return;
        }
        int[] sites = new int[matrix.getRowCount()];
        int hits = 0;
        int genes = 0;
        for (int i = 0; i < sites.length; i++) {
            sites[i] = -1;
            String sequence = matrix.getSequence(i);
            // Only windows that score at least the threshold become sites. Because the test is
            // strictly greater, the leftmost of equal best scores is kept.
            double best = -1.0;
            // Example: a sequence of length 10 and a factor of length 4 give starts 0 to 6, seven
            // windows. A gene without a sequence has none and keeps -1.
            for (int start = 0; sequence != null && start + factor.length <= sequence.length(); start++) {
                double score = factor.score(sequence, start);
                if (score >= threshold) {
                    // hits counts every window at or above the threshold in all genes, not only
                    // the best window of each gene.
                    hits++;
                    if (score > best) {
                        best = score;
                        sites[i] = start;
                    }
                }
            }
            genes += (sites[i] < 0) ? 0 : 1;
        }
        // showMotifSites posts its own title change. The title set below is posted after it, so it
        // runs later and replaces that title.
        showMotifSites(sites, factor.length);
        final String text = factor.name + ": " + hits + " sites scoring at least " + threshold + " in " + genes
            + " genes (best site of each gene)";
        SwingUtilities.invokeLater(() -> titleLabel.setText(text));
        // This runs on the event thread, so the status bar is set directly.
        statusLabel.setText(text);
    }

    /**
     * Draws the sequences and sites of a positions file (one line per sequence: name, length and
     * positions, tab-separated) as a motif diagram in the content area.
     *
     * @param filePath the positions file, or null to let the user choose it
     */
    public void openMotifDiagram(String filePath) {
        if (filePath == null) {
            javax.swing.JFileChooser chooser = new javax.swing.JFileChooser(ProgramProperties.getInstance().getDataDirectory());
            if (chooser.showOpenDialog(this) != javax.swing.JFileChooser.APPROVE_OPTION) {
                return;
            }
            filePath = chooser.getSelectedFile().getPath();
        }
        at.ixdavan.genome.genesis.motif.MotifDiagram diagram = new at.ixdavan.genome.genesis.motif.MotifDiagram(this);
        if (diagram.loadFile(filePath)) {
            setContentComponent(diagram);
            currentView = diagram;
            titleLabel.setText("Motif diagram of " + new File(filePath).getName());
        }
    }

    /** The comparative genomics project browser, created when the first project is opened. */
    private at.ixdavan.genome.genesis.comparativegenomics.ComparativeGenomicsPanel comparativeGenomicsPanel;

    /**
     * Opens a comparative genomics project in the project browser on the left.
     *
     * @param file the project file, or null to let the user choose it
     */
    public void openComparativeGenomicsProject(File file) {
        // One panel is created on the first call and reused for every later project.
        if (comparativeGenomicsPanel == null) {
            comparativeGenomicsPanel = new at.ixdavan.genome.genesis.comparativegenomics.ComparativeGenomicsPanel();
        }
        // The panel replaces the group list on the left before the file is chosen, so it stays
        // there even if the chooser is cancelled.
        mainSplitPane.setLeftComponent(comparativeGenomicsPanel);
        mainSplitPane.setDividerLocation(220);
        if (file == null) {
            at.ixdavan.genome.util.GenesisFileChooser chooser =
                new at.ixdavan.genome.util.GenesisFileChooser(ProgramProperties.getInstance().getDataDirectory());
            chooser.setFileFilter(new at.ixdavan.genome.util.swing.XmlFileFilter());
            chooser.setFileView(new at.ixdavan.genome.util.swing.XmlFileView());
            if (chooser.showOpenDialog(this) != javax.swing.JFileChooser.APPROVE_OPTION) {
                return;
            }
            file = chooser.getSelectedFile();
        }
        comparativeGenomicsPanel.loadProject(file);
    }
}
