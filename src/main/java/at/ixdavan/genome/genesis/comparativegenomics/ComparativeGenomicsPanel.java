/*
 * Shows a comparative genomics project as a tree and opens a view in the main frame for each
 * selected node. loadProject reads the project file and builds the tree: the project node, its
 * input files, log entries and result or alignment nodes, chosen by task type. onNodeSelected
 * switches on each node's numeric type and hands the node to a handler. Most handlers read files
 * on low-priority threads, insert nodes through the shared tree model, then set the frame's
 * content. runAnalysis runs the processor for the task type on a worker thread and saves the log
 * panel text to a log file. The parsed table, the project editor and both alignment panels are
 * kept until clearTree, and loadProject must succeed before the other methods, since most of them
 * read the project.
 */
package at.ixdavan.genome.genesis.comparativegenomics;

import at.ixdavan.genome.genesis.Genesis;
import at.ixdavan.genome.genesis.Group;
import at.ixdavan.genome.genesis.ProgramProperties;
import at.ixdavan.genome.genesis.blast.BlastHSP;
import at.ixdavan.genome.genesis.blast.BlastHit;
import at.ixdavan.genome.genesis.blast.BlastIteration;
import at.ixdavan.genome.genesis.blast.BlastIterationPanel;
import at.ixdavan.genome.genesis.blast.BlastResult;
import at.ixdavan.genome.genesis.blast.BlastResultHandler;
import at.ixdavan.genome.genesis.blast.BlastTask;
import at.ixdavan.genome.genesis.cluster.ExpressionMatrix;
import at.ixdavan.genome.genesis.clusterclient.CompareChipsProcessor;
import at.ixdavan.genome.genesis.clusterclient.FindProteinsProcessor;
import at.ixdavan.genome.genesis.clusterclient.GOAnnotationProcessor;
import at.ixdavan.genome.genesis.clusterclient.ProteinPartitioningProcessor;
import at.ixdavan.genome.genesis.promoser.PromoserParsingProcessor;
import at.ixdavan.genome.genesis.wise.DNABlock;
import at.ixdavan.genome.genesis.wise.DNABlockAlignment;
import at.ixdavan.genome.genesis.wise.DNABlockSection;
import at.ixdavan.genome.util.FileChecker;
import at.ixdavan.genome.util.GenesisFileChooser;
import at.ixdavan.genome.util.GenesisFileUtils;
import at.ixdavan.genome.util.GenesisLog;
import at.ixdavan.genome.util.GenesisStringUtils;
import at.ixdavan.genome.util.swing.GenesisHistogram;
import at.ixdavan.genome.util.swing.GenesisXYPlot;
import at.ixdavan.genome.util.swing.LogPanel;
import at.ixdavan.genome.util.swing.MessageDialog;
import at.ixdavan.genome.util.swing.ProgressBar;
import at.ixdavan.genome.util.swing.SyntaxEditorPanel;
import at.ixdavan.genome.util.swing.WaitingDialog;
import at.ixdavan.genome.util.swing.XmlFileFilter;
import at.ixdavan.genome.util.swing.XmlFileView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.text.html.HTMLDocument;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.commons.logging.Log;

/**
 * The panel itself holds only the scrolling tree; every view a node opens is placed into the main
 * Genesis frame through calls such as setContentComponent or showPanel, not into this panel.
 */
public class ComparativeGenomicsPanel extends JPanel {

    private BlastIteration currentIteration;
    private BlastHit currentHit;
    private BlastHSP currentHsp;
    /**
     * Created on first use by showIterationPanel and then reused for every hit and HSP selection;
     * clearTree keeps the instance and only passes it an HSP index of -1.
     */
    private BlastIterationPanel iterationPanel;
    /**
     * Null until a project file has been read without error; loadProject assigns it only after
     * readProjectFile returns, and most methods below read it without a null check.
     */
    private ComparativeGenomicsProject project;
    private DefaultMutableTreeNode rootNode;
    private DefaultMutableTreeNode pendingNode;
    /**
     * One group node per ortholog task index 0 to 3; addFileParts creates the node on its first
     * call for an index and empties and refills it on later calls, and clearTree replaces the
     * whole array.
     */
    private DefaultMutableTreeNode[] fileNodes = new DefaultMutableTreeNode[4];
    /**
     * The three result nodes are created at most once each by addResultFiles, which tests them for
     * null, so calling it again after a combine run adds only nodes whose files newly exist;
     * clearTree nulls them.
     */
    private DefaultMutableTreeNode proteinsNode;
    private DefaultMutableTreeNode referencesNode;
    private DefaultMutableTreeNode statisticsNode;
    /**
     * Root child for the reciprocal best hit table; its children (the pairs group and the three
     * count nodes) are added by the first showTableFile run that finds it childless.
     */
    private DefaultMutableTreeNode reciprocalNode;
    /**
     * Built and filled with children for every ortholog project, but inserted under the root only
     * when the Promoser output directory exists.
     */
    private DefaultMutableTreeNode promoterNode;
    private DefaultTreeModel treeModel;
    private JTree tree;
    public JScrollPane treeScrollPane;
    private Log log;
    private LogPanel logPanel;
    private WaitingDialog waitingDialog;
    /**
     * Every line of the last table file read by showTableFile, split on tabs; element 0 is the
     * header row, and the histogram pass reads values from element 1 on.
     */
    private Vector rows;
    /**
     * While this is non-null, showTableFile skips reading any file and shows this table for
     * whichever table node was selected; clearTree sets it back to null.
     */
    private ReciprocalBestBlastHitsTable reciprocalTable;
    /**
     * Path of the last project file loaded without error; runAnalysis appends it as the last
     * process argument, and saveFile and reopenProject read and reload it.
     */
    private String projectPath;
    /**
     * Set when the project node is selected; once set, saveFile writes this editor's text rather
     * than rereading the project file from disk.
     */
    private SyntaxEditorPanel editorPanel;
    /**
     * The dialog's arguments followed by the project path, split on single spaces; element 0 is
     * the step flag, such as "-fetch" or "-combine", that decides the follow-up work and the log
     * file name.
     */
    private String[] processArgs;
    private Thread worker;
    private int threadCount;

    /**
     * Maps a BLAST task's class to the root child that groups its result files, so tasks sharing a
     * class share one node; clearTree replaces the map so the next project starts with no groups.
     */
    private HashMap nodesByTask = new HashMap();

    /**
     * Set to the editor when the project node is selected; otherwise changed only through the
     * accessors at the end of the class.
     */
    private JComponent currentComponent = null;

    /**
     * Built once from the WiseDBA and PromoterWise output directories on first selection, then
     * shown again without rereading until clearTree nulls them.
     */
    private PromoterPanel dnaBlockPanel;
    private PromoterPanel promoterWisePanel;

    /**
     * Column of the reference table read by the histogram pass; ortholog projects use column 4
     * instead. The same number is the stride for choosing histogram columns, so 7 gives columns 7,
     * 14, 21 and so on.
     */
    private static final int TYPE_COLUMN = 7;

