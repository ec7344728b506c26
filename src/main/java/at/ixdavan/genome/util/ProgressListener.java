package at.ixdavan.genome.util;

/**
 * Something that shows the progress of a long operation, counted in units.
 */
public interface ProgressListener
{
	/**
	 * @param progress the units done so far
	 */
	public void set(int progress);

	/**
	 * @param label the text shown with the progress; resets the progress
	 */
	public void setText(String label);

	/**
	 * @return the text shown with the progress
	 */
	public String getText();

	/**
	 * Ends the display; called when the operation is done.
	 */
	public void close();
}
