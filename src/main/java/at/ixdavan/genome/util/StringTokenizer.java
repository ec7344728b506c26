/*
 * Splits a string on the first character of the delimiter, storing every token up front. The
 * tokens are then served by index, or in order through a cursor that nextToken advances.
 */
package at.ixdavan.genome.util;

import java.util.Vector;

public class StringTokenizer {
    
    private Vector tokens = new Vector();
    private int position = 0;
    
    /** Creates a new instance of StringTokenizer */
    public StringTokenizer(String str) {
        this(str,"\t");
    }
    
    public StringTokenizer(String str, String delimiter){
        String token = new String();
        int count = 0;
        
        // Appending one delimiter lets the loop store the last token. Adjacent delimiters give
        // empty tokens, so "a\t\tb" yields "a", "", "b", and an empty input yields one empty
        // token.
        str = str+delimiter.charAt(0);
        
        for (int i=0;i<str.length();i++){
            if (str.charAt(i)==delimiter.charAt(0)){
                tokens.add(count,token);
                count++;
                token = new String();
            } else {
                token = token+str.charAt(i);
            }
        }
    }
    
    public String getToken(int index){
        
        if (index<tokens.size()){
            return (String) tokens.get(index);
        } else {
            return null;
        }        
    }
    
    public String nextToken(){
        // The cursor moves even past the end, where getToken returns null.
        return getToken((position++));
    }
    
    public boolean hasMoreTokens(){
        if (position<tokens.size()){
            return true;
        } else {
            return false;
        } 
    }
    
    public int getCount(){
        return tokens.size();
    }
    
    public int countTokens(){
        return tokens.size();
    }
    
    public Vector getTokenVector(){
        return tokens;
    }
}
