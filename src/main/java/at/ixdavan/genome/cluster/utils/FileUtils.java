/*
 * Collects helpers that read files, DataHandlers and DataSources into strings or byte arrays,
 * write and copy files, delete trees, and search directory trees. Most methods catch I/O
 * exceptions themselves, print them and return null, false or nothing, so callers must check
 * results rather than expect throws. The two tree searches walk directories with an explicit stack
 * instead of recursion. copyDataHandlerContentToLocalPersistentDataHandler and
 * deleteLocalPersistentDataHandler form a pair: the first backs a handler with a temporary file
 * and the second removes that file.
 */
package at.ixdavan.genome.cluster.utils;

import at.ixdavan.genome.cluster.utils.filenamefilter.ExtensionFilenameFilter;
import at.ixdavan.genome.cluster.utils.filenamefilter.JobIDDirectoryFilter;
import at.ixdavan.genome.cluster.utils.filenamefilter.PrefixSuffixFilter;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Properties;
import java.util.Stack;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;

public class FileUtils
{

	/**
	 * Each line gets "\n" appended, so CRLF input becomes LF and the result always ends with a
	 * newline unless the file is empty, in which case it is "". A null name returns null. The
	 * reader uses the platform default charset.
	 */
	public String getFileContentAsString(String filename) 
	{

		BufferedReader filereader = null;
		String line = null;
		StringBuffer filecontent = new StringBuffer();

		if (filename == null)
			return null;

		try 
		{
			filereader = new BufferedReader(new InputStreamReader(new FileInputStream(filename)));
		} 
		catch (FileNotFoundException e1) 
		{
			System.out.println();
			e1.printStackTrace();
			return null;
		}

		try 
		{
			while ((line = filereader.readLine()) != null)
				filecontent.append(line + "\n");
			filereader.close();
		} 
		catch (IOException io_exception) 
		{
			io_exception.printStackTrace();
			return null;
		}
		return filecontent.toString();
	}


	/**
	 * Sizes the array from available() and fills it with one read call. A missing file returns
	 * null silently, and any other I/O error prints to stderr and returns null.
	 */
	public static byte[] getFileContentAsByteArray(String filename) 
	{

		byte[] file_content = (byte[])null;

		if (filename == null)
			return null;

		try 
		{
			FileInputStream input_stream = new FileInputStream(filename);
			int bytes = input_stream.available();
			file_content = new byte[bytes];
			input_stream.read(file_content);
			input_stream.close();
			input_stream=null;
			return file_content;
		} 
		catch (FileNotFoundException e1) 
		{
			return null;
		}
		catch (IOException e2) 
		{
			System.err.println("Error reading File " + filename +  "!!!" + e2.getMessage());
			return null;
		}
	}
	
	
	/**
	 * Reads the handler's stream to its end into a byte array.
	 */
	public static byte[]  getDataHandlerContentAsByteArray(DataHandler datahandler)
	{
		

		byte[] file_content = (byte[])null;

		if (datahandler == null)
			return null;

		try 
		{
			InputStream input_stream = datahandler.getInputStream();
			
			// readAllBytes reads until the end of the stream, so the result holds the handler's
			// whole content.
			file_content = input_stream.readAllBytes();
			input_stream.close();
			input_stream=null;
			return file_content;
		} 
		catch (FileNotFoundException e1) 
		{
			// FileNotFoundException is a subclass of IOException, so its handler must come first;
			// a missing source returns null without any message.
			return null;
		}
		catch (IOException e2) 
		{
			e2.printStackTrace();
			System.err.println("Error reading datahandler " + datahandler.getName() +  "!!!" + e2.getMessage());
			return null;
		}	
	}
	
	
	public static DataHandler copyDataHandlerContentToLocalPersistentDataHandler(DataHandler datahandler)
	{
		
		
		if (datahandler == null)
			return null;

		try 
		{
			BufferedInputStream input_stream = new BufferedInputStream(datahandler.getInputStream());
			// A null suffix makes the JDK use ".tmp". deleteOnExit removes the file when the JVM
			// exits if nothing deletes it earlier.
			File temp_datahandler_file = File.createTempFile("attachment_copy_",null);
			temp_datahandler_file.deleteOnExit();
			BufferedOutputStream output_stream = new BufferedOutputStream(new FileOutputStream(temp_datahandler_file));

			// Transfer bytes from in to out
			byte[] buffer = new byte[1024];
			int len;
			// read returns -1 at the end of the stream, which ends the copy.
			while ((len = input_stream.read(buffer)) > 0) 
			{
				output_stream.write(buffer, 0, len);
			}
			input_stream.close();
			output_stream.flush();
			output_stream.close();
			input_stream = null;
			output_stream = null;
			
			// The returned handler reads from the temp file, so it stops working once
			// deleteLocalPersistentDataHandler removes that file.
			return new DataHandler(new FileDataSource(temp_datahandler_file));

		} 
		catch (FileNotFoundException e1) 
		{
			return null;
		}
		catch (IOException e2) 
		{
			e2.printStackTrace();
			System.err.println("Error reading datahandler " + datahandler.getName() +  "!!!" + e2.getMessage());
			return null;
		}	
	}
	
