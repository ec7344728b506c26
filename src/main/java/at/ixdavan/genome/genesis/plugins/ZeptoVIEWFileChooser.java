package at.ixdavan.genome.genesis.plugins;

import at.ixdavan.genome.util.swing.MultipleFileChooser;

import java.awt.Frame;
import java.io.FileInputStream;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * A multiple file chooser that additionally lets the user select the data column to read
 */
public class ZeptoVIEWFileChooser extends MultipleFileChooser {
    /** The combo box to select a column from */
    public JComboBox columnComboBox;

    /** The current parent frame */
    private Frame parentFrame;

    /** All columns of this dialog */
    public Vector columns = new Vector();

    /** could the list of columns not be loaded? */
    public boolean hasNoColumns = false;

    /**
     * Constructs a new ZeptoVIEWFileChooser
     *
     * @param parent the parent frame
     * @param dir the current directory
     */
    public ZeptoVIEWFileChooser(Frame parent, String dir) {
        super(parent, dir);
        parentFrame = parent;

        JLabel cLabel = new JLabel("Select Data Column");
        cLabel.setVerticalAlignment(JLabel.BOTTOM);
        accessoryPanel.add(cLabel);

        // The combo box is built from the columns vector, so loading has to come first. After a
        // failure the list stays empty.
        if (!loadColumns()) {
            hasNoColumns = true;
        }

        columnComboBox = new JComboBox(columns);
        accessoryPanel.add(columnComboBox);
    }

    /**
     * Method to show the current ZeptoVIEWFileChooser
     *
     * @return the result of the dialog
     */
    @Override
    public int showDialog() {
        // Without a column list the dialog is never shown, and the result is whatever returnValue
        // already held.
        if (!hasNoColumns) {
            setVisible(true);
        }

        return returnValue;
    }

    /**
     * get the column that the user has selected
     *
     * @return String the column selected by the user
     */
    public String getSelectedColumn() {
        // Needs a selection. With an empty list getSelectedIndex returns -1 and Vector.get throws.
        return (String) columns.get(columnComboBox.getSelectedIndex());
    }

    /**
     * load the lists of data columns that can be read from ZeptoVIEW Flatfiles
     *
     * @return boolean did the method complete correctly
     */
    public boolean loadColumns() {
        try {
            // The properties file is looked up in the working directory, not in the data
            // directory.
            FileInputStream inStream = new FileInputStream(System.getProperty(
                        "user.dir") + "/ZeptoVIEWFlatfileReader.properties");
            Properties columnBundle = new Properties();
            columnBundle.load(inStream);
            inStream.close();

            // Keys run InputColumn1, InputColumn2 and so on. The list ends at the first missing
            // number, so a gap hides every later column.
            int i = 1;
            String curColumn = columnBundle.getProperty("InputColumn1", "");

            while (curColumn != "") {
                columns.add(curColumn);

                i++;
                curColumn = columnBundle.getProperty("InputColumn" +
                        String.valueOf(i), "");
            }

            return true;
        } catch (Exception exc) {
            JOptionPane.showMessageDialog(parentFrame,
                "Can not read file ZeptoVIEWFlatfileReader.properies!",
                exc.toString(), JOptionPane.ERROR_MESSAGE);

            return false;
        }
    }
}
