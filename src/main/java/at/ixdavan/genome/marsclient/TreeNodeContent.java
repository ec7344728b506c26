package at.ixdavan.genome.marsclient;

/**
 * The user object of a node in the MARS Explorer's tree: the name shown, the node type that
 * MyTreeCellRenderer draws, the MARS object (a DTO) and, after an import, its data file.
 */
public class TreeNodeContent {

    /** The name shown in the tree. */
    public String name;

    /**
     * type can be changed later through setType, but content is fixed at construction.
     */
    private int type;
    private Object content;
    /**
     * The constructor does not set attachment. It stays null until setAttachment is called after
     * an import.
     */
    private Object attachment;

    /**
     * Creates a new TreeNodeContent object.
     *
     * @param name the name shown in the tree
     * @param type the node type (see Explorer)
     * @param content the MARS object, or null
     */
    public TreeNodeContent(String name, int type, Object content) {
        // name is public as well, so a direct assignment changes what getName and toString return.
        this.name = name;
        this.type = type;
        this.content = content;
    }

    /**
     * @return the name shown in the tree
     */
    public String getName() {
        return name;
    }

    /**
     * @return the node type
     */
    public int getType() {
        return type;
    }

    /**
     * @param type the node type
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * @return the MARS object, or null
     */
    public Object getContent() {
        return content;
    }

    /**
     * @return the data file (a javax.activation.DataHandler) once imported, else null
     */
    public Object getAttachment() {
        return attachment;
    }

    /**
     * @param attachment the data file
     */
    public void setAttachment(Object attachment) {
        this.attachment = attachment;
    }

    /**
     * @return the name, which the tree shows
     */
    public String toString() {
        // DefaultMutableTreeNode.toString returns its user object's toString, so this is the text
        // a tree shows for the node.
        return name;
    }
}