	public static boolean deleteLocalPersistentDataHandler(DataHandler dh)
	{
		if (dh == null)
			return false;
		
		// Only handlers backed by a FileDataSource, such as those returned by
		// copyDataHandlerContentToLocalPersistentDataHandler, are accepted; any other source type
		// throws ClassCastException.
		FileDataSource ds = (FileDataSource)dh.getDataSource();
		
		if (ds==null)
			return false;
		
		File ds_file = ds.getFile();
		
		// The file is deleted only if it exists and is writable; otherwise the method returns
		// false. Nulling ds and dh only clears the local variables.
		if (ds_file != null && ds_file.exists() && ds_file.canWrite())
		{
			ds=null;
			dh=null;
			return ds_file.delete();
		}
		else
			return false;

	}


	public static void writeStringToFile(String filePath, String string)
	{
		try 
		{
			FileOutputStream out = new FileOutputStream(filePath);
			// The string is encoded with the platform default charset, and any existing file is
			// overwritten. Errors are printed, not thrown.
			out.write(string.getBytes());
			out.flush();
			out.close();
			out = null;
		} 
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}


	/**
	 * Get the value for the given key from the default resource.
	 *
	 * @param key with which to get the value
	 * @return the value as a string
	 */
	public String getProperty(String key)
	{
		// Reads clusterclient.properties from the context class loader each time it is called.
		URL url = Thread.currentThread().getContextClassLoader().getResource("clusterclient.properties");
		// If the resource is missing, this returns null before any loading.
		if (url == null)
			return null;
		Properties properties = new Properties();
		try
		{
			InputStream strIn = url.openStream();
			properties.load(strIn);
			strIn.close();
			strIn = null;
		}
		catch (IOException ex)
		{
			// After a load failure the properties stay empty, so the lookup below returns null.
			ex.printStackTrace();
		}

		return properties.getProperty(key);
	}

	public static void copyFile(String sourcePath, String destinationPath)
	{
		// The copy is left writable.
		copyFile(sourcePath, destinationPath, false);
	}
	
