package at.ixdavan.genome.clusterservice.servicedefinition.files;

/**
 * A named input file of a cluster service and the path of that file inside a job's directory.
 */
public class ClusterServiceInputFile
{
	private String name_ = null;

	/**
	 * Starts as "" rather than null, so appended text is not prefixed with "null". A file that is
	 * never given text has path "".
	 */
	private String path_ = "";

	/**
	 * @param name the label the file is known by, "default" for the main one
	 */
	public ClusterServiceInputFile(String name)
	{
		name_ = name;
	}

	public String getName()
	{
		return name_;
	}

	/**
	 * @return the path relative to the job directory
	 */
	public String getPath()
	{
		return path_;
	}

	/**
	 * Appends text to the path; the parser may deliver it in several pieces.
	 */
	public void addToPath(String path)
	{
		// Pieces are joined as given, with no trimming, so surrounding whitespace becomes part of
		// the path.
		path_ = path_ + path;
	}

	public String toString()
	{
		return name_ + ": " + path_;
	}
}
