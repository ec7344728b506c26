package at.ixdavan.genome.marsclient;

import at.ixdavan.genome.marsclientaxis.generated.ExperimentClassDTO;
import at.ixdavan.genome.marsclientaxis.generated.ExperimentClassRawbioassayDTO;
import at.ixdavan.genome.marsclientaxis.generated.ExperimentDTO;
import at.ixdavan.genome.marsclientaxis.generated.RawbioassayDTO;
import at.ixdavan.genome.marsclientaxis.generated.SubexperimentDTO;
import at.ixdavan.genome.marsclientaxis.generated.TRawbioassayDTO;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.net.URL;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;

import javax.activation.DataHandler;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.apache.axis.client.Service;

/**
 * The MARS Explorer. It logs in to a MARS server (address, user and password, defaults from
 * ServerConnection) and shows the server's experiments, their subexperiments, the classes of a
 * subexperiment and the rawbioassays of a class as a tree. For the chosen node it shows the
 * properties of its MARS object and the list of its children; for a subexperiment also its
 * transformed rawbioassays, which can be checked. "Import Rawbioassays" downloads the data file
 * of each rawbioassay of the chosen subexperiment and hands the subexperiment's node to the
 * listener; "Import Transformed" downloads the checked transformed rawbioassays and hands each to
 * the listener. Messages, such as a failed login, are shown in the status line.
 */
public class Explorer extends JDialog {

    /** Node type of an experiment (a folder). */
    public static final int EXPERIMENT = 0;
    /** Node type of the server while connected. */
    public static final int MARS_CONNECTED = 1;
    /** Node type of the server while not connected. */
    public static final int MARS_DISCONNECTED = 2;
    /** Node type of a class of a subexperiment (a grey folder). */
    public static final int CLASS = 30;
    /** Node type of a rawbioassay (a page). */
    public static final int RAWBIOASSAY = 40;
    /** Node type of a subexperiment (a data set that can be imported). */
    public static final int SUBEXPERIMENT = 46;

    private MarsConnectionListener listener;
    private MarsClientConnectorSoapBindingStub connector;
    private String sessionId;

    JTextField serverField = new JTextField(30);
    JTextField userField = new JTextField(8);
    JPasswordField passwordField = new JPasswordField(8);
    JButton connectButton = new JButton("Connect");
    JButton importButton = new JButton("Import Rawbioassays");
    JButton importTransformedButton = new JButton("Import Transformed");
    JLabel statusLabel = new JLabel(" ");
    DefaultMutableTreeNode root = new DefaultMutableTreeNode(new TreeNodeContent("MARS", MARS_DISCONNECTED, null));
    DefaultTreeModel treeModel = new DefaultTreeModel(root);
    JTree tree = new JTree(treeModel);
    JSplitPane detailPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
    TransformedRawbioassayTable transformedTable;

    /**
     * Creates the Explorer; it is shown with setVisible.
     *
     * @param owner the window that receives the imports; it must be a MarsConnectionListener
     * @param importDirectory the owner's directory for imported files; not read here, as the
     *        owner saves what it is handed
     * @param exportDirectory the owner's directory of files to export; not read here, as the
     *        Explorer exports nothing
     */
    public Explorer(JFrame owner, String importDirectory, String exportDirectory) {
        super(owner, "MARS Explorer");
        // Throws ClassCastException unless the owner implements MarsConnectionListener, which
        // receives every import.
        this.listener = (MarsConnectionListener) owner;
        ServerConnection settings = ServerConnection.getInstance();
        serverField.setText(settings.getServerURL());
        userField.setText(settings.getUser());
        passwordField.setText(settings.getPassword());

        JPanel connectionPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        connectionPanel.add(new JLabel("Server"));
        connectionPanel.add(serverField);
        connectionPanel.add(new JLabel("User"));
        connectionPanel.add(userField);
        connectionPanel.add(new JLabel("Password"));
        connectionPanel.add(passwordField);
        connectionPanel.add(connectButton);

        tree.setCellRenderer(new MyTreeCellRenderer());
        // Every selection change rebuilds the detail pane; on a subexperiment this calls the
        // server.
        tree.addTreeSelectionListener(e -> showDetails(selectedNode()));
        detailPane.setResizeWeight(0.5);
        JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(tree), detailPane);
        splitPane.setDividerLocation(260);

        JButton closeButton = new JButton("Close");
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(importButton);
        buttonPanel.add(importTransformedButton);
        buttonPanel.add(closeButton);
        JPanel southPanel = new JPanel(new BorderLayout());
        southPanel.add(statusLabel, BorderLayout.CENTER);
        southPanel.add(buttonPanel, BorderLayout.EAST);