	public static void copyFile(String sourcePath, String destinationPath, boolean readonly){
		try{
			File outputFile = new File(destinationPath);
			FileInputStream f1 = new FileInputStream(new File(sourcePath));
			FileOutputStream f2 = new FileOutputStream(outputFile);

			FileChannel source = f1.getChannel();
			FileChannel destination = f2.getChannel();

			// transferTo is called until everything from position 0 up to the source size is copied.
			long position = 0;
			long size = source.size();
			while (position < size)
			{
				long count = source.transferTo(position, size - position, destination);
				// Stopping when nothing is transferred keeps the loop from spinning forever if the
				// channel makes no progress.
				if (count <= 0)
					break;
				position += count;
			}
			
			// The destination is marked read-only before the channels are closed.
			if (readonly)
				outputFile.setReadOnly();

			source.close();
			destination.close();
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}


	/**
	 * Returns a raw list of absolute path strings, built the same way as in
	 * findAllFilesWithFilter.
	 */
	static public ArrayList findAllFilesWithExtension(String start_directory_name, String extension)
	{
		return findAllFilesWithFilter(start_directory_name, new ExtensionFilenameFilter(extension));
	}

	/**
	 * Method searches for files with an specific prefix and suffix.
	 * @param start_directory_name directory that has to be searched
	 * @param prefix desired prefix
	 * @param suffix desired suffix
	 * @return list of found files
	 */
	static public ArrayList findAllFilesWithPrefixSuffix(String start_directory_name, String prefix, String suffix)
	{
		return findAllFilesWithFilter(start_directory_name, new PrefixSuffixFilter(prefix, suffix));
	}


	/**
	 * Searches depth first: popping the stack means the last accepted subdirectory is searched
	 * first. The filter applies to directories too, so a subdirectory is only entered if the
	 * filter accepts its name. Only non-directories are collected. A start path that is missing or
	 * not a directory yields an empty list.
	 */
	static public ArrayList findAllFilesWithFilter(String start_directory_name, FilenameFilter filter)
	{
		ArrayList found_files = new ArrayList();
		Stack unfinished_directories = new Stack();
		File start_directory = null;
		File current_directory = null;

		start_directory = new File(start_directory_name);

		if (start_directory.isDirectory())
		{
			unfinished_directories.push(start_directory);
		}
		while (unfinished_directories.size() > 0)
		{
			current_directory = (File)unfinished_directories.pop();

			String[] filenames = current_directory.list(filter);

			if (filenames != null)
			{
				for (int i=0; i < filenames.length; i++)
				{
					File file = new File(current_directory.getAbsolutePath() + File.separator + filenames[i]);
					if (file.isDirectory())
					{
						unfinished_directories.push(file);
					}
					else
					{
						found_files.add(current_directory.getAbsolutePath() + File.separator + filenames[i]);
					}
				}
			}
		}
		return found_files;
	}


	/**
	 * Uses the same traversal, but collects only directories whose name equals the job id of a
	 * JobIDDirectoryFilter. With any other filter job_id stays null and the list is always empty.
	 */
	static public ArrayList findAllDirectoriesWithFilter(String start_directory_name, FilenameFilter filter)
	{
		ArrayList found_files = new ArrayList();
		Stack unfinished_directories = new Stack();
		File start_directory = null;
		File current_directory = null;
		String job_id = null;

		start_directory = new File(start_directory_name);

		if (JobIDDirectoryFilter.class.isInstance(filter))
		{
			JobIDDirectoryFilter jid_filter = (JobIDDirectoryFilter)filter;
			job_id = jid_filter.getJobId();
		}

		if (start_directory.isDirectory())
		{
			unfinished_directories.push(start_directory);
		}
		while (unfinished_directories.size() > 0)
		{
			current_directory = (File)unfinished_directories.pop();

			String[] filenames = current_directory.list(filter);

			if (filenames != null)
			{
				for (int i=0; i < filenames.length; i++)
				{
					File file = new File(current_directory.getAbsolutePath() + File.separator + filenames[i]);
					if (file.isDirectory())
					{
						// Matching directories are still pushed, so nested directories with the
						// same id are found as well.
						unfinished_directories.push(file);
						if ((job_id != null) && (filenames[i].compareTo(job_id) == 0))
						{
							found_files.add(current_directory.getAbsolutePath() + File.separator + filenames[i]);
						}
					}
				}
			}
		}
		return found_files;
	}


	/**
	* Deletes all files and subdirectories under dir.
	* Returns true if all deletions were successful.
	* If a deletion fails, the method stops attempting to delete and returns false.
	*/
	static public boolean recursiveDeleteDir(String dir_name)
	{
		File dir = new File(dir_name);
		if (dir.isDirectory())
		{
			String[] directory_entries = dir.list();
			for (int i=0; i < directory_entries.length; i++)
			{
				// Children are deleted before their parent because File.delete removes only empty
				// directories. The first failure stops the walk and leaves the remaining entries
				// in place.
				boolean success = FileUtils.recursiveDeleteDir(dir_name + File.separator + directory_entries[i]);
				if (success == false)
				{
					return false;
				}
			}
		}
		// dir either file or directory and empty
		return dir.delete();
	}
	/**
	 * Method takes a dataHandle that contains compressed(!) content and extracts this to a byte array
	 *
	 * @param data_handle
	 * @param tempfile_seed
	 * @return
	 */
	static public byte[] createByteArrayFromCompressedDataHandlerContent(DataHandler data_handle, String tempfile_seed)
	{
		byte[] result = (byte[])null;

		ByteArrayOutputStream boas = new ByteArrayOutputStream();
		try
		{
			// The compressed content is first unpacked into a temporary file, which is read back
			// and then deleted.
			File temp_file = new ZIPCompressor().getUnCompressedFileFromCompressedDataHandle(data_handle, tempfile_seed);

			int len;
			byte[] buffer = new byte[1024];
			BufferedInputStream buffered_input_stream = new BufferedInputStream(new FileInputStream(temp_file));
			while ((len = buffered_input_stream.read(buffer)) > 0)
			{
				boas.write(buffer, 0, len);
			}
			boas.close();
			buffered_input_stream.close();
			temp_file.delete();
			result = boas.toByteArray();

			boas = null;
		}
		catch(IOException e)
		{
			// On an I/O error the stack trace is printed and the method returns null.
			e.printStackTrace();
		}
		return(result);
	}




	/**
	 * Works like getDataHandlerContentAsByteArray but takes the DataSource directly, and prints
	 * only the message, with no stack trace, on I/O errors.
	 */
	public static byte[]  getDataSourceContentAsByteArray(DataSource data_source)
	{
		byte[] file_content = (byte[])null;

		if (data_source == null)
			return null;

		try
		{

			InputStream input_stream = data_source.getInputStream();
			file_content = input_stream.readAllBytes();
			input_stream.close();
			input_stream=null;
			return file_content;
		}
		catch (FileNotFoundException e1)
		{
			return null;
		}
		catch (IOException e2)
		{
			System.err.println("Error reading data_source " + data_source.getName() +  "!!!" + e2.getMessage());
			return null;
		}
	}

}
