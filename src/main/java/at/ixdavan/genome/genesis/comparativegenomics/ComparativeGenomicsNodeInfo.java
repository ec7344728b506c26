package at.ixdavan.genome.genesis.comparativegenomics;

import at.ixdavan.genome.util.NodeInfo;

import java.util.HashMap;

/**
 * The user object of a node of the comparative genomics project tree: its label, its type code
 * (which decides what selecting the node shows), its data and numbered attributes.
 */
public class ComparativeGenomicsNodeInfo extends NodeInfo {

    private HashMap attributes = new HashMap();

    public ComparativeGenomicsNodeInfo(String label, int type) {
        super(label, type);
    }

    public ComparativeGenomicsNodeInfo(String label, int type, Object data) {
        super(label, type, data);
    }

    /**
     * @return the node's data, e.g. a file path
     */
    public Object getData() {
        // Returns the same object as getContent.
        return getContent();
    }

    public Object getAttribute(int key) {
        // Keys are boxed, so int and Integer lookups agree; a key never set gives null, just like
        // one set to null.
        return attributes.get(Integer.valueOf(key));
    }

    public void setAttribute(int key, Object value) {
        attributes.put(Integer.valueOf(key), value);
    }
}
