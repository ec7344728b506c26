/*
 * Holds a description, an int mode and a list of content objects. The list always has at least one
 * entry, because the constructor stores its content at index 0. More entries are appended with
 * addContent. toString returns the description, so a result is displayed by it.
 */
package at.ixdavan.genome.util;

import java.util.Vector;

public class SearchResult {
    private String description;
    private Vector contents;
    private int mode;
    
    /** Creates a new instance of SearchResult */
    public SearchResult(String description, Object content, int mode) {
        this.description = description;
        this.contents = new Vector();
        contents.add(content);
        this.mode = mode;
    }
    
    public int getContentSize(){
        return contents.size();
    }
    
    public Object getContent(){
        return contents.get(0);
    }
    
    public Object getContent(int index){
        return contents.get(index);
    }
    
    public void setContent(Object content) {
        // set replaces an entry and does not insert one. Index 0 is always present, but
        // setContent(int, Object) needs an index below getContentSize.
        contents.set(0, content);
    }
    
    public void setContent(int index, Object content) {
        contents.set(index, content);
    }
    
    public void addContent(Object content){
        contents.add(content);
    }
    
    public String getDescription() {
        return description;
    }
    
    public void setDescription(String description) {
        this.description = description;
    }
        
    public String toString(){
        return getDescription();
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
