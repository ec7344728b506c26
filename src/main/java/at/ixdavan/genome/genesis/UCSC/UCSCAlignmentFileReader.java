package at.ixdavan.genome.genesis.UCSC;

import at.ixdavan.genome.util.BufferedRAFReader;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Reads the blocks of an axt file one at a time, with their byte offsets, as FastaFileReader reads
 * FASTA entries. Comment lines (#) and blank lines between blocks are skipped. Errors are printed
 * and end the reading.
 */
public class UCSCAlignmentFileReader {

	private BufferedRAFReader in = null;

	/**
	 * @param filePath the axt file
	 */
	public UCSCAlignmentFileReader(String filePath){
		try{
			in = new BufferedRAFReader(new InputStreamReader(new FileInputStream(filePath)));
		}
		catch(IOException e){
			e.printStackTrace();
		}
	}

	/**
	 * @return the next block, its header and two sequence lines, or null at the end of the file
	 */
	public UCSCAlignmentEntry readNextEntry(){
		try{
			// The offset is taken again after each skipped line, so it ends at the header's first
			// byte.
			long offset = in.getFilePointer();
			String line;
			while ((line = in.readLine()) != null && (line.trim().length() == 0 || line.startsWith("#"))){
				offset = in.getFilePointer();
			}
			if (line == null){
				return null;
			}
			// A block is always three lines: header, primary and aligned.
			String text = line + "\n" + in.readLine() + "\n" + in.readLine() + "\n";
			// The length runs from the header to the end of the aligned line. The blank line after
			// the block is not counted.
			return new UCSCAlignmentEntry(text, offset, (int)(in.getFilePointer() - offset));
		}
		catch(Exception e){
			e.printStackTrace();
			return null;
		}
	}

	public void close(){
		try{
			in.close();
		}
		catch(IOException e){
			e.printStackTrace();
		}
	}
}
