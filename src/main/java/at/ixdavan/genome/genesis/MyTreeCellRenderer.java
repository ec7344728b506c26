package at.ixdavan.genome.genesis;

import at.ixdavan.genome.util.swing.LeafInfo;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Draws the nodes of a tree of LeafInfo objects: a transcription factor (type 10) with a text
 * icon and its library id as tool tip, other nodes as folders.
 */
public class MyTreeCellRenderer extends DefaultTreeCellRenderer {

    /**
     * Loaded once per renderer and looked up next to this class's package, not for each row drawn.
     */
    private ImageIcon factorIcon = new ImageIcon(MyTreeCellRenderer.class.getResource("images/TextIcon.gif"));
    private ImageIcon folderIcon = new ImageIcon(MyTreeCellRenderer.class.getResource("images/Directory.gif"));

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
            boolean leaf, int row, boolean hasFocus) {
        // The default renderer sets text and selection colours first; only the icon and tool tip
        // are replaced below.
        super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        // Every node must be a DefaultMutableTreeNode, otherwise this cast throws.
        Object info = ((DefaultMutableTreeNode) value).getUserObject();
        if (info instanceof LeafInfo) {
            LeafInfo leafInfo = (LeafInfo) info;
            boolean factor = leafInfo.getType() == 10;
            setIcon(factor ? factorIcon : folderIcon);
            // Null clears the tip left from the previous row, since one component draws every row;
            // a factor's first system info entry must be a String.
            setToolTipText(factor ? (String) leafInfo.getSystemInfo().get(0) : null);
        }
        return this;
    }
}
