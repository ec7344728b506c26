package at.ixdavan.genome.util.swing;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileView;

/**
 * A modal dialog in which the user selects several files at once. Subclasses add their own
 * controls to the accessory panel below the file list.
 */
public class MultipleFileChooser extends JDialog implements ActionListener {

    /** Panel below the file list for further controls */
    protected JPanel accessoryPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

    /** JFileChooser.APPROVE_OPTION after Open, otherwise JFileChooser.CANCEL_OPTION */
    protected int returnValue = JFileChooser.CANCEL_OPTION;

    private JFileChooser chooser;

    /**
     * Creates the dialog.
     *
     * @param parent the parent frame, or null
     * @param dir the directory shown first
     */
    public MultipleFileChooser(Frame parent, String dir) {
        // Modal, so setVisible(true) in showDialog blocks until actionPerformed hides the dialog.
        super(parent, "Open Files", true);
        chooser = new JFileChooser(dir);
        chooser.setMultiSelectionEnabled(true);
        // The chooser's own Open and Cancel buttons fire APPROVE_SELECTION or CANCEL_SELECTION to
        // actionPerformed.
        chooser.addActionListener(this);
        getContentPane().add(chooser, BorderLayout.CENTER);
        getContentPane().add(accessoryPanel, BorderLayout.SOUTH);
        // The size is fixed rather than packed, so the chooser keeps room for its list.
        setSize(600, 500);
        setLocationRelativeTo(parent);
    }

    /**
     * Shows the dialog and waits until it is closed.
     *
     * @return JFileChooser.APPROVE_OPTION if the user chose files, otherwise
     *         JFileChooser.CANCEL_OPTION
     */
    public int showDialog() {
        setVisible(true);
        // Closing by the window frame fires no chooser event. The value from the last Open or
        // Cancel then stays, which is CANCEL_OPTION before any.
        return returnValue;
    }

    /**
     * Closes the dialog when the user presses Open or Cancel in the file list.
     *
     * @param e the chooser's event
     */
    public void actionPerformed(ActionEvent e) {
        // Any command other than Approve counts as cancel.
        returnValue = JFileChooser.APPROVE_SELECTION.equals(e.getActionCommand())
            ? JFileChooser.APPROVE_OPTION : JFileChooser.CANCEL_OPTION;
        setVisible(false);
    }

    /**
     * @param filter a filter the user can choose; it becomes the current one
     */
    public void addChoosableFileFilter(FileFilter filter) {
        chooser.addChoosableFileFilter(filter);
        // The filter added last is the one shown selected.
        chooser.setFileFilter(filter);
    }

    /**
     * @param view the view giving icons and descriptions of the files
     */
    public void setFileView(FileView view) {
        chooser.setFileView(view);
    }

    /**
     * @return the files the user selected
     */
    public File[] getSelectedFiles() {
        return chooser.getSelectedFiles();
    }
}
