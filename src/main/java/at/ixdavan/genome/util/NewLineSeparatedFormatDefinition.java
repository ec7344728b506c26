/*
 * Describes, through the FormatDefinitionInterface methods, a text format where each entry ends at
 * a newline, with no second delimiter, no start delimiter and no header.
 */
package at.ixdavan.genome.util;

import at.ixdavan.genome.biojava.db.FormatDefinitionInterface;

public class NewLineSeparatedFormatDefinition implements FormatDefinitionInterface
{

    //~ Constructors ***********************************************************

    public NewLineSeparatedFormatDefinition()
    {}

    //~ Methods ****************************************************************
    
    public String getEntryDelimiter() 
    {
        return "\n";
    }

    public String getSndEntryDelimiter()
    {
        return null;
    }
    
    public boolean isStartDelimited() 
    {
        return false;
    }

    public boolean hasHeader() 
    {
        return false;
    }

    public int getNHeaderLines() 
    {
        // The value -1 goes with hasHeader returning false: there are no header lines to count.
        return -1;
    }
    
    public String getHeaderDelimiter()
    {
        return FormatDefinitionInterface.UNDEF_HEADER_DELIMITER;
    }
}
