/*
 * Times how long it takes to read a whole file into memory through FileUtils and then compress the
 * bytes with ZIPCompressor, printing each duration with sizes in whole megabytes. main runs the
 * test through the JUnit text runner, outside an IDE.
 */
package at.ixdavan.genome.cluster.test;

import at.ixdavan.genome.cluster.utils.FileUtils;
import at.ixdavan.genome.cluster.utils.ZIPCompressor;

import java.io.File;

import junit.framework.TestCase;
import junit.textui.TestRunner;

/**
 * Timing test for reading and zipping a large file, by default a fixed local path; the system
 * property cluster.test.compression.file names another.
 */
public class CompressionTests extends TestCase {

	/**
	 * The property is read when each test instance is constructed, so it must be set before the
	 * runner starts.
	 */
	String filename_ = System.getProperty("cluster.test.compression.file", "/home/db/fantom2.00.seq/fantom2.00.seq.1");
	
	
	public void testSimpleCompression()
	{
		long startime = 0;

		startime = System.currentTimeMillis();
		File file = new File(filename_);
		// The integer division truncates, so a file under 1 MB reports 0 MB.
		long size = file.length()/(1024*1024);
		byte[] file_content = FileUtils.getFileContentAsByteArray(filename_);
		System.out.println("\tReading file " + filename_ + " (" + size + " MB) takes: "  + (System.currentTimeMillis()-startime) + " ms");
		
		
		byte[] zipped_file_content = new byte[1];
		long zipped_size = 0;
		
		startime = System.currentTimeMillis();
		zipped_file_content = new ZIPCompressor().compressViaBufferedWriter("test", file_content);
		// The printed "CompressionFactor" is the two truncated megabyte sizes shown side by side,
		// for example "12/40 MB"; no ratio is computed.
		zipped_size = zipped_file_content.length/(1024*1024);
		System.out.println("\tCompressing file takes: " + (System.currentTimeMillis()-startime) + " ms CompressionFactor: " + zipped_size + "/" + size + " MB");
	}

	
	public static void main(String[] args) 
	{
		TestRunner.run(CompressionTests.class);
	}
}
