/*
 * Holds one entry's byte range in a file, given as a start offset and a size, with optional text
 * content. The two-argument constructor leaves content null.
 */
package at.ixdavan.genome.biojava.io;

public class GenericEntry
{
	private long start_position_; 
	
	private int size_;

	private String content_;

	public GenericEntry(String content, long startPosition, int size) 
	{
		this.start_position_ = startPosition;
		this.size_ = size;
		this.content_ = content;
	}
	
	public GenericEntry(long startPosition, int size) 
	{
		this.start_position_ = startPosition;
		this.size_ = size;
	}

	/**
	 * The end is exclusive: start 100 and size 20 give 120. The cast keeps the sum in long.
	 */
	public long getEndPosition()
	{
		return this.start_position_ + (long)this.size_;
	}

	public long getStartPosition()
	{ 
		return this.start_position_;
	}

	public void setStartPosition(long startPosition)
	{
		start_position_ = startPosition;
	}

	public String getContent()
	{
		return this.content_;
	}

	public void setContent(String content)
	{
		content_ = content;
	}

	public int getSize()
	{
		return this.size_;
	}
 
	public String toString()
	{
		return  "Entry(" + this.start_position_ + "," + size_ + "):\n"
				+ "Content:\n"  
				+ this.content_ +"\n----------------------------------\n";
	}
}