    /**
     * Constructor for ComparativeGenomicsPanel.java
     */
	public ComparativeGenomicsPanel() {
        ((Genesis) ProgramProperties.getInstance().getFrame()).mainSplitPane.setDividerLocation(220);

        // The log panel must exist before the GenesisLog is built on it, because every log call in
        // this class writes its lines into that panel.
        logPanel = new LogPanel();
        log = new GenesisLog(getClass(), logPanel);

        // The root node has type 0, which onNodeSelected ignores; loadProject hangs every project
        // node beneath it.
        rootNode = new DefaultMutableTreeNode(new ComparativeGenomicsNodeInfo("Comparative Genomics Data", 0));

        treeModel = new DefaultTreeModel(rootNode);
        tree = new JTree(treeModel);
        tree.setRootVisible(true);
        // A row height of zero makes JTree ask the cell renderer for each row's height, so rows
        // can differ in size.
        tree.setRowHeight(0);
        // Single selection means the listener only ever sees one selected node, taken from
        // getLastSelectedPathComponent.
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        // Registering the tree with the shared ToolTipManager turns on renderer tooltips; the
        // dismiss delay keeps each one on screen for 20000 ms, that is 20 seconds.
        ToolTipManager.sharedInstance().registerComponent(tree);
        ToolTipManager.sharedInstance().setDismissDelay(20000);
        tree.setCellRenderer(new ComparativeGenomicsTreeCellRenderer());
        // Each selection change goes to onNodeSelected; when the selection is cleared the last
        // selected component is null, which onNodeSelected returns on at once.
        tree.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent event) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
                onNodeSelected(node);
            }
        });

        // The client property asks the look and feel to draw no connecting lines between nodes;
        // look and feels that do not read it simply ignore it.
        tree.putClientProperty("JTree.lineStyle", "None");

        // The comparison is against the exact toString of the Motif look and feel; under any other
        // look and feel the tree UI is cast to BasicTreeUI and given the bundled collapse and
        // expand icons, under Motif its own icons stay.
        if (!UIManager.getLookAndFeel().toString().equals("[The CDE/Motif Look and Feel - com.sun.java.swing.plaf.motif.MotifLookAndFeel]")) {
            BasicTreeUI ui = (BasicTreeUI) tree.getUI();
            ui.setCollapsedIcon(new ImageIcon(ComparativeGenomicsPanel.class.getResource("/at/ixdavan/genome/genesis/images/TreeCollapsedIcon.gif")));
            ui.setExpandedIcon(new ImageIcon(ComparativeGenomicsPanel.class.getResource("/at/ixdavan/genome/genesis/images/TreeExpandedIcon.gif")));
        }

        tree.setEditable(false);

        // The scroll pane is public so other code can reach it; it takes the program's custom
        // border only when Genesis reports custom borders.
        treeScrollPane = new JScrollPane(tree);
        if (Genesis.hasCustomBorders()) {
            treeScrollPane.setBorder(ProgramProperties.getInstance().getGenesis().customBorder);
        }

        setLayout(new BorderLayout());
        add(treeScrollPane, BorderLayout.CENTER);
    }

    /**
     * The method is called to load a comparative genomics project from its project file
     */
    public void loadProject(File file) {
        // The import directory is stored before the file is read, so it follows the chosen file's
        // folder even when reading fails.
        ProgramProperties.getInstance().setImportDirectory(file.getParent());

        try {
            // The file is parsed into a local object first; if readProjectFile throws, control
            // jumps to the catch before the tree or the project field has been touched.
            ComparativeGenomicsProject newProject = new ComparativeGenomicsProject();
            newProject.readProjectFile(file);

            // clearTree is needed only when a previous project left children under the root; on
            // the very first load the root is empty.
            if (rootNode.getChildCount() > 0) {
                clearTree();
            }

            project = newProject;

            // The project node has type 1 and carries the project file path, which onNodeSelected
            // later opens in a syntax editor.
            DefaultMutableTreeNode node = new DefaultMutableTreeNode(new ComparativeGenomicsNodeInfo(
                    project.getFileName(), 1, file.getPath()));
            treeModel.insertNodeInto(node, rootNode, rootNode.getChildCount());

            DefaultMutableTreeNode subNode;
            // Input file nodes have type 600 and carry a full path. Protein search and GO mapping
            // build it from the input directory and file name, orthologs take their two input file
            // entries as given, and protein partitioning adds no input nodes.
            switch (project.getTaskType()) {
                case ComparativeGenomicsProject.TYPE_FIND_PROTEINS:
                    subNode = new DefaultMutableTreeNode(new ComparativeGenomicsNodeInfo(
                            GenesisFileUtils.getFileName(project.getInputFile()),
                            600, project.getInputDirectory() + "/" + project.getInputFile()));
                    treeModel.insertNodeInto(subNode, node, node.getChildCount());

                    break;
                case ComparativeGenomicsProject.TYPE_FIND_ORTHOLOGS:
                    subNode = new DefaultMutableTreeNode(new ComparativeGenomicsNodeInfo(
                            GenesisFileUtils.getFileName(project.getInputFiles()[0]),
                            600, project.getInputFiles()[0]));
                    treeModel.insertNodeInto(subNode, node, node.getChildCount());
                    subNode = new DefaultMutableTreeNode(new ComparativeGenomicsNodeInfo(
                            GenesisFileUtils.getFileName(project.getInputFiles()[1]),
                            600, project.getInputFiles()[1]));
                    treeModel.insertNodeInto(subNode, node, node.getChildCount());

                    break;
                case ComparativeGenomicsProject.TYPE_CREATE_GO_MAPPING:
                    DefaultMutableTreeNode inputNode = new DefaultMutableTreeNode(new ComparativeGenomicsNodeInfo(
                            GenesisFileUtils.getFileName(project.getInputFile()), 600,
                            project.getInputDirectory() + "/" + project.getInputFile()));
                    treeModel.insertNodeInto(inputNode, node, node.getChildCount());

                    DefaultMutableTreeNode inputNode2 = new DefaultMutableTreeNode(new ComparativeGenomicsNodeInfo(
                            GenesisFileUtils.getFileName(project.getGoSequencesFile()), 600,
                            project.getInputDirectory() + "/" + project.getGoSequencesFile()));
                    treeModel.insertNodeInto(inputNode2, node, node.getChildCount());
                    break;
            }

            // The Logs node holds type 11 children whose data is a log name; selecting one reads
            // logDirectory/name.log, the same name runAnalysis writes from the step flag, so
            // "-fetch" is saved as fetch.log and shown by Fetch Results Log.
            DefaultMutableTreeNode logNode = new DefaultMutableTreeNode(new ComparativeGenomicsNodeInfo("Logs", 10));
            treeModel.insertNodeInto(logNode, rootNode, rootNode.getChildCount());

            DefaultMutableTreeNode checkLog = new DefaultMutableTreeNode(new ComparativeGenomicsNodeInfo("Check Log", 11, "check"));
            treeModel.insertNodeInto(checkLog, logNode, logNode.getChildCount());

            // Update and Create logs exist only for protein search projects, matching the extra
            // steps that task type runs.
            if (project.getTaskType() == ComparativeGenomicsProject.TYPE_FIND_PROTEINS) {

                DefaultMutableTreeNode updateLog = new DefaultMutableTreeNode(new ComparativeGenomicsNodeInfo("Update Log ", 11, "update"));
                treeModel.insertNodeInto(updateLog, logNode, logNode.getChildCount());

                DefaultMutableTreeNode createLog = new DefaultMutableTreeNode(new ComparativeGenomicsNodeInfo("Create Log ", 11, "create"));
                treeModel.insertNodeInto(createLog, logNode, logNode.getChildCount());
            }

            // Copy and Formatdb logs are added for both ortholog and partitioning projects.
            if (project.getTaskType() == ComparativeGenomicsProject.TYPE_FIND_ORTHOLOGS || project.getTaskType() == ComparativeGenomicsProject.TYPE_PROTEIN_PARTITIONING) {
                DefaultMutableTreeNode copyLog = new DefaultMutableTreeNode(new ComparativeGenomicsNodeInfo("Copy Log ", 11, "copy"));
                treeModel.insertNodeInto(copyLog, logNode, logNode.getChildCount());

                DefaultMutableTreeNode formatLog = new DefaultMutableTreeNode(new ComparativeGenomicsNodeInfo("Formatdb Log ", 11, "format"));
                treeModel.insertNodeInto(formatLog, logNode, logNode.getChildCount());
            }

            DefaultMutableTreeNode submitLog = new DefaultMutableTreeNode(new ComparativeGenomicsNodeInfo("Submit Log", 11, "submit"));
            treeModel.insertNodeInto(submitLog, logNode, logNode.getChildCount());
            DefaultMutableTreeNode statusLog = new DefaultMutableTreeNode(new ComparativeGenomicsNodeInfo("Status Log", 11, "status"));
            treeModel.insertNodeInto(statusLog, logNode, logNode.getChildCount());

            // Compress and Fetch Info logs are ortholog-only and come before the Fetch Results
            // log, so the list follows step order.
            if (project.getTaskType() == ComparativeGenomicsProject.TYPE_FIND_ORTHOLOGS) {
                DefaultMutableTreeNode compressLog = new DefaultMutableTreeNode(new ComparativeGenomicsNodeInfo("Compress Log", 11, "compress"));
                treeModel.insertNodeInto(compressLog, logNode, logNode.getChildCount());

                DefaultMutableTreeNode fetchInfoLog = new DefaultMutableTreeNode(new ComparativeGenomicsNodeInfo("Fetch Info Log", 11, "fetchinfo"));
                treeModel.insertNodeInto(fetchInfoLog, logNode, logNode.getChildCount());
            }

            DefaultMutableTreeNode fetchLog = new DefaultMutableTreeNode(new ComparativeGenomicsNodeInfo("Fetch Results Log", 11, "fetch"));
            treeModel.insertNodeInto(fetchLog, logNode, logNode.getChildCount());
            DefaultMutableTreeNode deleteLog = new DefaultMutableTreeNode(new ComparativeGenomicsNodeInfo("Delete Log", 11, "delete"));
            treeModel.insertNodeInto(deleteLog, logNode, logNode.getChildCount());

            // The Decompress log sits after Fetch Results and Delete, again only for ortholog
            // projects.
            if (project.getTaskType() == ComparativeGenomicsProject.TYPE_FIND_ORTHOLOGS) {
                DefaultMutableTreeNode decompressLog = new DefaultMutableTreeNode(new ComparativeGenomicsNodeInfo("Decompress Log", 11, "decompress"));
                treeModel.insertNodeInto(decompressLog, logNode, logNode.getChildCount());
            }
            DefaultMutableTreeNode parseLog = new DefaultMutableTreeNode(new ComparativeGenomicsNodeInfo("Parse Log", 11, "parse"));
            treeModel.insertNodeInto(parseLog, logNode, logNode.getChildCount());

            // Every task type whose code is not 3 gets a Combine log entry.
            if (project.getTaskType() != 3) {
                DefaultMutableTreeNode combineLog = new DefaultMutableTreeNode(new ComparativeGenomicsNodeInfo("Combine Log", 11, "combine"));
                treeModel.insertNodeInto(combineLog, logNode, logNode.getChildCount());
            }

            // The three promoter logs (get, parse, compare) are ortholog-only and come after
            // Combine.
            if (project.getTaskType() == ComparativeGenomicsProject.TYPE_FIND_ORTHOLOGS) {
                DefaultMutableTreeNode promoterLog = new DefaultMutableTreeNode(new ComparativeGenomicsNodeInfo("Get Promoters Log", 11, "promoter"));
                treeModel.insertNodeInto(promoterLog, logNode, logNode.getChildCount());
                DefaultMutableTreeNode promoterParsingLog = new DefaultMutableTreeNode(new ComparativeGenomicsNodeInfo("Parse Promoters Log", 11, "parsepromoter"));
                treeModel.insertNodeInto(promoterParsingLog, logNode, logNode.getChildCount());
                DefaultMutableTreeNode promoterComparisonLog = new DefaultMutableTreeNode(new ComparativeGenomicsNodeInfo("Compare Promoters Log", 11, "comparepromoters"));
                treeModel.insertNodeInto(promoterComparisonLog, logNode, logNode.getChildCount());
            }

            if (project.getTaskType() == ComparativeGenomicsProject.TYPE_CREATE_GO_MAPPING) {
                DefaultMutableTreeNode creategoLog = new DefaultMutableTreeNode(new ComparativeGenomicsNodeInfo("Create GO Mapping Log", 11, "creatego"));
                treeModel.insertNodeInto(creategoLog, logNode, logNode.getChildCount());
            }

            if (project.getTaskType() == ComparativeGenomicsProject.TYPE_FIND_PROTEINS) {
                DefaultMutableTreeNode ensemblLog = new DefaultMutableTreeNode(new ComparativeGenomicsNodeInfo("Ensemble Log",
                        11, "ensembl"));
                treeModel.insertNodeInto(ensemblLog, logNode, logNode.getChildCount());
            }

            // The All Log entry is added last for every task type and reads all.log from the log
            // directory.
            DefaultMutableTreeNode allLog = new DefaultMutableTreeNode(new ComparativeGenomicsNodeInfo("All Log", 11, "all"));
            treeModel.insertNodeInto(allLog, logNode, logNode.getChildCount());

            // Second pass over the task type adds result nodes after the Logs node, so the root
            // children run project, Logs, then results.
            switch (project.getTaskType()) {
                case ComparativeGenomicsProject.TYPE_FIND_PROTEINS:
                    addBlastNodes();
                    addResultFiles();

                    break;
                case ComparativeGenomicsProject.TYPE_FIND_ORTHOLOGS:
                    // Each ortholog task index 0 to 3 gets its group node and file parts; the four
                    // calls match the four slots of fileNodes.
                    addFileParts(0);
                    addFileParts(1);
                    addFileParts(2);
                    addFileParts(3);

                    // The promoter subtree below is filled even when the Promoser directory is
                    // missing; it then stays detached from the root and is never shown.
                    promoterNode = new DefaultMutableTreeNode(new ComparativeGenomicsNodeInfo("Promoter Analyses", 900, ""));
                    if (GenesisFileUtils.exists(project.getOutputDirectory() + "/Promoser")) {
                        treeModel.insertNodeInto(promoterNode, rootNode, rootNode.getChildCount());
                    }

                    // Two organisms, indexed 0 and 1; the index picks both the organism name used
                    // in file names and the matching input file stored as the node's data.
                    for (int i = 0; i < 2; i++) {
                        subNode = new DefaultMutableTreeNode(new ComparativeGenomicsNodeInfo(project.getOrganismNameAt(i),
                                1000, project.getInputFiles()[i]));
                        treeModel.insertNodeInto(subNode, promoterNode, promoterNode.getChildCount());

                        DefaultMutableTreeNode dinucleotideNode = new DefaultMutableTreeNode(new ComparativeGenomicsNodeInfo("Binucleotides",
                                902));
                        treeModel.insertNodeInto(dinucleotideNode, subNode, subNode.getChildCount());

                        // One node per dinucleotide, each carrying a Vector holding the organism
                        // index and the dinucleotide index; showDinucleotidePlot reads both back
                        // to pick the file and the column.
                        for (int k = 0; k < PromoserParsingProcessor.dinucleotides.length; k++) {
                            Vector nodeInfo = new Vector();
                            nodeInfo.add(new Integer(i));
                            nodeInfo.add(new Integer(k));
                            DefaultMutableTreeNode nucleotideNode = new DefaultMutableTreeNode(new ComparativeGenomicsNodeInfo(PromoserParsingProcessor.dinucleotides[k],
                                    903,
                                    nodeInfo));
                            treeModel.insertNodeInto(nucleotideNode, dinucleotideNode, dinucleotideNode.getChildCount());
                        }

                        // Type 901 nodes carry paths such as Promoser/<organism>Mers.txt;
                        // showMatrixHistogram reads the path from the node and uses the parent's
                        // name as the view title.
                        DefaultMutableTreeNode octameriaNode = new DefaultMutableTreeNode(new ComparativeGenomicsNodeInfo("Octomer Distribution",
                                901, project.getOutputDirectory() + "/Promoser/" +
                                project.getOrganismNameAt(i) + "Mers.txt"));
                        treeModel.insertNodeInto(octameriaNode, subNode, subNode.getChildCount());

                        DefaultMutableTreeNode cfNode = new DefaultMutableTreeNode(new ComparativeGenomicsNodeInfo("Octomer CFs",
                                901, project.getOutputDirectory() + "/Promoser/" +
                                project.getOrganismNameAt(i) + "ClusteringFactors.txt"));
                        treeModel.insertNodeInto(cfNode, subNode, subNode.getChildCount());
                    }

                    // Types 910, 911 and 912 carry empty data; their handlers build file locations
                    // from the project's output directory instead.
                    DefaultMutableTreeNode dnaBlockNode = new DefaultMutableTreeNode(new ComparativeGenomicsNodeInfo("DNA block alignments",
                            910, ""));
                    treeModel.insertNodeInto(dnaBlockNode, promoterNode, promoterNode.getChildCount());

                    DefaultMutableTreeNode  promoterWiseNode = new DefaultMutableTreeNode(new ComparativeGenomicsNodeInfo("PromoterWise alignments",
                            911, ""));
                    treeModel.insertNodeInto(promoterWiseNode, promoterNode, promoterNode.getChildCount());
                    
                    DefaultMutableTreeNode promotersOverviewNode = new DefaultMutableTreeNode(new ComparativeGenomicsNodeInfo("Promoters Overview",
                            912, ""));
                    treeModel.insertNodeInto(promotersOverviewNode, promoterNode, promoterNode.getChildCount());

                    // The reciprocal node has type 300 and points at ReciprocalBestBlastHits.txt
                    // in the output directory; it is added even when that file does not exist yet.
                    reciprocalNode = new DefaultMutableTreeNode(new ComparativeGenomicsNodeInfo(
                            "Reciprocal Best Blast Hits", 300, project.getOutputDirectory() +
                            "/ReciprocalBestBlastHits.txt"));
                    treeModel.insertNodeInto(reciprocalNode, rootNode, rootNode.getChildCount());

                    break;
                case ComparativeGenomicsProject.TYPE_CREATE_GO_MAPPING:
                    addBlastNodes();
                    addResultFiles();

                    break;
                // Protein partitioning gets no result nodes, only the project node and its logs.
                case ComparativeGenomicsProject.TYPE_PROTEIN_PARTITIONING:
                    break;
            }

            // reload refreshes the whole view from the root once all inserts are done, which also
            // covers the children removed directly by clearTree.
            treeModel.reload();

            // The path is stored only on success, so saveFile and reopenProject keep working on
            // the last project that loaded.
            this.projectPath = file.getPath();

            // Save, Save As, Run and Reset are enabled only after a project has loaded; a failed
            // load leaves them as they were.
            Genesis genesis = (Genesis) ProgramProperties.getInstance().getFrame();
            genesis.toolBar.saveItem.setEnabled(true);
            genesis.toolBar.saveAsItem.setEnabled(true);
            genesis.toolBar.runItem.setEnabled(true);
            genesis.toolBar.resetItem.setEnabled(true);

        } catch (Exception e) {
            // A file that cannot be read leaves the open project, its tree and the toolbar as they were.
            new MessageDialog(ProgramProperties.getInstance().getFrame(), "Could not read project file\n" + file.getPath() + "!",
                    "Comparative Genomics Project Import", "Error", 10);
            e.printStackTrace();
        }
    }

    /**
     * The method is called to run the analysis associated with the current project
     */
    public void runAnalysis() {
        // A dialog return value of 1 starts the run; any other value leaves the panel, the log and
        // the toolbar unchanged.
        ComparativeGenomicsInitDialog dialog = new ComparativeGenomicsInitDialog(ProgramProperties.getInstance().getFrame(), project.getTaskType());
        if (dialog.getReturnValue() == 1) {
            // Arguments and path are joined with one space and split on single spaces, so "-fetch"
            // with path /data/p.xml gives ["-fetch", "/data/p.xml"]; a path containing spaces is
            // split into several elements.
            processArgs = (dialog.getArguments() + " " + projectPath).split(" ");
            threadCount = dialog.getThreadCount();

            // The log directory is created up front so that the log file written when the worker
            // finishes has a folder to go into.
            File logDir = new File(project.getLogDirectory());
            if (!logDir.exists()) {
                logDir.mkdirs();
            }

            // Clearing the panel first means the saved log file holds only this run's output.
            logPanel.clear();
            ProgramProperties.getInstance().getGenesis().showPanel(logPanel);
            // The processor runs on this worker so the interface keeps responding; the toolbar
            // switches Run off and Abort on while it is busy.
            worker = new Thread() {
                public void run() {
                    ProgramProperties.getInstance().getGenesis().toolBar.runItem.setEnabled(false);
                    ProgramProperties.getInstance().getGenesis().toolBar.abortItem.setEnabled(true);

                    // The ProgramSingleton abort flag is cleared before the processor starts,
                    // abort() sets it, and a set flag after the run means the run was cut short.
                    ProgramSingleton.getInstance().setAborted(false);

                    // Each task type has its own processor, given the same argument array and the
                    // log panel as output.
                    switch (project.getTaskType()) {
                        case ComparativeGenomicsProject.TYPE_FIND_PROTEINS:
                            FindProteinsProcessor fpp = new FindProteinsProcessor(false);
                            fpp.execute(processArgs, logPanel);

                            // compareTo returning 0 means an exact match of the step flag. After a
                            // fetch the processor reports the task indices it fetched, and each
                            // task gets its result file nodes added.
                            if (processArgs[0].compareTo("-fetch") == 0) {
                                int[] tasks = fpp.getTasks();
                                for (int i = 0; i < tasks.length; i++) {
                                    addBlastTaskNodes(project.getTask(tasks[i]));
                                }
                            }

                            // After a combine step the result file nodes are added; addResultFiles
                            // skips those already present, so repeated combines do not duplicate
                            // them.
                            if (processArgs[0].compareTo("-combine") == 0) {
                                addResultFiles();
                            }

                            break;
                        case ComparativeGenomicsProject.TYPE_FIND_ORTHOLOGS:
                            CompareChipsProcessor ccp = new CompareChipsProcessor();
                            ccp.execute(processArgs, logPanel);

                            break;
                        case ComparativeGenomicsProject.TYPE_CREATE_GO_MAPPING:
                            GOAnnotationProcessor goap = new GOAnnotationProcessor();
                            goap.execute(processArgs, logPanel);

                            break;
                        case ComparativeGenomicsProject.TYPE_PROTEIN_PARTITIONING:
                            ProteinPartitioningProcessor ppp = new ProteinPartitioningProcessor();
                            ppp.execute(processArgs, logPanel);

                            break;
                    }

                    // Run and Abort are swapped back once the processor returns, whether or not
                    // the run was aborted.
                    ProgramProperties.getInstance().getGenesis().toolBar.runItem.setEnabled(true);
                    ProgramProperties.getInstance().getGenesis().toolBar.abortItem.setEnabled(false);

                    // The log is saved under the step flag minus its first character, so
                    // "-combine" becomes combine.log, the same name the matching Logs node reads.
                    GenesisFileUtils.writeStringToFile(project.getLogDirectory() + "/" + processArgs[0].substring(1) + ".log", logPanel.getLog().getText());

                    // The abort warning is logged after the file has been written, so it shows in
                    // the log panel but not in the saved log file.
                    if (ProgramSingleton.getInstance().isAborted()) {
                        log.warn("Program aborted (not complete)!");
                    }
                }
            };

            // Minimum priority lets the interface thread win the processor when both are busy.
            worker.setPriority(Thread.MIN_PRIORITY);
            worker.start();
        }
    }

    /**
     * The method is called to preemt the running analysis
     */
    public void abort() {
        // Only the shared flag is set here; nothing in this method interrupts the worker thread,
        // which keeps running until its processor returns.
        ProgramSingleton.getInstance().setAborted(true);
    }

    /**
     * The method is called to close the current project
     */
    public void clearTree() {
        // New map and array mean the next addBlastTaskNodes or addFileParts call creates fresh
        // group nodes instead of reusing ones detached from the old tree.
        nodesByTask = new HashMap();
        fileNodes = new DefaultMutableTreeNode[4];
        // Dropping the editor and both alignment panels makes the next selection build them from
        // the new project's files.
        editorPanel = null;
        dnaBlockPanel = null;
        promoterWisePanel = null;

        Genesis genesis = (Genesis) ProgramProperties.getInstance().getFrame();

        // removeAllChildren on the node itself fires no model events; loadProject's
        // treeModel.reload at the end is what brings the view up to date.
        rootNode.removeAllChildren();
        proteinsNode = null;
        referencesNode = null;
        statisticsNode = null;

        // The reciprocal node keeps its reference but loses its children, so showTableFile would
        // add pairs and counts again on its next read.
        if (reciprocalNode != null) {
            reciprocalNode.removeAllChildren();
        }

        // Clearing the cached table forces the next table selection to read its file again.
        reciprocalTable = null;

        // The iteration panel is kept, and HSP index -1 is passed to it.
        if (iterationPanel != null) {
            iterationPanel.selectHsp(-1);
        }
    }

    /**
     * The method is called to save the content of the project file
     */
    public void saveFile(boolean changeName) {
        File saveFile = null;
        if (changeName) {
            // The chooser opens in the last export directory and offers the XML filter and file
            // view.
            GenesisFileChooser fileChooser = new GenesisFileChooser(ProgramProperties.getInstance().getExportDirectory());
            fileChooser.setPreferredSize(new Dimension(600, 500));
            fileChooser.addChoosableFileFilter(new XmlFileFilter());
            fileChooser.setFileView(new XmlFileView());

            int returnVal = fileChooser.showSaveDialog(ProgramProperties.getInstance().getFrame());
            // 0 is JFileChooser.APPROVE_OPTION; cancelling or closing the chooser returns at once
            // without writing anything.
            if (returnVal == 0) {
                saveFile = fileChooser.getSelectedFile();
                // The .xml check ignores case: "proj" is saved as "proj.xml", while "PROJ.XML"
                // keeps its name.
                if (!saveFile.getName().toLowerCase().endsWith(".xml")) {
                    saveFile = new File(saveFile.getAbsolutePath() + ".xml");
                }
            } else {
                return;
            }

        } else {
            // Without a rename the project file itself is overwritten.
            saveFile = new File(projectPath);
        }

        log.info("Saving content to file " + saveFile);

        // If the project node was never opened the current project file is copied as it is; once
        // it was opened, the editor's text is saved, edits included.
        String content = null;
        if (editorPanel == null) {
            content = GenesisFileUtils.getFileContentAsString(projectPath);
        } else {
            content = editorPanel.getText();
        }

        GenesisFileUtils.writeStringToFile(saveFile.getPath(), content);
        // The export directory follows the folder just saved to, so the next Save As starts there.
        ProgramProperties.getInstance().setExportDirectory(saveFile.getParent());
    }

    /**
     * The method is called to delete the log and output directories and reopen the project
     */
    public void reopenProject() {
        log.info("Closing project");
        // Order matters: the tree is cleared first, then the log and output directories are
        // deleted, then the same project path is loaded again. Result nodes whose existence checks
        // now fail are left out.
        clearTree();

        log.info("Cleaning directory " + project.getLogDirectory());
        GenesisFileUtils.deleteDirectory(project.getLogDirectory());
        log.info("Cleaning directory " + project.getOutputDirectory());
        GenesisFileUtils.deleteDirectory(project.getOutputDirectory());

        log.info("Reopening project " + projectPath);
        loadProject(new File(projectPath));
    }

    /**
     * The method is called to insert the nodes for the result file parts of a task
     */
    public void addFileParts(int arrayFile) {
        // Lists a task's XML result files under outputDir/taskName, either one whole file or
        // numbered parts, and inserts one node per file until the next name in the sequence is
        // missing.
        DefaultMutableTreeNode lastNode;
        int partNumber = 1;
        String suffix = "";
        String correctedSuffix = "";
        // The format pads the part number to at least two digits: 1 becomes "01" and 12 stays
        // "12", giving names such as Task.part01.xml.
        DecimalFormat df = new DecimalFormat();
        df.setMinimumIntegerDigits(2);

        // The group node is made once per task index and emptied on later calls, so rerunning this
        // rebuilds the file list rather than appending to it.
        if (fileNodes[arrayFile] == null) {
            fileNodes[arrayFile] = new DefaultMutableTreeNode(new
                    ComparativeGenomicsNodeInfo(project.getTaskName(arrayFile), 2));
            treeModel.insertNodeInto(fileNodes[arrayFile], rootNode, rootNode.getChildCount());
        } else {
            fileNodes[arrayFile].removeAllChildren();
        }

        String outputDir = project.getOutputDirectory();
        String dir = outputDir + "/" + project.getTaskName(arrayFile);

        // When the unnumbered Task.xml is missing, listing starts at part 01; when it exists the
        // suffix stays empty and Task.xml is listed first.
        if (!FileChecker.exists(dir + "/" + project.getTaskName(arrayFile) + ".xml")) {
            suffix = ".part" + df.format(partNumber);
        }

        // The corrected form is chosen once, from the first file name, and is then used for every
        // later part: if Task.part01.corrected.xml exists the loop lists
        // Task.part01.corrected.xml, Task.part02.corrected.xml, and so on.
        if (FileChecker.exists(dir + "/" + project.getTaskName(arrayFile) + suffix + ".corrected.xml")) {
            correctedSuffix = ".corrected";
        }

        String fileName = dir + "/" + project.getTaskName(arrayFile) + suffix + correctedSuffix + ".xml";

        boolean first = true;
        // Listing stops at the first missing name, so a gap such as part01 and part03 with no
        // part02 lists only part01. After an unnumbered Task.xml the next name tried is
        // Task.part02.xml.
        while (FileChecker.exists(fileName)) {
            if (first) {
                lastNode = fileNodes[arrayFile];
                first = false;
            } else {
                lastNode = fileNodes[arrayFile];
            }

            // Type 3 nodes show the base name and carry the full path; onNodeSelected parses the
            // file on the first selection that finds the node childless.
            DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode(
                    new ComparativeGenomicsNodeInfo(getBaseName(fileName), 3, fileName));
            treeModel.insertNodeInto(treeNode, lastNode, lastNode.getChildCount());

            partNumber++;
            suffix = ".part" + df.format(partNumber) + correctedSuffix;
            fileName = dir + "/" + project.getTaskName(arrayFile) + suffix + ".xml";
        }
    }

    /**
     * The method is called to add all available BLAST nodes to the tree
     */
    public void addBlastNodes() {
        BlastTask task;
        // Each entry of the project's task collection is cast to BlastTask and gets its group and
        // file nodes.
        Collection tasks = project.getTasks();

        Iterator iterator = tasks.iterator();

        while (iterator.hasNext()) {
            task = (BlastTask) iterator.next();
            addBlastTaskNodes(task);
        }
    }

    /**
     * The method is called to add all BLAST nodes for a specific task to the tree
     */
    public void addBlastTaskNodes(BlastTask task) {
        DefaultMutableTreeNode lastNode;
        int partNumber = 1;
        String suffix = "";
        String correctedSuffix = "";
        DecimalFormat df = new DecimalFormat();
        df.setMinimumIntegerDigits(2);

        String outputDir = project.getOutputDirectory();
        DefaultMutableTreeNode classNode;
        // Groups are keyed by task class but labelled with the name of the first task of that
        // class to arrive; later tasks of the same class put their files into that node.
        if (nodesByTask.get(task.getTaskClass()) == null) {
            classNode = new DefaultMutableTreeNode(new ComparativeGenomicsNodeInfo(task.getName(), 2));
            treeModel.insertNodeInto(classNode, rootNode, rootNode.getChildCount());
        } else {
            classNode = (DefaultMutableTreeNode) nodesByTask.get(task.getTaskClass());
        }

        // The put runs even when the node came from the map, leaving the same entry in place.
        nodesByTask.put(task.getTaskClass(), classNode);

        // The file search matches addFileParts but uses the task's name for both the folder and
        // the file names, e.g. outputDir/Blast1/Blast1.part01.xml.
        String dir = outputDir + "/" + task.getName();

        if (!FileChecker.exists(dir + "/" + task.getName() + ".xml")) {
            suffix = ".part" + df.format(partNumber);
        }

        if (FileChecker.exists(dir + "/" + task.getName() + suffix + ".corrected.xml")) {
            correctedSuffix = ".corrected";
        }

        String fileName = dir + "/" + task.getName() + suffix + correctedSuffix + ".xml";

        boolean first = true;
        while (FileChecker.exists(fileName)) {
            if (first) {
                lastNode = classNode;
                first = false;
            } else {
                lastNode = classNode;
            }

            DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode(
                    new ComparativeGenomicsNodeInfo(getBaseName(fileName), 3, fileName));
            treeModel.insertNodeInto(treeNode, lastNode, lastNode.getChildCount());

            partNumber++;
            suffix = ".part" + df.format(partNumber) + correctedSuffix;
            fileName = dir + "/" + task.getName() + suffix + ".xml";
        }
    }

    /**
     * The method is called to add the result file nodes to the tree
     */
    public void addResultFiles() {
        String outputDir = project.getOutputDirectory();
        // The last four characters of the project file name are cut off and a suffix is appended,
        // so "proj.xml" gives "projProteins.fasta"; names shorter than four characters would
        // throw.
        String fileName = project.getFileName().substring(0, project.getFileName().length() - 4) + "Proteins.fasta";
        if (GenesisFileUtils.exists(outputDir + "/" + fileName)) {
            // Each result node is created only if its file exists and the node is still null, so
            // repeated calls never add a second copy.
            if (proteinsNode == null) {
                proteinsNode = new DefaultMutableTreeNode(new ComparativeGenomicsNodeInfo(fileName, 600, outputDir + "/" + fileName));
                treeModel.insertNodeInto(proteinsNode, rootNode, rootNode.getChildCount());
            }
        }

        fileName = project.getFileName().substring(0, project.getFileName().length() - 4) + "References.txt";
        if (GenesisFileUtils.exists(outputDir + "/" + fileName)) {
            if (referencesNode == null) {
                // The references file gets type 500 and opens as a table; the statistics file
                // below gets type 400 and opens as text.
                referencesNode = new DefaultMutableTreeNode(new ComparativeGenomicsNodeInfo(fileName, 500, outputDir + "/" + fileName));
                treeModel.insertNodeInto(referencesNode, rootNode, rootNode.getChildCount());
            }
        }

        fileName = project.getFileName().substring(0, project.getFileName().length() - 4) + "Statistics.txt";
        if (GenesisFileUtils.exists(outputDir + "/" + fileName)) {
            if (statisticsNode == null) {
                statisticsNode = new DefaultMutableTreeNode(new ComparativeGenomicsNodeInfo(fileName, 400, outputDir + "/" + fileName));
                treeModel.insertNodeInto(statisticsNode, rootNode, rootNode.getChildCount());
            }
        }
    }

    /**
     * The method is called to return the base name for a file path
     */
    public String getBaseName(String path) {
        // Returns the text between the last '/' and the last '.', so "/out/Task/Task.part01.xml"
        // gives "Task.part01". The path needs a '.' after its last '/', or substring throws.
        return path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
    }

    /**
     * The method is called whenever a node in the tree was selected
     */
    public void onNodeSelected(DefaultMutableTreeNode node) {
        // Clearing the selection delivers a null node, which is ignored.
        if (node == null) return;

        ComparativeGenomicsNodeInfo nodeInfo = (ComparativeGenomicsNodeInfo) node.getUserObject();
        Genesis genesis = (Genesis) ProgramProperties.getInstance().getFrame();

        // Types with no case, such as the root 0, groups 2, info rows 100 and 101 or pair nodes
        // 800 and 801, do nothing when selected.
        switch (nodeInfo.getType()) {
            case 1:
                String projectFile = (String) ((ComparativeGenomicsNodeInfo) node.getUserObject()).getData();
                // A new editor is made on each selection and replaces the field, so saveFile
                // always takes the text of the editor opened last.
                editorPanel = new SyntaxEditorPanel();
                editorPanel.readDocument(projectFile);
                genesis.setContentComponent(editorPanel);
                genesis.viewMode = 3000;
                currentComponent = editorPanel;
                break;
            // The BLAST file is parsed only while the node has no children; afterwards its
            // iteration nodes already exist and selecting it does nothing more.
            case 3:
                String filePath = (String) nodeInfo.getData();
                if (node.getChildCount() == 0) {
                    parseBlastFile(filePath, node);
                }
                break;
            // Iteration nodes carry their BlastIteration object directly, set when parseBlastFile
            // built the tree.
            case 4:
                showIterationPanel();
                BlastIteration iteration = (BlastIteration) nodeInfo.getData();
                iterationPanel.setIteration(iteration);
                break;
            // A hit node's grandparent is its iteration node (hit, then the Hits group, then the
            // iteration); the hit's index is selected together with its first HSP, index 0.
            case 5:
                showIterationPanel();
                iteration = (BlastIteration) ((ComparativeGenomicsNodeInfo)
                        ((DefaultMutableTreeNode) node.getParent().getParent()).getUserObject()).getData();
                iterationPanel.setIteration(iteration);
                iterationPanel.selectHit(((Integer) nodeInfo.getData()).intValue());
                iterationPanel.selectHsp(0);

                break;
            // An HSP node sits four levels below its iteration (HSPs group, hit, Hits group,
            // iteration) and two below its hit, whose stored index picks the hit before the HSP's
            // own index is selected.
            case 6:
                showIterationPanel();
                iteration = (BlastIteration) ((ComparativeGenomicsNodeInfo)
                        ((DefaultMutableTreeNode) node.getParent().getParent().
                                getParent().getParent()).getUserObject()).getData();
                iterationPanel.setIteration(iteration);
                iterationPanel.selectHit(((Integer) ((ComparativeGenomicsNodeInfo)
                        ((DefaultMutableTreeNode) node.getParent().getParent()).getUserObject()).getData()).intValue());
                iterationPanel.selectHsp(((Integer) nodeInfo.getData()).intValue());
                break;
            // A log node's data is the log name, so "parse" loads logDirectory/parse.log into the
            // log panel and shows it.
            case 11:
                logPanel.getLog().setText(GenesisFileUtils.getFileContentAsString(
                        project.getLogDirectory() + "/" + nodeInfo.getData() + ".log"));
                ProgramProperties.getInstance().getGenesis().showPanel(logPanel);
                break;
            // Types 300 and 500 both go to showTableFile, which shows the single cached table once
            // one has been read.
            case 300:
                showTableFile(node);

                break;
            case 400:
                showTextFile(node);
                break;
            case 500:
                showTableFile(node);

                break;
            // Text file nodes show their content and get one Histogram child (type 700) the first
            // time they are selected; the child-count test stops a second one being added.
            case 600:
                showTextFile(node);
                if (node.getChildCount() == 0) {
                    DefaultMutableTreeNode statNode = new DefaultMutableTreeNode(new ComparativeGenomicsNodeInfo(
                            "Histogram", 700));
                    treeModel.insertNodeInto(statNode, node, node.getChildCount());
                }

                break;
            // The Histogram node analyses the text of its parent file node, not a file of its own.
            case 700:
                analyseFastaFile(node);
                break;
            // Type 701 nodes come from showTableFile; attributes 1 to 4 hold count, sum, minimum
            // and maximum, which are passed into addHistogramStats in the places named sequences,
            // nucleotides, minLength and maxLength.
            case 701:
                GenesisHistogram histogram = (GenesisHistogram) nodeInfo.getData();
                int sequences = ((Integer) nodeInfo.getAttribute(1)).intValue();
                int nucleotides = ((Integer) nodeInfo.getAttribute(2)).intValue();
                int minLength = ((Integer) nodeInfo.getAttribute(3)).intValue();
                int maxLength = ((Integer) nodeInfo.getAttribute(4)).intValue();

                addHistogramStats(node, histogram, sequences, nucleotides, minLength, maxLength);

                break;
            case 901:
                showMatrixHistogram(node);

                break;
            case 903:
                showDinucleotidePlot(node);

                break;
            // The view mode is set on the selecting thread before the handler's worker starts
            // reading files.
            case 910:
                genesis.viewMode = 5000;
                showDnaBlockAlignments(node);

                break;
            case 911:
                genesis.viewMode = 5000;
                showPromoterWiseAlignments(node);

                break;
            case 912:
                genesis.viewMode = 5000;
                showPromotersOverview();

                break;
        }
    }

    /**
     * The method is called to analyse a fasta file
     */
    public void analyseFastaFile(final DefaultMutableTreeNode node) {
        Thread parserThread = new Thread() {
            public void run() {

                // The waiting dialog is created on the worker thread and closed when the counts
                // are done.
                waitingDialog = new WaitingDialog(ProgramProperties.getInstance().getFrame(), "Analysing fasta file ...");

                int sequences = 0;
                int currentLength = 0;
                int nucleotides = 0;
                Vector lengths = new Vector();
                int minLength = Integer.MAX_VALUE;
                int maxLength = Integer.MIN_VALUE;

                // check if data is included
                if (((ComparativeGenomicsNodeInfo) ((DefaultMutableTreeNode) node.getParent()).getUserObject()).getAttribute(1) != null) {
                    String[] fileContent = ((String) ((ComparativeGenomicsNodeInfo) ((DefaultMutableTreeNode)
                            node.getParent()).getUserObject()).getAttribute(1)).split("\n");

                    for (int i = 0; i < fileContent.length; i++) {
                        // Worked example: lines ">a", "ACGT", "AC", ">b", "A" give 2 sequences,
                        // lengths [6, 1] and 7 nucleotides; only 6 enters min and max inside the
                        // loop, and the last 1 is folded in after it.
                        if (fileContent[i].startsWith(">")) {
                            sequences++;
                            // The first header opens a record without closing one; each following
                            // header closes one, and the last record is closed after the loop.
                            if (i > 0) {
                                lengths.add(new Float(currentLength));
                                if (currentLength < minLength) {
                                    minLength = currentLength;
                                }
                                if (currentLength > maxLength) {
                                    maxLength = currentLength;
                                }
                            }

                            currentLength = 0;
                        } else {
                            currentLength += fileContent[i].length();
                            nucleotides += fileContent[i].length();
                        }
                    }
                    lengths.add(new Float(currentLength));
                } else {
                    // Without stored text the file is read line by line from the parent node's
                    // path; here "##" lines separate records and other lines are trimmed before
                    // their length is added.
                    String filePath = (String) ((ComparativeGenomicsNodeInfo) ((DefaultMutableTreeNode) node.getParent()).getUserObject()).getData();

                    try {
                        BufferedReader input = new BufferedReader(new InputStreamReader(new FileInputStream(new File(filePath))));
                        String line = input.readLine();
                        while (line != null) {
                            if (line.startsWith("##")) {
                                // The sequences > 0 test stops the first separator from closing an
                                // empty record; text before the first separator still counts
                                // toward nucleotides and the first length.
                                if (sequences > 0) {
                                    lengths.add(new Float(currentLength));
                                    if (currentLength < minLength) {
                                        minLength = currentLength;
                                    }
                                    if (currentLength > maxLength) {
                                        maxLength = currentLength;
                                    }
                                }

                                sequences++;
                                currentLength = 0;
                            } else {
                                line = line.trim();
                                currentLength += line.length();
                                nucleotides += line.length();
                            }

                            line = input.readLine();
                        }

                        // The record still open at end of file is closed here, the same way the
                        // first branch closes it after its loop.
                        lengths.add(new Float(currentLength));

                        input.close();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The last record's length reaches min and max only here, because the loops update
                // them only when a following header closes a record. With no sequences at all both
                // end up 0.
                minLength = Math.min(minLength, currentLength);
                maxLength = Math.max(maxLength, currentLength);

                // Integer data tells the histogram the values are whole lengths; the vector holds
                // one Float per record.
                GenesisHistogram histogram = new GenesisHistogram();
                histogram.setIntegerData(true);
                histogram.setValues(lengths);

                addHistogramStats(node, histogram, sequences, nucleotides, minLength, maxLength);

                waitingDialog.stop();
                waitingDialog.dispose();

            }
        };

        parserThread.setPriority(Thread.MIN_PRIORITY);
        parserThread.start();
    }

    /**
     * The method is called to show a histogram of an octamer distribution
     */
    public void showMatrixHistogram(final DefaultMutableTreeNode node) {
        Thread parserThread = new Thread() {
            public void run() {
                try {
                    waitingDialog = new WaitingDialog(ProgramProperties.getInstance().getFrame(), "Analysing promoter file ...");

                    String file = (String) ((ComparativeGenomicsNodeInfo) node.getUserObject()).getData();
                    File f = new File(file);
                    BufferedReader input = new BufferedReader(new InputStreamReader(new FileInputStream(f)));

                    input.readLine();
                    String line = input.readLine();

                    // The array is allocated at 65536 rows by 275 columns; a file with more data
                    // rows than that throws, and the exception is caught and printed.
                    float[][] values = new float[65536][275];

                    int i = 0;
                    while (line != null) {
                        String[] vals = line.split("\t");
                        // Column 0 of each line is skipped; columns 1 to 274 fill slots 0 to 273,
                        // and slot 274 stays 0.
                        for (int j = 0; j < 274; j++) {
                            values[i][j] = Float.parseFloat(vals[j + 1]);
                            // Infinite values become 0 so the histogram gets finite numbers; NaN
                            // values are kept as they are.
                            if (Float.isInfinite(values[i][j])) {
                                values[i][j] = 0;
                            }
                        }

                        line = input.readLine();
                        i++;
                    }

                    // Only the rows actually read are kept, by copying references to the first i
                    // row arrays into a shorter array.
                    float[][] readValues = new float[i][];
                    System.arraycopy(values, 0, readValues, 0, i);

                    GenesisHistogram histogram = new GenesisHistogram();
                    histogram.setIntegerData(true);
                    histogram.setMatrix(readValues);

                    waitingDialog.stop();
                    waitingDialog.dispose();

                    Genesis genesis = (Genesis) ProgramProperties.getInstance().getFrame();
                    genesis.setContentComponent(histogram);
                    genesis.currentView = histogram.getHistogramPanel();
                    // The view title comes from the parent node, the organism node that holds the
                    // Octomer nodes.
                    genesis.titleLabel.setText(GenesisFileUtils.getFileName(node.getParent().toString()));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        parserThread.setPriority(Thread.MIN_PRIORITY);
        parserThread.start();
    }

    /**
     * The method is called to show the Dinucleotide distributions
     */
    public void showDinucleotidePlot(final DefaultMutableTreeNode node) {
        Thread parserThread = new Thread() {
            public void run() {
                try {
                    waitingDialog = new WaitingDialog(ProgramProperties.getInstance().getFrame(), "Analysing promoter file ...");

                    Vector nodeInfo = (Vector) ((ComparativeGenomicsNodeInfo) node.getUserObject()).getData();

                    int organism = ((Integer) nodeInfo.get(0)).intValue();
                    // The organism index from the node data picks the file
                    // Promoser/<organism>Dinucleotides.txt.
                    File f = new File(project.getOutputDirectory() + "/Promoser/" + project.getOrganismNameAt(organism) + "Dinucleotides.txt");
                    BufferedReader input = new BufferedReader(new InputStreamReader(new FileInputStream(f)));

                    int dimer = ((Integer) nodeInfo.get(1)).intValue();

                    // The header line is skipped; each later line is one promoter position, and
                    // the column whose index equals the dinucleotide index gives that position's
                    // count.
                    input.readLine();
                    String line = input.readLine();

                    int i = 0;
                    Vector values = new Vector();
                    while (line != null) {
                        String[] vals = line.split("\t");
                        values.add(new Integer(vals[dimer]));

                        line = input.readLine();
                        i++;
                    }

                    waitingDialog.stop();
                    waitingDialog.dispose();

                    // The counts are wrapped in a dataset, and the plot is titled with the
                    // dinucleotide name from the same index.
                    PromoterGenesisXYDataset dataset = new PromoterGenesisXYDataset(values);

                    GenesisXYPlot genesisXYPlot = new GenesisXYPlot(dataset, "Distribution of Dinucleotide " +
                            PromoserParsingProcessor.dinucleotides[dimer], "Promoter Position", "Number of Occurrences", false, Color.MAGENTA);
                    // The x axis is capped at 1000 positions whatever the file holds.
                    genesisXYPlot.getPlot().getDomainAxis().setUpperBound(1000);

                    Genesis genesis = (Genesis) ProgramProperties.getInstance().getFrame();
                    genesis.setContentComponent(genesisXYPlot);
                    genesisXYPlot.setPreferredSize(new Dimension(10, 10));
                    genesis.currentView = genesisXYPlot;
                    genesis.titleLabel.setText(GenesisFileUtils.getFileName(node.getParent().toString()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        parserThread.setPriority(Thread.MIN_PRIORITY);
        parserThread.start();
    }

    /**
     * The method is called to show the mapping of DNABlockAlignments
     */
    public void showDnaBlockAlignments(final DefaultMutableTreeNode dnaBlockRoot) {
        Thread parserThread = new Thread() {
            public void run() {
                try {
                    Genesis genesis = (Genesis) ProgramProperties.getInstance().getFrame();

                    // The panel and its group are built once per project and reused on every later
                    // selection.
                    if (dnaBlockPanel == null) {
                        // Every file in the WiseDBA directory is read in Wise format; alignments
                        // that report themselves invalid are dropped, and the log shows valid and
                        // failed counts.
                        String dnaBlockDir = project.getOutputDirectory() + "/WiseDBA";
                        File[] files = new File(dnaBlockDir).listFiles();
                        DNABlockAlignment alignment;
                        Vector alignments = new Vector();

                        // The bar has 250 steps spread over the file count: with 1000 files the
                        // multiplier is 0.25, so the bar moves once every 4 files. It is set only
                        // when the step number grows.
                        double multiplier = 250.0 / files.length;

                        int progressPos = 0;
                        int lastProgress = 0;
                        int failed = 0;

                        ProgressBar progressBar = new ProgressBar(ProgramProperties.getInstance().getFrame(), "Reading files",
                                new Color(0, 0, 128), new Color(0, 128, 255), Color.black, Color.black, 250);


                        for (int i = 0; i < files.length; i++) {
                            progressPos = (int) (i * multiplier);

                            if (progressPos > lastProgress) {
                                progressBar.set(progressPos);
                                lastProgress = progressPos;
                            }

                            alignment = new DNABlockAlignment(files[i], DNABlockAlignment.FORMAT_WISE);

                            if (alignment.isValid()) {
                                alignments.add(alignment);
                            }
                        }

                        progressBar.dispose();

                        log.info(alignments.size() + " DNA block alignments OK (" + (files.length - alignments.size()) + " failed)");

                        log.info("Mapping expression data ...");
                        // The expression matrix already loaded in the program supplies the gene
                        // annotations that alignments are matched against.
                        ExpressionMatrix matrix = ProgramProperties.getInstance().getExpressionMatrix();

                        HashMap[] hashMaps = new HashMap[2];
                        hashMaps[0] = new HashMap();
                        hashMaps[1] = new HashMap();

                        Vector indices;
                        // Builds two maps, one per annotation column 0 and 1, from annotation
                        // value to the list of matrix rows holding it, so duplicated annotations
                        // collect several row numbers.
                        for (int i = 0; i < matrix.getGeneCount(); i++) {
                            for (int j = 0; j < 2; j++) {
                                indices = (Vector) hashMaps[j].get(matrix.getAnnotation(j, i));
                                if (indices == null) {
                                    indices = new Vector();
                                }
                                indices.add(new Integer(i));
                                hashMaps[j].put(matrix.getAnnotation(j, i), indices);
                            }
                        }

                        Group group = new Group();
                        int matches = 0;
                        for (int i = 0; i < alignments.size(); i++) {
                            alignment = (DNABlockAlignment) alignments.get(i);
                            // Only the first section of the first block is used; its two sequence
                            // names are looked up in column 0 and column 1 respectively.
                            DNABlock dnaBlock = alignment.getBlock(0);

                            if (dnaBlock.getSectionCount() > 0) {
                                DNABlockSection dnaBlockSection = dnaBlock.getSection(0);

                                String ref1 = dnaBlockSection.getSequenceName(0);
                                String ref2 = dnaBlockSection.getSequenceName(1);

                                Vector indices1 = (Vector) hashMaps[0].get(ref1);
                                Vector indices2 = (Vector) hashMaps[1].get(ref2);

                                if (indices1 != null && indices2 != null) {

                                    int indexPosition1;
                                    int hits = 0;
                                    // A row counts as a hit only when it appears in both lists:
                                    // ref1 in rows [3, 7] and ref2 in row [7] gives one hit, and
                                    // gene 7 joins the group.
                                    for (int j = 0; j < indices1.size(); j++) {
                                        indexPosition1 = ((Integer) indices1.get(j)).intValue();
                                        for (int k = 0; k < indices2.size(); k++) {
                                            if (indexPosition1 == ((Integer) indices2.get(k)).intValue()) {
                                                hits++;
                                                matches++;
                                                group.addGene(indexPosition1);
                                            }
                                        }
                                    }

                                    // Alignments with no match keep whatever mapping count they
                                    // had; more than one match is logged as a multiple mapping.
                                    if (hits > 0) {
                                        alignment.setMappingCount(hits);
                                    }

                                    if (hits > 1) {
                                        log.info("Multiple Mappings found for pair " + ref1 + "-" + ref2);
                                    }
                                }

                            }
                        }

                        log.info(matches + " mapping found");

                        // The matched genes form a magenta group named "DNA Blocks" that is handed
                        // to the frame along with the new panel.
                        group.setColor(Color.MAGENTA);
                        group.setName("DNA Blocks");
                        group.setType(0);

                        dnaBlockPanel = new PromoterPanel(alignments, group);

                        genesis.addGroup(group);
                    }

                    // The panel is shown on every selection, whether it was just built or already
                    // cached.
                    genesis.showPanel(dnaBlockPanel);
                    genesis.currentView = dnaBlockPanel.getView();
                    genesis.titleLabel.setText("DNA Block Alignments");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        parserThread.setPriority(Thread.MIN_PRIORITY);
        parserThread.start();
    }

    /**
     * The method is called to show the mapping of PromoterWise alignments
     */
    public void showPromoterWiseAlignments(final DefaultMutableTreeNode promoterWiseRoot) {
        Thread parserThread = new Thread() {
            public void run() {
                try {
                    Genesis genesis = (Genesis) ProgramProperties.getInstance().getFrame();

                    if (promoterWisePanel == null) {
                        // Same steps as the DNA block method, but the files come from the
                        // PromoterWise directory and are read in BLAST format.
                        String promoterWiseDir = project.getOutputDirectory() + "/PromoterWise";
                        File[] files = new File(promoterWiseDir).listFiles();
                        DNABlockAlignment alignment;
                        Vector alignments = new Vector();

                        double multiplier = 250.0 / files.length;

                        int progressPos = 0;
                        int lastProgress = 0;
                        int failed = 0;

                        ProgressBar progressBar = new ProgressBar(ProgramProperties.getInstance().getFrame(), "Reading files",
                                new Color(0, 0, 128), new Color(0, 128, 255), Color.black, Color.black, 250);

                        for (int i = 0; i < files.length; i++) {
                            progressPos = (int) (i * multiplier);

                            if (progressPos > lastProgress) {
                                progressBar.set(progressPos);
                                lastProgress = progressPos;
                            }

                            alignment = new DNABlockAlignment(files[i], DNABlockAlignment.FORMAT_BLAST);

                            if (alignment.isValid()) {
                                alignments.add(alignment);
                            }
                        }

                        progressBar.dispose();

                        log.info(alignments.size() + " DNA block alignments OK (" + (files.length - alignments.size()) + " failed)");

                        log.info("Mapping expression data ...");
                        ExpressionMatrix matrix = ProgramProperties.getInstance().getExpressionMatrix();

                        HashMap[] hashMaps = new HashMap[2];
                        hashMaps[0] = new HashMap();
                        hashMaps[1] = new HashMap();

                        // Same annotation maps as above: column 0 and column 1 values each map to
                        // the matrix rows that carry them.
                        Vector indices;
                        for (int i = 0; i < matrix.getGeneCount(); i++) {
                            for (int j = 0; j < 2; j++) {
                                indices = (Vector) hashMaps[j].get(matrix.getAnnotation(j, i));
                                if (indices == null) {
                                    indices = new Vector();
                                }
                                indices.add(new Integer(i));
                                hashMaps[j].put(matrix.getAnnotation(j, i), indices);
                            }
                        }

                        Group group = new Group();
                        int matches = 0;
                        // Each valid alignment's first section names two sequences; rows present
                        // in both lookups count as hits and join the group.
                        for (int i = 0; i < alignments.size(); i++) {
                            alignment = (DNABlockAlignment) alignments.get(i);
                            DNABlock dnaBlock = alignment.getBlock(0);

                            if (dnaBlock.getSectionCount() > 0) {
                                DNABlockSection dnaBlockSection = dnaBlock.getSection(0);

                                String ref1 = dnaBlockSection.getSequenceName(0);
                                String ref2 = dnaBlockSection.getSequenceName(1);

                                Vector indices1 = (Vector) hashMaps[0].get(ref1);
                                Vector indices2 = (Vector) hashMaps[1].get(ref2);

                                if (indices1 != null && indices2 != null) {

                                    int indexPosition1;
                                    int hits = 0;
                                    for (int j = 0; j < indices1.size(); j++) {
                                        indexPosition1 = ((Integer) indices1.get(j)).intValue();
                                        for (int k = 0; k < indices2.size(); k++) {
                                            if (indexPosition1 == ((Integer) indices2.get(k)).intValue()) {
                                                hits++;
                                                matches++;
                                                group.addGene(indexPosition1);
                                            }
                                        }
                                    }

                                    if (hits > 0) {
                                        alignment.setMappingCount(hits);
                                    }

                                    if (hits > 1) {
                                        log.info("Multiple Mappings found for pair " + ref1 + "-" + ref2);
                                    }
                                }

                            }
                        }

                        log.info(matches + " mapping found");

                        // This group also gets the name "DNA Blocks" and magenta, and is added to
                        // the frame when the panel is first built.
                        group.setColor(Color.MAGENTA);
                        group.setName("DNA Blocks");
                        group.setType(0);

                        promoterWisePanel = new PromoterPanel(alignments, group);

                        genesis.addGroup(group);
                    }

                    // Shown on every selection; the panel and group are built only the first time.
                    genesis.showPanel(promoterWisePanel);
                    genesis.currentView = promoterWisePanel.getView();
                    genesis.titleLabel.setText("PromoterWise Alignments");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        parserThread.setPriority(Thread.MIN_PRIORITY);
        parserThread.start();
    }

    /**
     * The method is called to show an overview of the significant octamers of both organisms
     */
    public void showPromotersOverview() {
        Thread parserThread = new Thread() {
            public void run() {
                try {
                    Genesis genesis = (Genesis) ProgramProperties.getInstance().getFrame();

                    // Nothing is cached here: both organisms' files are read again on every
                    // selection.
                    String dir = project.getOutputDirectory() + "/Promoser";

                    HashMap[] hashMaps = new HashMap[2];
                    Vector[] observations = new Vector[2];
                    for (int i = 0; i < 2; i++) {
                        hashMaps[i] = new HashMap();

                        // First pass: each organism's Mers.txt is loaded into a map from the first
                        // column, the octamer, to the whole split row.
                        File f = new File(project.getOutputDirectory() + "/Promoser/" + project.getOrganismNameAt(i) + "Mers.txt");
                        log.info("Reading file " + f.getPath());

                        // Progress counts characters plus one per newline against the file length:
                        // a 1000-byte file gives 0.25 steps per character, so a 40-character line
                        // moves the bar about 10 steps.
                        double multiplier = 250.0 / f.length();

                        int progressPos = 0;
                        int lastProgress = 0;
                        int bytes = 0;

                        ProgressBar progressBar = new ProgressBar(ProgramProperties.getInstance().getFrame(), "Reading file " + GenesisFileUtils.getFileName(f.getPath()),
                                new Color(0, 0, 128), new Color(0, 128, 255), Color.black, Color.black, 250);

                        BufferedReader input = new BufferedReader(new InputStreamReader(new FileInputStream(f)));

                        input.readLine();
                        String line = input.readLine();
                        while (line != null) {
                            bytes += line.length() + 1;

                            progressPos = (int) (bytes * multiplier);

                            if (progressPos > lastProgress) {
                                progressBar.set(progressPos);
                                lastProgress = progressPos;
                            }

                            String[] elements = line.split("\t");
                            // A repeated octamer replaces the earlier row in the map.
                            hashMaps[i].put(elements[0], elements);

                            line = input.readLine();
                        }

                        input.close();

                        progressBar.dispose();
                    }

                    for (int i = 0; i < 2; i++) {
                        // Second pass: each SignificantMers.txt row is looked up by its octamer,
                        // and the full row from the first pass is kept in file order.
                        File f = new File(project.getOutputDirectory() + "/Promoser/" + project.getOrganismNameAt(i) + "SignificantMers.txt");
                        log.info("Reading file " + f.getPath());

                        double multiplier = 250.0 / f.length();

                        int progressPos = 0;
                        int lastProgress = 0;
                        int bytes = 0;

                        ProgressBar progressBar = new ProgressBar(ProgramProperties.getInstance().getFrame(), "Reading file " + GenesisFileUtils.getFileName(f.getPath()),
                                new Color(0, 0, 128), new Color(0, 128, 255), Color.black, Color.black, 250);

                        BufferedReader input = new BufferedReader(new InputStreamReader(new FileInputStream(f)));

                        input.readLine();
                        String line = input.readLine();
                        observations[i] = new Vector();
                        while (line != null) {
                            bytes += line.length() + 1;

                            progressPos = (int) (bytes * multiplier);

                            if (progressPos > lastProgress) {
                                progressBar.set(progressPos);
                                lastProgress = progressPos;
                            }

                            String[] elements = line.split("\t");
                            String[] elements2 = (String[]) hashMaps[i].get(elements[0]);
                            // Octamers not found in the Mers map are logged as errors and left out
                            // of the observations.
                            if (elements2 != null) {
                                observations[i].add(elements2);
                            } else {
                                log.error("Could not find octamer " + elements[0]);
                            }

                            line = input.readLine();
                        }

                        input.close();

                        progressBar.dispose();
                    }

                    // The overview panel gets the significant rows and the full maps for both
                    // organisms.
                    PromotersOverviewPanel promotersOverviewPanel = new PromotersOverviewPanel(observations, hashMaps);

                    genesis.setContentComponent(promotersOverviewPanel);
                    genesis.currentView = promotersOverviewPanel;
                    genesis.titleLabel.setText("Promoters Overview");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        parserThread.setPriority(Thread.MIN_PRIORITY);
        parserThread.start();

    }

    /**
     * The method is called to show the histogram statistics for a Fasta File
     */
    public void addHistogramStats(DefaultMutableTreeNode node, GenesisHistogram histogram, int sequences, int nucleotides, int minLength, int maxLength) {
        DefaultMutableTreeNode statNode;

        // Statistic children are added only while the node has none, so selecting it again just
        // shows the histogram.
        if (node.getChildCount() == 0) {
            statNode = new DefaultMutableTreeNode(new ComparativeGenomicsNodeInfo(
                    sequences + " Sequences", 101));
            treeModel.insertNodeInto(statNode, node, node.getChildCount());

            statNode = new DefaultMutableTreeNode(new ComparativeGenomicsNodeInfo(
                    nucleotides + " Nucleotides", 101));
            treeModel.insertNodeInto(statNode, node, node.getChildCount());

            statNode = new DefaultMutableTreeNode(new ComparativeGenomicsNodeInfo(
                    "Minimum Length: " + minLength, 101));
            treeModel.insertNodeInto(statNode, node, node.getChildCount());

            statNode = new DefaultMutableTreeNode(new ComparativeGenomicsNodeInfo(
                    "Maximum Length: " + maxLength, 101));
            treeModel.insertNodeInto(statNode, node, node.getChildCount());

            // The average is rounded to the nearest integer: 7 nucleotides over 2 sequences is
            // 3.5, which rounds to 4. With zero sequences the division gives NaN, which Math.round
            // turns into 0.
            statNode = new DefaultMutableTreeNode(new ComparativeGenomicsNodeInfo(
                    "Average Length: " + Math.round((double) nucleotides / (double) sequences), 101));
            treeModel.insertNodeInto(statNode, node, node.getChildCount());
        }

        Genesis genesis = (Genesis) ProgramProperties.getInstance().getFrame();
        genesis.setContentComponent(histogram);
        genesis.currentView = histogram.getHistogramPanel();
        // The title is taken from the parent node's name, for a Histogram node the file node above
        // it.
        genesis.titleLabel.setText(GenesisFileUtils.getFileName(node.getParent().toString()));

    }

    /**
     * The method is called to show the contents of a table file
     */
    public void showTableFile(final DefaultMutableTreeNode node) {
        // The wait cursor is set on the calling thread and reset in the finally block, so it comes
        // back even when parsing fails.
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        Thread parserThread = new Thread() {
            public void run() {
                try {
                    Genesis genesis = ProgramProperties.getInstance().getGenesis();

                    String filePath = (String) ((ComparativeGenomicsNodeInfo) node.getUserObject()).getData();

                    File inputFile = new File(filePath);

                    // File reading, table building and tree additions happen only while no table
                    // is cached; later selections just show the cached table.
                    if (reciprocalTable == null) {
                        // Progress uses characters plus a newline per line against the file
                        // length, on the same 250-step scale as the other readers.
                        double multiplier = 250.0 / inputFile.length();

                        int progressPos = 0;
                        int lastProgress = 0;
                        int bytes = 0;

                        ProgressBar progressBar = new ProgressBar(ProgramProperties.getInstance().getFrame(), "Reading file",
                                new Color(0, 0, 128), new Color(0, 128, 255), Color.black, Color.black, 250);

                        BufferedReader input = new BufferedReader(new InputStreamReader(new FileInputStream(inputFile)));
                        rows = new Vector();

                        String line = input.readLine();
                        while (line != null) {
                            bytes += line.length() + 1;

                            progressPos = (int) (bytes * multiplier);

                            if (progressPos > lastProgress) {
                                progressBar.set(progressPos);
                                lastProgress = progressPos;
                            }

                            String[] elements = GenesisStringUtils.split(line, '\t');
                            rows.add(elements);

                            line = input.readLine();
                        }

                        progressBar.dispose();

                        waitingDialog = new WaitingDialog(ProgramProperties.getInstance().getFrame(), "Parsing file ...");
                        // The table is built from all rows, the header included, and becomes the
                        // cached table.
                        reciprocalTable = new ReciprocalBestBlastHitsTable(rows);

                        // Ortholog projects read the type from column 4; other projects use
                        // TYPE_COLUMN, column 7.
                        int columnIndex = TYPE_COLUMN;
                        if (project.getTaskType() == ComparativeGenomicsProject.TYPE_FIND_ORTHOLOGS) {
                            columnIndex = 4;

                            // Pair and count nodes are added only when the reciprocal node exists
                            // and has no children yet, so a second read never repeats them.
                            if (reciprocalNode != null && reciprocalNode.getChildCount() == 0) {
                                DefaultMutableTreeNode reciprocalBestBlastHitPairsNode = new DefaultMutableTreeNode(
                                        new ComparativeGenomicsNodeInfo(" Orthologous Pairs",
                                                200));
                                treeModel.insertNodeInto(reciprocalBestBlastHitPairsNode, reciprocalNode, reciprocalNode.getChildCount());

                                int orthologs = 0;
                                int paralogs = 0;

                                DefaultMutableTreeNode reciprocalHitNode = null;
                                for (int i = 0; i < reciprocalTable.getRowCount(); i++) {
                                    // Rows typed "ortholog" become pair nodes of type 800,
                                    // labelled with columns 0 and 2; any other row becomes a type
                                    // 801 child of the most recent ortholog row above it and
                                    // counts as an in-paralog.
                                    if (reciprocalTable.getValueAt(i, columnIndex).toString().compareTo("ortholog") == 0) {
                                        orthologs++;

                                        reciprocalHitNode = new DefaultMutableTreeNode(new ComparativeGenomicsNodeInfo(
                                                reciprocalTable.getValueAt(i, 0).toString() + " - " + reciprocalTable.getValueAt(i, 2).toString(),
                                                800));
                                        treeModel.insertNodeInto(reciprocalHitNode, reciprocalBestBlastHitPairsNode, reciprocalBestBlastHitPairsNode.getChildCount());
                                    } else {
                                        paralogs++;

                                        DefaultMutableTreeNode alternativeHitNode = new DefaultMutableTreeNode(new ComparativeGenomicsNodeInfo(
                                                reciprocalTable.getValueAt(i, 0).toString() + " - " + reciprocalTable.getValueAt(i, 2).toString(),
                                                801));
                                        treeModel.insertNodeInto(alternativeHitNode, reciprocalHitNode, reciprocalHitNode.getChildCount());
                                    }
                                }

                                DefaultMutableTreeNode statNode = new DefaultMutableTreeNode(new ComparativeGenomicsNodeInfo(
                                        reciprocalTable.getRowCount() + " Relations", 101));
                                treeModel.insertNodeInto(statNode, reciprocalNode, reciprocalNode.getChildCount());

                                statNode = new DefaultMutableTreeNode(new ComparativeGenomicsNodeInfo(
                                        orthologs + " Orthologs", 101));
                                treeModel.insertNodeInto(statNode, reciprocalNode, reciprocalNode.getChildCount());

                                statNode = new DefaultMutableTreeNode(new ComparativeGenomicsNodeInfo(
                                        paralogs + " In-Paralogs", 101));
                                treeModel.insertNodeInto(statNode, reciprocalNode, reciprocalNode.getChildCount());
                            }
                        }


                        // When the header's type column does not read "Type", numeric histograms
                        // are built from columns that are multiples of the column index: with
                        // index 7 that is 7, 14, 21 and so on.
                        String[] hitAttributes = (String[]) rows.get(0);
                        if (hitAttributes[columnIndex].compareTo("Type") != 0) {

                            for (int i = columnIndex; i < hitAttributes.length; i++) {
                                if (i % columnIndex == 0) {
                                    GenesisHistogram histogram = new GenesisHistogram();
                                    Vector data = new Vector();
                                    int popSize = 0;
                                    int sum = 0;
                                    int minValue = Integer.MAX_VALUE;
                                    int maxValue = Integer.MIN_VALUE;
                                    for (int j = 1; j < rows.size(); j++) {
                                        String[] hitValues = (String[]) rows.get(j);
                                        // Empty cells are skipped. Sum, minimum and maximum use
                                        // the truncated integer part, so "3.9" adds 3 to the sum,
                                        // while the histogram gets the full Float.
                                        if (hitValues[i].length() > 0) {
                                            Float value = new Float(hitValues[i]);
                                            data.add(value);
                                            popSize++;
                                            sum += value.intValue();
                                            if (value.intValue() < minValue) {
                                                minValue = value.intValue();
                                            }
                                            if (value.intValue() > maxValue) {
                                                maxValue = value.intValue();
                                            }
                                        }
                                    }

                                    histogram.setValues(data);

                                    // Each histogram is stored on a type 701 node named after its
                                    // header cell, with count, sum, minimum and maximum as
                                    // attributes 1 to 4 for onNodeSelected to read back.
                                    ComparativeGenomicsNodeInfo statInfo = new ComparativeGenomicsNodeInfo(hitAttributes[i],
                                            701, histogram);
                                    statInfo.setAttribute(1, new Integer(popSize));
                                    statInfo.setAttribute(2, new Integer(sum));
                                    statInfo.setAttribute(3, new Integer(minValue));
                                    statInfo.setAttribute(4, new Integer(maxValue));

                                    DefaultMutableTreeNode statNode = new DefaultMutableTreeNode(
                                            statInfo);
                                    // The histogram nodes go under the references node, which
                                    // addResultFiles creates only when the References file exists.
                                    treeModel.insertNodeInto(statNode, referencesNode, referencesNode.getChildCount());
                                }
                            }
                        }

                        waitingDialog.stop();
                        waitingDialog.dispose();
                    }

                    genesis.titleLabel.setText(inputFile.getName());

                    // Title, view mode and table are set on every selection, from the cache when
                    // one exists.
                    genesis.viewMode = 3002;
                    genesis.setContentComponent(reciprocalTable);

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
            }
        };

        parserThread.setPriority(Thread.MIN_PRIORITY);
        parserThread.start();

    }

    /**
     * The method is called to show the contents of a text file
     */
    public void showTextFile(final DefaultMutableTreeNode node) {
        Thread parserThread = new Thread() {
            public void run() {
                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

                Genesis genesis = (Genesis) ProgramProperties.getInstance().getFrame();
                JTextPane textPane;

                ComparativeGenomicsNodeInfo nodeInfo = (ComparativeGenomicsNodeInfo) node.getUserObject();
                String filePath = (String) nodeInfo.getData();
                // Attribute 1 is overwritten with a fresh read on every selection;
                // analyseFastaFile later counts sequences from this stored text.
                String content = (String) nodeInfo.getAttribute(1);

                log.info("Reading file " + filePath);
                content = GenesisFileUtils.getFileContentAsString(filePath, ProgramProperties.getInstance().getFrame());
                nodeInfo.setAttribute(1, content);

                waitingDialog = new WaitingDialog(ProgramProperties.getInstance().getFrame(), "Importing text ...");

                // Content that starts exactly with "<html>" is shown as HTML in a read-only pane;
                // anything else appears as plain monospaced text.
                if (!content.startsWith("<html>")) {
                    JTextArea textArea = new JTextArea();
                    textArea.setFont(new Font("Monospaced", Font.PLAIN, 12));
                    textArea.setText(content);
                    genesis.setContentComponent(textArea);
                } else {
                    textPane = new JTextPane(new HTMLDocument());
                    textPane.setFont(new Font("Dialog", Font.PLAIN, 20));
                    textPane.setEditable(false);
                    textPane.setContentType("text/html");
                    textPane.setText(content);
                    // The HTML pane gets a fixed preferred size of 1000 by 500 and is laid out
                    // before it is handed to the frame.
                    textPane.setPreferredSize(new Dimension(1000, 500));
                    textPane.doLayout();
                    genesis.setContentComponent(textPane);
                }

                waitingDialog.stop();
                waitingDialog.dispose();

                genesis.titleLabel.setText(GenesisFileUtils.getFileName(filePath));

                // The cursor reset is the last step of the run method and is not in a finally
                // block.
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        };

        parserThread.setPriority(Thread.MIN_PRIORITY);
        parserThread.start();

    }

    /**
     * The method is called to return the Iteration Panel
     */
    public BlastIterationPanel getIterationPanel() {
        return iterationPanel;
    }

    /**
     * The method is called to show the iteration panel
     */
    public void showIterationPanel() {
        // The panel is created on first use and then reused for every iteration, hit and HSP
        // selection.
        if (iterationPanel == null) {
            iterationPanel = new BlastIterationPanel();
        }

        Genesis genesis = (Genesis) ProgramProperties.getInstance().getFrame();

        // Setup runs only when the panel is not already the main split pane's right component, so
        // moving between hits in one visible view skips it.
        if (genesis.mainSplitPane.getRightComponent() != iterationPanel) {
            genesis.viewMode = 3001;
            genesis.titleLabel.setText("Blast Iteration");

            // The preferred height is this panel's height minus 400, so a 900-pixel tree panel
            // asks for 500.
            iterationPanel.setPreferredSize(new Dimension(100, getHeight() - 400));

            // The frame's view toolbar is moved into the north edge of the iteration panel.
            iterationPanel.add(genesis.viewToolBar, BorderLayout.NORTH);
            layoutIterationPanel();

            // The frame is told a BLAST view is showing and then refreshes its layout.
            genesis.blastViewShown = true;
            genesis.updateView();
        }
    }

    /**
     * The method is called to layout the iteration panel
     */
    public void layoutIterationPanel() {
        Genesis genesis = (Genesis) ProgramProperties.getInstance().getFrame();

        // The detail component becomes the bottom half of the content split, with an 8-pixel
        // divider.
        genesis.contentSplitPane.setDividerSize(8);
        genesis.contentSplitPane.setBottomComponent(iterationPanel.getDetailComponent());

        // The divider sits 250 pixels above the frame's bottom edge: a 900-pixel frame puts it at
        // 650, leaving the detail part about 250 pixels.
        genesis.contentSplitPane.setDividerLocation(ProgramProperties.getInstance().getFrame().getHeight() - 250);
        genesis.showPanel(iterationPanel);
    }

    /**
     * The method is called to parse a BLAST file
     */
    public void parseBlastFile(final String xmlPath, final DefaultMutableTreeNode blastFileNode) {
        // Cursor and waiting dialog are set on the calling thread before parsing starts, and both
        // are reset on success and on failure.
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        waitingDialog = new WaitingDialog(ProgramProperties.getInstance().getFrame(), "Parsing file ...");

        Thread parserThread = new Thread() {
            public void run() {
                try {
                    log.info("Starting to parse BLAST output file \"" + xmlPath + "\" ...");
                    long processingStart = System.currentTimeMillis();

                    // The SAX handler collects iterations, hits and HSPs into a BlastResult while
                    // the parser walks the file.
                    BlastResultHandler blastHandler = new BlastResultHandler();
                    blastHandler.setDebugLevel(0);

                    SAXParserFactory xmlParserFactory = SAXParserFactory.newInstance();

                    // No validation is done, so the file's DTD is not checked against.
                    xmlParserFactory.setValidating(false);
                    // external entities and external DTDs are not resolved
                    xmlParserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    xmlParserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    xmlParserFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                    SAXParser xmlParser = xmlParserFactory.newSAXParser();
                    xmlParser.parse(xmlPath, blastHandler);

                    log.info("Parsing done in " + (System.currentTimeMillis() - processingStart) + " ms");

                    BlastResult blastResult = blastHandler.getResult();

                    BlastIteration iteration;
                    BlastHit hit;
                    BlastHSP hsp;

                    DefaultMutableTreeNode fileNode;
                    DefaultMutableTreeNode iterationNumberNode;
                    DefaultMutableTreeNode queryLengthNode;
                    DefaultMutableTreeNode hitsNode;
                    DefaultMutableTreeNode hitNode;
                    DefaultMutableTreeNode hspNode;
                    DefaultMutableTreeNode hitNumberNode;
                    DefaultMutableTreeNode hitAccessionNode;
                    DefaultMutableTreeNode hitLengthNode;
                    DefaultMutableTreeNode hspsNode;
                    DefaultMutableTreeNode hspNumberNode;
                    DefaultMutableTreeNode hspBitScoreNode;
                    DefaultMutableTreeNode hspScoreNode;
                    DefaultMutableTreeNode hspEValueNode;
                    DefaultMutableTreeNode hspQueryFromNode;
                    DefaultMutableTreeNode hspQueryToNode;
                    DefaultMutableTreeNode hspQueryFrameNode;
                    DefaultMutableTreeNode hspHitFromNode;
                    DefaultMutableTreeNode hspHitToNode;
                    DefaultMutableTreeNode hspHitFrameNode;
                    DefaultMutableTreeNode hspPositiveNode;
                    DefaultMutableTreeNode hspIdentityNode;
                    DefaultMutableTreeNode hspGapsNode;
                    DefaultMutableTreeNode hspAlignmentLengthNode;
                    // Builds a fixed tree shape that onNodeSelected depends on: iteration nodes
                    // (type 4) hold info rows and a Hits group, hit nodes (type 5) hold info rows
                    // and an HSPs group, and HSP nodes are type 6.
                    for (int h = 0; h < blastResult.getIterations().size(); h++) {
                        iteration = blastResult.getIteration(h);

                        // The iteration node is labelled with the query definition and carries the
                        // iteration object itself.
                        fileNode = new DefaultMutableTreeNode(new ComparativeGenomicsNodeInfo(
                                iteration.getQueryDefinition(), 4, iteration));
                        treeModel.insertNodeInto(fileNode, blastFileNode, blastFileNode.getChildCount());

                        iterationNumberNode = new DefaultMutableTreeNode(new ComparativeGenomicsNodeInfo(
                                "Iteration Number: " + iteration.getIterationNumber(), 100));
                        treeModel.insertNodeInto(iterationNumberNode, fileNode, fileNode.getChildCount());

                        queryLengthNode = new DefaultMutableTreeNode(new ComparativeGenomicsNodeInfo(
                                "Query Length: " + iteration.getQueryLength(), 100));
                        treeModel.insertNodeInto(queryLengthNode, fileNode, fileNode.getChildCount());

                        hitsNode = new DefaultMutableTreeNode(new ComparativeGenomicsNodeInfo(
                                "Hits (" + iteration.getHitCount() + ")", 200));
                        treeModel.insertNodeInto(hitsNode, fileNode, fileNode.getChildCount());
                        // Hit nodes store their 0-based index in the iteration, which selectHit
                        // receives when a hit is chosen.
                        for (int i = 0; i < iteration.getHitCount(); i++) {
                            hit = iteration.getHit(i);

                            int pos = hit.getDefinition().indexOf(" ");
                            if (pos < 0) {
                                pos = hit.getDefinition().indexOf("|");
                            }
                            if (pos < 0) {
                                pos = hit.getDefinition().length();
                            }
                            // Hit label is the definition up to its first space, or up to the
                            // first '|' when it has no space: "abc|def xyz" gives "abc|def", and
                            // "abc|def" gives "abc". A definition with neither is the label whole.
                            hitNode = new DefaultMutableTreeNode(new ComparativeGenomicsNodeInfo(hit.getDefinition().substring(0, pos),
                                    5, new Integer(i)));
                            treeModel.insertNodeInto(hitNode, hitsNode, hitsNode.getChildCount());

                            hitNumberNode = new DefaultMutableTreeNode(new ComparativeGenomicsNodeInfo(
                                    "Hit Number: " + hit.getNumber(), 100));
                            treeModel.insertNodeInto(hitNumberNode, hitNode, hitNode.getChildCount());

                            hitAccessionNode = new DefaultMutableTreeNode(new ComparativeGenomicsNodeInfo(
                                    "Hit Accession: " + hit.getAccession(), 100));
                            treeModel.insertNodeInto(hitAccessionNode, hitNode, hitNode.getChildCount());

                            hitLengthNode = new DefaultMutableTreeNode(new ComparativeGenomicsNodeInfo(
                                    "Hit Length: " + hit.getLength(), 100));
                            treeModel.insertNodeInto(hitLengthNode, hitNode, hitNode.getChildCount());

                            hspsNode = new DefaultMutableTreeNode(new ComparativeGenomicsNodeInfo(
                                    "HSPs (" + hit.getHspCount() + ")", 200));
                            treeModel.insertNodeInto(hspsNode, hitNode, hitNode.getChildCount());
                            for (int j = 0; j < hit.getHspCount(); j++) {
                                hsp = hit.getHsp(j);
                                // The HSP label uses the HSP's own number, while the node stores
                                // the 0-based index j that selectHsp expects.
                                hspNode = new DefaultMutableTreeNode(new ComparativeGenomicsNodeInfo(
                                        "HSP " + hsp.getNumber(), 6, new Integer(j)));
                                treeModel.insertNodeInto(hspNode, hspsNode, hspsNode.getChildCount());

                                hspNumberNode = new DefaultMutableTreeNode(new ComparativeGenomicsNodeInfo(
                                        "Hsp Number: " + hsp.getNumber(), 100));
                                treeModel.insertNodeInto(hspNumberNode, hspNode, hspNode.getChildCount());

                                hspBitScoreNode = new DefaultMutableTreeNode(new ComparativeGenomicsNodeInfo(
                                        "Hsp Bit Score: " + hsp.getBitScore(), 100));
                                treeModel.insertNodeInto(hspBitScoreNode, hspNode, hspNode.getChildCount());

                                hspScoreNode = new DefaultMutableTreeNode(new ComparativeGenomicsNodeInfo(
                                        "Hsp Score: " + hsp.getScore(), 100));
                                treeModel.insertNodeInto(hspScoreNode, hspNode, hspNode.getChildCount());

                                hspEValueNode = new DefaultMutableTreeNode(new ComparativeGenomicsNodeInfo(
                                        "Hsp E-Value: " + hsp.getEValue(), 100));
                                treeModel.insertNodeInto(hspEValueNode, hspNode, hspNode.getChildCount());

                                hspQueryFromNode = new DefaultMutableTreeNode(new ComparativeGenomicsNodeInfo(
                                        "Hsp Query From: " + hsp.getQueryFrom(), 100));
                                treeModel.insertNodeInto(hspQueryFromNode, hspNode, hspNode.getChildCount());

                                hspQueryToNode = new DefaultMutableTreeNode(new ComparativeGenomicsNodeInfo(
                                        "Hsp Query To: " + hsp.getQueryTo(), 100));
                                treeModel.insertNodeInto(hspQueryToNode, hspNode, hspNode.getChildCount());

                                hspQueryFrameNode = new DefaultMutableTreeNode(new ComparativeGenomicsNodeInfo(
                                        "Hsp Query Frame: " + hsp.getQueryFrame(), 100));
                                treeModel.insertNodeInto(hspQueryFrameNode, hspNode, hspNode.getChildCount());

                                hspHitFromNode = new DefaultMutableTreeNode(new ComparativeGenomicsNodeInfo(
                                        "Hsp Hit From: " + hsp.getHitFrom(), 100));
                                treeModel.insertNodeInto(hspHitFromNode, hspNode, hspNode.getChildCount());

                                hspHitToNode = new DefaultMutableTreeNode(new ComparativeGenomicsNodeInfo(
                                        "Hsp Hit To: " + hsp.getHitTo(), 100));
                                treeModel.insertNodeInto(hspHitToNode, hspNode, hspNode.getChildCount());

                                hspHitFrameNode = new DefaultMutableTreeNode(new ComparativeGenomicsNodeInfo(
                                        "Hsp Hit Frame: " + hsp.getHitFrame(), 100));
                                treeModel.insertNodeInto(hspHitFrameNode, hspNode, hspNode.getChildCount());

                                hspIdentityNode = new DefaultMutableTreeNode(new ComparativeGenomicsNodeInfo(
                                        "Hsp Identity: " + hsp.getIdentity(), 100));
                                treeModel.insertNodeInto(hspIdentityNode, hspNode, hspNode.getChildCount());

                                hspPositiveNode = new DefaultMutableTreeNode(new ComparativeGenomicsNodeInfo(
                                        "Hsp Positive: " + hsp.getPositive(), 100));
                                treeModel.insertNodeInto(hspPositiveNode, hspNode, hspNode.getChildCount());

                                hspGapsNode = new DefaultMutableTreeNode(new ComparativeGenomicsNodeInfo(
                                        "Hsp Gaps: " + hsp.getGaps(), 100));
                                treeModel.insertNodeInto(hspGapsNode, hspNode, hspNode.getChildCount());

                                hspAlignmentLengthNode = new DefaultMutableTreeNode(new ComparativeGenomicsNodeInfo(
                                        "Hsp Alignment Length: " + hsp.getAlignLength(), 100));
                                treeModel.insertNodeInto(hspAlignmentLengthNode, hspNode, hspNode.getChildCount());
                            }
                        }
                    }

                    // On success the waiting dialog is closed and the default cursor restored.
                    waitingDialog.stop();
                    waitingDialog.dispose();

                    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                } catch (Exception e) {
                    // On failure the dialog and cursor are reset and the error, with the exception
                    // text, is shown; nodes already inserted stay under the file node.
                    waitingDialog.stop();
                    waitingDialog.dispose();
                    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    new MessageDialog(ProgramProperties.getInstance().getFrame(), "Could not parse BLAST file\n" + xmlPath + "!\n\n" + e,
                            "BLAST Parsing", "Error", 10);
                    e.printStackTrace();
                }
            }
        };

        // Minimum priority keeps the parse behind the interface thread when both are busy.
        parserThread.setPriority(Thread.MIN_PRIORITY);
        parserThread.start();
    }

    /**
     * Returns the component last set, which is the project editor after the project node has been
     * selected.
     */
    public JComponent getCurrentComponent() {
        return currentComponent;
    }

    /**
     * Replaces the stored component; the panel reads it back only through the getter above.
     */
    public void setCurrentComponent(JComponent currentComponent) {
        this.currentComponent = currentComponent;
    }
}
