package at.ixdavan.genome.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.regex.Pattern;

/**
 * Utilities for files and directories.
 */
public class FileUtils
{
	 /**
     * returns the value of a selected key from the default prop. file | calls "getPropertyFromFile()"
     */
	public String getProperty(String key)
	{	
		// The default file is looked up on the classpath, not in the file system.
		return getPropertyFromFile(key, "clusterclient.properties");
	}
	
    /**
     * returns the value of a selected key from a specific prop. file 
     */
    public String getPropertyFromFile(String key, String propertyFile)
    {   
        // Resolved through the context class loader of the calling thread.
        URL url = Thread.currentThread().getContextClassLoader().getResource(propertyFile);
        if (url == null)
            return null;
            
        Properties props = new Properties();
        try
        {
            InputStream strIn = url.openStream();
            // If loading fails, props stays empty and the key's value comes back as null.
            props.load(strIn);
            strIn.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }  
        
        return(props.getProperty(key));
    }

	
	/**
	 * checks if a given filename or directory exists
	 */
	public static boolean exists(String filename)
	{		
		File file = new File(filename);
		return file.exists();
	}

	/**
	 * extracts the filename from a given filename path
	 */
	public static String getFileName(String filenamePath)
	{	
		File file = new File(filenamePath);
		return file.getName();
	}

	/**
	 * Creates a new filename out of a given filename by replacing everything
	 * after its last dot with the given ending.
	 * 
	 * @return returns out of "_____.txt" -> "_____.ending"
	 */
	public static String getFilePathWithType(String filenamePathFrom, String ending)
	{
		// The last dot anywhere in the path counts. "data/run.txt" with "csv" gives
		// "data/run.csv". With no dot, position is -1 and substring throws.
		int position = filenamePathFrom.lastIndexOf(".");

		String filenamePathTo = filenamePathFrom.substring(0, position) + "." + ending;

		return filenamePathTo;
	}

	/**
	 * deletes the specified file
	 */
	public static boolean deleteFile(String filename)
	{
		File file = new File(filename);

		return file.delete();
	}

	/**
	 * deletes a specified directory, if it's existing, with all its contents
	 */
	public static void deleteDirectory(String filename)
	{
		File file = new File(filename);

		// null when filename is not a directory or cannot be listed; then nothing is deleted, not
		// even a plain file.
		File[] allFiles = file.listFiles();
		
		if (allFiles == null)
		{
			return;
		}
		
		for (int i = 0; i < allFiles.length; i++)
		{
			if (allFiles[i].isFile())
			{
				allFiles[i].delete();
			}
			else
			{
				// Contents go first because File.delete only removes empty directories. Failed
				// deletes are ignored.
				deleteDirectory(allFiles[i].getPath());
				allFiles[i].delete();
			}
		}
		file.delete();
	}

	/**
	 * extracts the directory name from a given filename (path)
	 * 
	 * @return returns out of C:\filename -> C:\
	 */
	public static String getDirectory(String filenamePath)
	{
		File file = new File(filenamePath);
		
		// null when the path has no parent part.
		return (file.getParent());
	}

	/**
	 * creates a new directory with the given name
	 */
	public static boolean createDirectory(String filename)
	{
		File file = new File(filename);
		// Also creates missing parents. Returns false if the directory already exists.
		return file.mkdirs();
	}

	/**
	 * hides the specified filename, works only for windows systems
	 */
	public static boolean makeHidden(String filename)
	{
		// true only means the command was started; its exit status is not checked.
		boolean bValue = true;

		try
		{
			Runtime.getRuntime().exec("attrib +h \"" + filename + "\"");
		}
		catch (Exception ex)
		{
			bValue = false;
		}

		return bValue;
	}
	
	public static void writeToFile(File file, String output) throws IOException
	{
		writeToFile(file, output, false);
	}
	

	/**
	 * Written in the platform default encoding.
	 */
	public static void writeToFile(File file, String output, boolean append) throws IOException
	{
		FileOutputStream os = null;
		OutputStreamWriter osw = null;
		BufferedWriter bw = null;
		IOException ex = null;
		
	    try
	    {
	        os = new FileOutputStream(file, append);
	        osw = new OutputStreamWriter(os);
	        bw = new BufferedWriter(osw);
	        bw.write(output);
	    }
	    catch( IOException e)
	    {
	       ex = e;	       
	    }
		
	    try
	    {
	    	// Closing bw first flushes its buffer into osw and os. Close errors are only printed;
	    	// a write error is rethrown after closing.
	    	if (bw != null)
	    		bw.close();
	    	if (osw != null)
	    		osw.close();
	    	if (os != null)
	    		os.close();
	    }
	    catch( Exception e)
	    {
	      e.printStackTrace();
	    }
	    
	    if (ex != null)
	    	throw ex;
	}

	/**
	 * Counts the number of entries in the file file. An entry is counted, if the trimmed line
	 * matches the given pattern_str as a whole. 
	 * @param file the File to parse
	 * @param pattern_str the pattern to be recognized as entries
	 * @return    the number of entries found
	 * @throws IOException
	 */
	public static long countEntries(File file, String pattern_str) throws IOException 
	{
		long ret = 0;
		
		FileInputStream fis 	= new FileInputStream( file);
		InputStreamReader reader= new InputStreamReader( fis);
     	BufferedReader br 		= new BufferedReader( reader);
		
     	
     	// Each line is trimmed, then must match as a whole.
     	Pattern pat = Pattern.compile( pattern_str);
     	
		for (String line = br.readLine(); line != null; line = br.readLine()) 
		{
			if ( pat.matcher( line.trim()).matches())
				++ret;
		}

		br.close();
		reader.close();
		fis.close();

		return ret;
	}
	
