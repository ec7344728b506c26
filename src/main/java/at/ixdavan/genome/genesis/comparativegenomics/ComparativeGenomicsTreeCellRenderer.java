/*
 * Draws each row of a JTree. DefaultTreeCellRenderer sets up the label first, then the font and
 * tooltip are adjusted from the row's ComparativeGenomicsNodeInfo user object; any other user
 * object keeps the plain tree font and no tooltip.
 */
package at.ixdavan.genome.genesis.comparativegenomics;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Renders the nodes of the project tree: group nodes in bold, and the file path of file nodes as
 * their tooltip.
 */
public class ComparativeGenomicsTreeCellRenderer extends DefaultTreeCellRenderer {

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
            boolean expanded, boolean leaf, int row, boolean hasFocus) {
        super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        // Every value must be a DefaultMutableTreeNode, or this cast fails.
        Object object = ((DefaultMutableTreeNode) value).getUserObject();
        // The one renderer component is reused for every row, so the font and tooltip are reset
        // here; otherwise a bold font or tooltip from an earlier row would carry over.
        setToolTipText(null);
        setFont(tree.getFont());
        if (object instanceof ComparativeGenomicsNodeInfo) {
            ComparativeGenomicsNodeInfo info = (ComparativeGenomicsNodeInfo) object;
            int type = info.getType();
            if (type == 0 || type == 2 || type == 10 || type == 200 || type == 900) {
                setFont(tree.getFont().deriveFont(Font.BOLD));
            }
            if (info.getData() instanceof String && ((String) info.getData()).indexOf('/') >= 0) {
                setToolTipText((String) info.getData());
            }
        }
        return this;
    }
}
