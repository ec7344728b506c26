package at.ixdavan.genome.util;

import javax.swing.JFileChooser;

/**
 * The program's file chooser; it opens in the given directory.
 */
public class GenesisFileChooser extends JFileChooser
{
	/**
	 * @param directory the directory shown first, or null for the user's home directory
	 */
	public GenesisFileChooser(String directory)
	{
		// The path goes to JFileChooser unchanged; it picks the start directory when given null.
		super(directory);
	}
}