	/**
	 * Convenience Method for removing file extensions from a given filename
	 * @param filename The filename to remove the extension from
	 * @return The given filename without its extension
	 */
	public static String removeFileExtension(String filename)
	{
		return replaceFileExtension(filename, null, null);
	} 
	
	/**
	 * Convenience Method for replacing file extensions from a given filename with newextension
	 * @param filename The filename to remove the extension from
	 * @param newextension The new extension
	 * @return The given filename with its old extension replaced with newextension
	 */
	public static String replaceFileExtension(String filename, String newextension)
	{
		return replaceFileExtension(filename, null, newextension);
	} 
	
	/**
	 * Convenience Method for replacing file extensions from a given filename with newextension
	 * @param filename The filename to remove the extension from
	 * @param oldextension the old extension to be replaced. WARNING! includes . sign. If
	 * null, the last dot in the name is used for removing
	 * @param newextension The new extension, WARNING null results in no extension st all, ie
	 * just the leading string until the last dot is economically removed
	 * @return The given filename without its extension
	 */
	public static String replaceFileExtension(String filename, String oldextension, String newextension)
	{
		// index > 0 means a name like ".profile" has no extension. "a.tar.gz" loses only ".gz".
		if ( oldextension == null)
		{
			//honour the java file.getname implementation
			int index = filename.lastIndexOf( '.');
	        
			if (index > 0)
				oldextension = filename.substring( index);
			else
				oldextension = "";
		}
		
		if ( newextension == null)
			newextension = "";
			
		//chop off extension
		String chopped = filename.substring(0, filename.length() - oldextension.length());
		
		//result
		String newname = chopped + newextension;
		
		
		return newname;
	}
	
	/**
	 * Convenience method for getting a simple filename extension from a given filename.
	 * WARNING compound extensions such as .ext.ext2 are not returned
	 * @param filename the filename from which to get the extension
	 * @return the extension without the leading . and an empty string if there is no extension
	 */
	public static String getExtension(String filename)
	{
		String ret = "";
		
		//honour the java file.getname implementation
		int index = filename.lastIndexOf(".");
        
		// "a.tar.gz" gives "gz". ".profile" and names without a dot give "".
		if (index > 0)
			ret = filename.substring( index +1);
		
		return ret;
	}
	

	/**
	 * Convenience method to retrieve all subfiles relative to the given directory file.	
	 * @param file
	 * @param filter filter applied to the files, not to the directories
	 * @param maxdepth
	 * @return all non-directory subfiles, an empty list if file is no directory, or null if maxdepth < 0
	 */
	public static List<File> getSubfiles(File file, FilenameFilter filter, int maxdepth)
	{
		// maxdepth 0 returns only the files directly inside. Each level down lowers the depth by
		// one, and the null from below 0 is skipped.
		if ( maxdepth < 0)
			return null;
		
		List<File> ret = new ArrayList<File>();
		
		if ( file.isDirectory())
		{
			//first collect all files matching the filter
			for ( File sub : file.listFiles( filter))
			{
				if ( !sub.isDirectory())
					ret.add( sub);
			}
			
			//finally check the directories,filter does not apply to directories
			for ( File subsub : file.listFiles( new FileFilter()
			{
				public boolean accept(File pathname)
				{
					return pathname.isDirectory();
				}	
			}))
			{
				List<File> subsubs = getSubfiles( subsub, filter, maxdepth-1);
				if ( subsubs != null)
					ret.addAll( subsubs);
			}
		}
		
		return ret;
		
	}
	
	/**
	 * Simple method for copying files and directories.
	 * <p>
	 */
	public static void copyDirectory(File srcdir, File destdir, boolean recursive) throws Exception  
	{
		// Directory
		if (srcdir.isDirectory()) 
		{
			if (!destdir.exists()) 
				destdir.mkdirs();
			
			// Without recursive, only destdir itself is created and nothing is copied.
			if ( recursive)
			{
				String[] files = srcdir.list();
			
				for (String file : files) 
					copyDirectory(new File(srcdir, file), new File(destdir, file), true);
			}
		} 
		//File
		else 
		{
			FileInputStream  fin  = null;      //Input stream
			FileOutputStream fout = null;      //Output Stream
			byte[]           buffer = new byte[4096];  //Buffer 4K size


			try 
			{
				//Allocate file streams
				fin  = new FileInputStream (srcdir);
				fout = new FileOutputStream(destdir);
				
				//Read first buffer
				int inByte = fin.read (buffer);
				
				//Read from input, write to output
				while (inByte >= 0) 
				{ 
					fout.write(buffer,0,inByte);
					inByte = fin.read(buffer);                                    
				}  
			} catch	(IOException e)
			{
				// Adds both paths to the message, while keeping the original cause and stack
				// trace.
				IOException newe = new IOException("copyFiles: Unable to copy file: " + srcdir.getAbsolutePath() + "to" + destdir.getAbsolutePath() + ".");
				
				newe.initCause(e);
				newe.setStackTrace(e.getStackTrace());
				
				throw newe;
			} finally 
			{
				if (fin != null) 
					fin.close();
				if (fout != null)
					fout.close();
		
			}

		}

	}

}
