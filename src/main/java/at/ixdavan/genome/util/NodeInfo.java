package at.ixdavan.genome.util;

/**
  * Stores specific object information contained in nodes. As default, a node object contains a use object of
  * this class. Therefore, the info stored in this object is displayed in a tree, and it is stored, if
  * the containing classifier is stored. In addition to information about whether
  * the corresponding object is selected or not, this class contains type information.<br>
  * At the time being, one of the values<br>
  * DEFAULT_TYPE<br>
  * is defined.<br>
  *
  */

public class NodeInfo
{
    public static final int DEFAULT_TYPE=1000;
    
    private boolean selected=false;
    private int type;
    private String name;
    // default is null
    private Object content;

    /**
     * Creates a new instance of NodeInfo
     */

    public NodeInfo(String name,int type)
    {
        this.name=name;
        this.type=type;
    }
    
    public NodeInfo(String name,int type,Object cont)
    {
        this.name=name;
        this.type=type;
        content=cont;
    }
    
    
    public String toString(){
        return name;
    }
    
    public int getType() {
        return type;
    }
    
    public void setType(int type) {
        this.type = type;
    }

    public Object getContent() 
    {
        return content;
    }

    public void setContent(Object content) 
    {
        this.content = content;
    }
    
        public String getName() {
        return name;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    public boolean isSelected() {
        return selected;
    }
    
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
