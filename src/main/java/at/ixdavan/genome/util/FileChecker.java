package at.ixdavan.genome.util;

import java.io.File;

/**
 * checks files
 *
 */
public class FileChecker {
	
	/**
	 * checks if a given filename or directory exists
	 */
	public static boolean exists(String filename) {		
		// Relative names resolve against the working directory. Directories count as existing too.
		File file = new File(filename);
		return file.exists();
	}	
}
