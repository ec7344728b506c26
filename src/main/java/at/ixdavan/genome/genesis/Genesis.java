package at.ixdavan.genome.genesis;

import at.ixdavan.genome.genesis.cluster.ExpressionMatrix;
import at.ixdavan.genome.genesis.plugins.DataReader;
import at.ixdavan.genome.genesis.plugins.DataReaderSpi;
import at.ixdavan.genome.genesis.plugins.GenesisIOException;
import at.ixdavan.genome.genesis.plugins.StanfordFlatfileReaderSpi;
import at.ixdavan.genome.genesis.plugins.ZeptoVIEWFlatfileReaderSpi;
import at.ixdavan.genome.genesis.plugins.event.GenesisDataReadProgressListener;
import at.ixdavan.genome.util.MemoryCheckDialog;
import at.ixdavan.genome.util.MemoryConsumer;
import at.ixdavan.genome.util.swing.GenesisButton;
import at.ixdavan.genome.util.swing.GenesisTheme;
import at.ixdavan.genome.util.swing.MessageDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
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
public class Genesis extends JFrame implements GenesisDataReadProgressListener, MemoryConsumer {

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

    private DataReaderSpi[] readerSpis = {new StanfordFlatfileReaderSpi(), new ZeptoVIEWFlatfileReaderSpi()};
    private JPanel contentPanel = new JPanel(new BorderLayout());
    private DefaultListModel groupListModel = new DefaultListModel();
    private JLabel statusLabel = new JLabel(" ");
    private JProgressBar progressBar = new JProgressBar(0, 100);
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
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        JMenuBar menuBar = new JMenuBar();
        JMenu fileMenu = new JMenu("File");
        for (final DataReaderSpi spi : readerSpis) {
            JMenuItem item = new JMenuItem("Open with " + spi.getName() + "...",
                new ImageIcon(Genesis.class.getResource(spi.getIconPath())));
            item.setToolTipText(spi.getDescription() + " Version " + spi.getVersion() + ", " + spi.getVendor());
            item.addActionListener(e -> openFile(spi, null));
            fileMenu.add(item);
        }
        fileMenu.addSeparator();
        JMenuItem exitItem = new JMenuItem("Exit");
        exitItem.addActionListener(e -> dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING)));
        fileMenu.add(exitItem);
        menuBar.add(fileMenu);
        JMenu comparativeGenomicsMenu = new JMenu("Comparative Genomics");
        JMenuItem openProjectItem = new JMenuItem("Open Project...");
        openProjectItem.addActionListener(e -> openComparativeGenomicsProject(null));
        comparativeGenomicsMenu.add(openProjectItem);
        menuBar.add(comparativeGenomicsMenu);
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
        contentSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JPanel(), null);
        contentSplitPane.setDividerSize(0);
        contentPanel.add(header, BorderLayout.NORTH);
        contentPanel.add(contentSplitPane, BorderLayout.CENTER);

        JScrollPane groupScrollPane = new JScrollPane(new JList(groupListModel));
        groupScrollPane.setColumnHeaderView(new JLabel("Groups"));
        if (hasCustomBorders()) {
            groupScrollPane.setBorder(customBorder);
        }
        mainSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, groupScrollPane, contentPanel);
        mainSplitPane.setDividerLocation(200);

        JPanel statusBar = new JPanel(new BorderLayout());
        statusBar.add(statusLabel, BorderLayout.CENTER);
        statusBar.add(progressBar, BorderLayout.EAST);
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
        SwingUtilities.invokeLater(() -> {
            MetalLookAndFeel.setCurrentTheme(new GenesisTheme());
            try {
                UIManager.setLookAndFeel(new MetalLookAndFeel());
            } catch (Exception e) {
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
            reader.openFile(ProgramProperties.getInstance().getDataDirectory(), filePath);
        } catch (GenesisIOException e) {
            statusLabel.setText(e.getMessage());
            new MessageDialog(this, e.getMessage(), spi.getName(), "Error", 10);
            return;
        }
        if (!reader.isOpen()) {
            return;
        }
        openedPath = reader.getFilePath();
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
        ProgramProperties.getInstance().getExpressionMatrix().getGroups().add(group);
        groupListModel.addElement(group);
    }

    /**
     * Shows a component in the content area, below the title, and the content area on the right.
     *
     * @param component the view
     */
    public void setContentComponent(Component component) {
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
        int location = mainSplitPane.getDividerLocation();
        mainSplitPane.setRightComponent(panel);
        mainSplitPane.setDividerLocation(location);
        updateView();
    }

    /**
     * Lays out and repaints the window after its views changed.
     */
    public void updateView() {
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
        SwingUtilities.invokeLater(() -> {
            ExpressionMatrix matrix = ProgramProperties.getInstance().getExpressionMatrix();
            DefaultTableModel model = new DefaultTableModel(new Object[] {"Gene", "Start", "Site"}, 0);
            for (int i = 0; i < bestPositions.length; i++) {
                int p = bestPositions[i];
                String sequence = matrix.getSequence(i);
                model.addRow(new Object[] {matrix.getAnnotation(0, i), Integer.valueOf(p + 1),
                    (p >= 0) ? sequence.substring(p, Math.min(p + motifWidth, sequence.length())) : ""});
            }
            JTable table = new JTable(model);
            setContentComponent(new JScrollPane(table));
            currentView = table;
            titleLabel.setText("Motif sites (width " + motifWidth + ")");
        });
    }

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
                return (column >= firstExperiment) ? Float.class : String.class;
            }

            public Object getValueAt(int row, int column) {
                if (column >= firstExperiment) {
                    float value = matrix.getValue(row, column - firstExperiment);
                    return Float.isNaN(value) ? null : Float.valueOf(value);
                }
                int[] c = annotationColumns.get(column);
                return (c[1] == 1) ? matrix.getGeneName(c[0], row) : matrix.getAnnotation(c[0], row);
            }
        });
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        setContentComponent(new JScrollPane(table));
        currentView = table;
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
        SwingUtilities.invokeLater(() -> progressBar.setValue((int) progress));
    }

    /**
     * Takes the data of a reader that finished and shows it.
     *
     * @param reader the reader
     */
    public void readFinished(DataReader reader) {
        final ExpressionMatrix matrix = new ExpressionMatrix(reader);
        final String fileName = reader.getFileName();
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
            new MessageDialog(this, status, "Genesis", "Reading data", 10);
        });
    }

    /** The comparative genomics project browser, created when the first project is opened. */
    private at.ixdavan.genome.genesis.comparativegenomics.ComparativeGenomicsPanel comparativeGenomicsPanel;

    /**
     * Opens a comparative genomics project in the project browser on the left.
     *
     * @param file the project file, or null to let the user choose it
     */
    public void openComparativeGenomicsProject(File file) {
        if (comparativeGenomicsPanel == null) {
            comparativeGenomicsPanel = new at.ixdavan.genome.genesis.comparativegenomics.ComparativeGenomicsPanel();
        }
        mainSplitPane.setLeftComponent(comparativeGenomicsPanel);
        mainSplitPane.setDividerLocation(220);
        if (file == null) {
            at.ixdavan.genome.util.GenesisFileChooser chooser =
                new at.ixdavan.genome.util.GenesisFileChooser(ProgramProperties.getInstance().getDataDirectory());
            chooser.addChoosableFileFilter(new at.ixdavan.genome.util.swing.XmlFileFilter());
            chooser.setFileView(new at.ixdavan.genome.util.swing.XmlFileView());
            if (chooser.showOpenDialog(this) != javax.swing.JFileChooser.APPROVE_OPTION) {
                return;
            }
            file = chooser.getSelectedFile();
        }
        comparativeGenomicsPanel.loadProject(file);
    }
}