        connectButton.addActionListener(e -> connect());
        passwordField.addActionListener(e -> connect());
        importButton.addActionListener(e -> importRawbioassays());
        importTransformedButton.addActionListener(e -> importTransformedRawbioassays());
        closeButton.addActionListener(e -> dispose());
        // Both stay disabled until showDetails finds a subexperiment on a live connection.
        importButton.setEnabled(false);
        importTransformedButton.setEnabled(false);

        getContentPane().add(connectionPanel, BorderLayout.NORTH);
        getContentPane().add(splitPane, BorderLayout.CENTER);
        getContentPane().add(southPanel, BorderLayout.SOUTH);
        setSize(950, 600);
        setLocationRelativeTo(owner);
    }

    /**
     * Logs in with the address, user and password typed in and reads the server's tree: its
     * experiments, their subexperiments and the classes of each, with their rawbioassays.
     */
    void connect() {
        ServerConnection settings = ServerConnection.getInstance();
        settings.setServerURL(serverField.getText().trim());
        settings.setUser(userField.getText().trim());
        // Stored before the login, so the typed values are kept even when the login fails.
        settings.setPassword(new String(passwordField.getPassword()));
        // Cleared before the attempt, so a failed connect leaves no old tree, a disconnected root
        // and a null connector. This keeps the imports disabled.
        root.removeAllChildren();
        ((TreeNodeContent) root.getUserObject()).setType(MARS_DISCONNECTED);
        connector = null;
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
            MarsClientConnectorSoapBindingStub stub =
                new MarsClientConnectorSoapBindingStub(new URL(settings.getServerURL()), new Service());
            // This one session id serves every later call. A failed login throws into the catch
            // below.
            sessionId = stub.login(settings.getUser(), settings.getPassword());
            for (ExperimentDTO experiment : list(stub.getExperiments(sessionId))) {
                DefaultMutableTreeNode experimentNode = addNode(root, experiment.getName(), EXPERIMENT, experiment);
                for (SubexperimentDTO subexperiment : list(stub.getSubexperiments(sessionId, experiment.getId().longValue()))) {
                    DefaultMutableTreeNode subexperimentNode =
                        addNode(experimentNode, subexperiment.getName(), SUBEXPERIMENT, subexperiment);
                    for (ExperimentClassDTO experimentClass : list(stub.getExperimentClasses(sessionId, subexperiment.getId().longValue()))) {
                        DefaultMutableTreeNode classNode = addNode(subexperimentNode, experimentClass.getName(), CLASS, experimentClass);
                        // A class's rawbioassays come with the class itself, with no further
                        // server call.
                        for (ExperimentClassRawbioassayDTO member : list(experimentClass.getExperimentClassRawbioassayDTOs())) {
                            RawbioassayDTO rawbioassay = member.getRawbioassayDTO();
                            addNode(classNode, rawbioassay.getName(), RAWBIOASSAY, rawbioassay);
                        }
                    }
                }
            }
            // Set only after the whole tree is read, so a failure partway leaves connector null.
            connector = stub;
            ((TreeNodeContent) root.getUserObject()).setType(MARS_CONNECTED);
            setStatus("Connected to " + settings.getServerURL() + " as " + settings.getUser() + ".", false);
        } catch (Exception e) {
            // Drops a tree that was only partly read.
            root.removeAllChildren();
            setStatus("Connection to MARS failed: " + e.getMessage(), true);
        } finally {
            setCursor(Cursor.getDefaultCursor());
        }
        // Nodes were added directly rather than through the model, so the tree learns of them only
        // through reload.
        treeModel.reload();
        for (int i = 0; i < root.getChildCount(); i++) {
            tree.expandPath(new TreePath(((DefaultMutableTreeNode) root.getChildAt(i)).getPath()));
        }
        // Selecting the root shows its details and sets the import buttons for the new state.
        tree.setSelectionRow(0);
    }

    private static <T> Vector<T> list(T[] array) {
        // A null array from the server becomes an empty list, so the loops need no null check.
        return (array == null) ? new Vector<T>() : new Vector<T>(Arrays.asList(array));
    }

    private static DefaultMutableTreeNode addNode(DefaultMutableTreeNode parent, String name, int type, Object content) {
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(new TreeNodeContent(name, type, content));
        parent.add(node);
        return node;
    }

    private DefaultMutableTreeNode selectedNode() {
        TreePath path = tree.getSelectionPath();
        return (path == null) ? null : (DefaultMutableTreeNode) path.getLastPathComponent();
    }

    private void setStatus(String message, boolean error) {
        statusLabel.setForeground(error ? Color.red : Color.black);
        statusLabel.setText(message);
    }

    /**
     * Shows the properties of a node's MARS object above and the list of its children below; for
     * a subexperiment also its transformed rawbioassays.
     */
    private void showDetails(DefaultMutableTreeNode node) {
        // Reset first, so the transformed import never uses the table of a node shown earlier.
        transformedTable = null;
        JScrollPane properties = new JScrollPane();
        JTabbedPane lists = new JTabbedPane();
        TreeNodeContent content = (node == null) ? null : (TreeNodeContent) node.getUserObject();
        if (content != null && content.getContent() != null) {
            properties = new JScrollPane(new DatabaseTableListing(content.getContent()));
        }
        Vector<Object> children = new Vector<Object>();
        for (int i = 0; node != null && i < node.getChildCount(); i++) {
            children.add(((TreeNodeContent) ((DefaultMutableTreeNode) node.getChildAt(i)).getUserObject()).getContent());
        }
        if (!children.isEmpty()) {
            // Children exist only for a non-null node, so content is set here.
            lists.addTab(childrenTitle(content.getType()), new JScrollPane(new DatabaseTable(children)));
        }
        if (connector != null && content != null && content.getType() == SUBEXPERIMENT) {
            try {
                // A failure here only leaves out the transformed tab; the tree and the other
                // import stay usable.
                Vector<TRawbioassayDTO> transformed = list(connector.getTransformedRawbioassays(sessionId,
                    ((SubexperimentDTO) content.getContent()).getId().longValue()));
                if (!transformed.isEmpty()) {
                    transformedTable = new TransformedRawbioassayTable(transformed);
                    lists.addTab("Transformed Rawbioassays", new JScrollPane(transformedTable));
                }
            } catch (Exception e) {
                setStatus("Reading the transformed rawbioassays failed: " + e.getMessage(), true);
            }
        }
        detailPane.setTopComponent(properties);
        detailPane.setBottomComponent(lists);
        // JSplitPane ignores a proportional location until it is shown on screen.
        detailPane.setDividerLocation(0.45);
        boolean subexperiment = connector != null && content != null && content.getType() == SUBEXPERIMENT;
        // Rawbioassay import is offered only for a subexperiment while connected. Transformed
        // import is offered only once its table exists.
        importButton.setEnabled(subexperiment);
        importTransformedButton.setEnabled(transformedTable != null);
    }

    private static String childrenTitle(int type) {
        switch (type) {
            case MARS_CONNECTED: return "Experiments";
            case EXPERIMENT: return "Subexperiments";
            case SUBEXPERIMENT: return "Classes";
            default: return "Rawbioassays";
        }
    }

    /**
     * Downloads the data file of each rawbioassay of the chosen subexperiment into its node and
     * hands the subexperiment's node to the listener.
     */
    void importRawbioassays() {
        // The button is enabled only while a subexperiment is selected.
        DefaultMutableTreeNode subexperiment = selectedNode();
        int count = 0;
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
            // The enumeration covers the subexperiment, its classes and their rawbioassays. A
            // rawbioassay in two classes is two nodes and is downloaded twice.
            for (Enumeration<?> nodes = subexperiment.depthFirstEnumeration(); nodes.hasMoreElements();) {
                TreeNodeContent content = (TreeNodeContent) ((DefaultMutableTreeNode) nodes.nextElement()).getUserObject();
                if (content.getType() == RAWBIOASSAY) {
                    RawbioassayDTO rawbioassay = (RawbioassayDTO) content.getContent();
                    // The data stays on the node's content, inside the subtree handed to the
                    // listener.
                    content.setAttachment(connector.getRawbioassayData(sessionId, rawbioassay.getId().longValue()));
                    // the stub would send a received attachment again with its next call
                    connector.clearAttachments();
                    count++;
                }
            }
        } catch (Exception e) {
            setStatus("Import failed: " + e.getMessage(), true);
            // On a failure the listener is not called, and data already downloaded stays attached
            // to its nodes.
            return;
        } finally {
            setCursor(Cursor.getDefaultCursor());
        }
        setStatus("Imported " + count + " rawbioassays of " + subexperiment + ".", false);
        listener.onMarsDataImportDone(subexperiment);
    }

    /**
     * Downloads each checked transformed rawbioassay and hands its data file to the listener.
     */
    void importTransformedRawbioassays() {
        // The button is enabled only while transformedTable exists, so it is not null here.
        Vector<?> chosen = transformedTable.getSelectedTransformedRawbioassays();
        if (chosen.isEmpty()) {
            setStatus("Check the transformed rawbioassays to import first.", true);
            return;
        }
        // Each file reaches the listener as soon as it is downloaded. A failure stops the rest,
        // but earlier files are already handed over.
        for (Object transformed : chosen) {
            try {
                DataHandler data =
                    connector.getTransformedRawbioassayData(sessionId, ((TRawbioassayDTO) transformed).getId().longValue());
                // Cleared before the listener runs, for the same reason as in importRawbioassays.
                connector.clearAttachments();
                setStatus("Imported transformed rawbioassay " + ((TRawbioassayDTO) transformed).getName() + ".", false);
                listener.onMarsTransformedDataImportDone(data);
            } catch (Exception e) {
                setStatus("Import failed: " + e.getMessage(), true);
                return;
            }
        }
    }
}
