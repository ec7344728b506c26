package at.ixdavan.genome.genesis.comparativegenomics;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

/**
 * Asks which command of a project's pipeline to run, with its options and a thread count. The
 * commands are those the project browser keeps a log for.
 */
public class ComparativeGenomicsInitDialog extends JDialog {

    /**
     * The commands of task types 1 to 4.
     */
    static final String[][] COMMANDS = {
        {"check", "update", "create", "submit", "status", "fetch", "delete", "parse", "combine", "ensembl", "all"},
        {"check", "copy", "format", "submit", "status", "compress", "fetchinfo", "fetch", "delete", "decompress",
            "parse", "combine", "all"},
        {"check", "submit", "status", "fetch", "delete", "parse", "creatego", "all"},
        {"check", "copy", "format", "submit", "status", "fetch", "delete", "parse", "combine", "all"}};

    private int returnValue = 0;
    private JComboBox commandBox;
    private JTextField optionsField = new JTextField();
    private JSpinner threadSpinner = new JSpinner(new SpinnerNumberModel(1, 1, 64, 1));

    /**
     * Shows the dialog and returns when the user closed it.
     * @param owner the main window
     * @param taskType the project's task type, 1 to 4
     */
    public ComparativeGenomicsInitDialog(Frame owner, int taskType) {
        super(owner, "Run Analysis", true);
        commandBox = new JComboBox(COMMANDS[taskType - 1]);

        JPanel fields = new JPanel(new GridLayout(3, 2, 5, 5));
        fields.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        fields.add(new JLabel("Command"));
        fields.add(commandBox);
        fields.add(new JLabel("Options"));
        fields.add(optionsField);
        fields.add(new JLabel("Threads"));
        fields.add(threadSpinner);

        JButton okButton = new JButton("OK");
        okButton.addActionListener(e -> {
            returnValue = 1;
            dispose();
        });
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(e -> dispose());
        JPanel buttons = new JPanel();
        buttons.add(okButton);
        buttons.add(cancelButton);

        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(okButton);
        pack();
        setLocationRelativeTo(owner);
        setVisible(true);
    }

    /**
     * @return 1 when the user pressed OK, else 0
     */
    public int getReturnValue() {
        return returnValue;
    }

    /**
     * @return the command as option (e.g. "-fetch") followed by the options typed
     */
    public String getArguments() {
        String options = optionsField.getText().trim();
        return "-" + commandBox.getSelectedItem() + (options.length() > 0 ? " " + options : "");
    }

    public int getThreadCount() {
        return ((Integer) threadSpinner.getValue()).intValue();
    }
}
