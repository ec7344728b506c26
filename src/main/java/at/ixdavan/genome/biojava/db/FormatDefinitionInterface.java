package at.ixdavan.genome.biojava.db;

/**
 * Describes how entries and headers are delimited in a flat file format.
 */
public interface FormatDefinitionInterface 
{
	public static final int UNDEF_NO_HEADER_LINES = -1;
	public static final String UNDEF_HEADER_DELIMITER = null;
	
	public String getEntryDelimiter();
	
	//this is used for formats that indicate the entries with two values
	public String getSndEntryDelimiter();
	
	public boolean isStartDelimited();
	
	public boolean hasHeader();
	
	//return UNDEF_NO_HEADER_LINES in case there is no header defined
	public int getNHeaderLines();
	
	//returns UNDEF_HEADER_DELIMITER in case there is no header delimiter defined
	public String getHeaderDelimiter();
}
