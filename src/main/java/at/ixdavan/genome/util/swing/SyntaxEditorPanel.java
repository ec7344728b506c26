package at.ixdavan.genome.util.swing;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import at.ixdavan.genome.util.GenesisFileUtils;

/**
 * An editor for a text document such as a project XML file.
 */
public class SyntaxEditorPanel extends JPanel {

    private JTextArea editor = new JTextArea();

    public SyntaxEditorPanel() {
        super(new BorderLayout());
        editor.setFont(new Font("Monospaced", Font.PLAIN, 12));
        // Tabs are four columns wide.
        editor.setTabSize(4);
        add(new JScrollPane(editor), BorderLayout.CENTER);
    }

    /**
     * Shows a file's content for editing.
     * @param path the file
     */
    public void readDocument(String path) {
        String content = GenesisFileUtils.getFileContentAsString(path);
        // A null result shows as an empty editor.
        editor.setText(content == null ? "" : content);
        // Move the caret to the start, so the view opens at the top of the file rather than where
        // setText left it.
        editor.setCaretPosition(0);
    }

    /**
     * @return the edited text
     */
    public String getText() {
        return editor.getText();
    }
}
