package at.ixdavan.genome.util.swing;

import at.ixdavan.genome.util.NodeInfo;

import java.util.Vector;

/**
 * The user object of a tree node: a NodeInfo whose content is a list (the objects loaded for the
 * node), with a list of system information (for a transcription factor of type 10, its id in the
 * factor library).
 */
public class LeafInfo extends NodeInfo {

    /**
     * Never null. It stays empty when the constructor got null.
     */
    private Vector systemInfo = new Vector();

    /**
     * @param name the name shown in the tree
     * @param type the type of the node
     * @param systemInfo the first entry of the system information, or null for none
     */
    public LeafInfo(String name, int type, String systemInfo) {
        // Content is created as a Vector here, and getContent relies on that for its cast.
        super(name, type, new Vector());
        if (systemInfo != null) {
            this.systemInfo.add(systemInfo);
        }
    }

    /** @return the objects loaded for the node */
    public Vector getContent() {
        return (Vector) super.getContent();
    }

    /** @return the system information */
    public Vector getSystemInfo() {
        // Returns the list itself, so entries added by callers stay with the node.
        return systemInfo;
    }
}
