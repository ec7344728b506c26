package at.ixdavan.genome.genesis.UCSC;

import at.ixdavan.genome.util.GenesisFileUtils;
import at.ixdavan.genome.util.GenesisStringUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * Maps each alignment block position to its byte offset and length in the data file, so a block
 * can be read by seeking instead of scanning.
 */
public class UCSCAlignmentStore {
	
	/**
	 * Stores index information for a given UCSC alignment file
	 * */
	
	private String filePath;
	private long byteCount = 0;
	private RandomAccessFile file;
	/**
	 * After writeIndex the values are placeholders used only to drop duplicate positions.
	 * readEntry needs the Entry values loaded by readIndex.
	 */
	private HashMap entryIndex = null;
	/**
	 * Holds distinct positions in the order they appear in the data file. getSize counts these,
	 * not the lines written.
	 */
	private Vector keys = null;
	
	/**
	 * Usual Constructor
	 * @param	fmfilePath	Path of the index file
	 * */
	public UCSCAlignmentStore(String fmfilePath){
		filePath = fmfilePath;
	}
	
	/**
	 * Writes the alignments found in the given Chromosome instance
	 * 
	 * @param	chromosome	Chromosome instance with alignment file
	 * 
	 * */
	public void writeIndex(Chromosome chromosome) {
		
		try{
			UCSCAlignmentFileReader reader = new UCSCAlignmentFileReader(chromosome.getFilePath());
			
			UCSCAlignmentEntry currentEntry = null;
			String currentKey = null;
			GenesisFileUtils.createDirectory(GenesisFileUtils.getDirectory(filePath));
			BufferedWriter writer = new BufferedWriter(new FileWriter(filePath));
			
			//First header line has the path of the alignment data file
			writer.write(chromosome.getFilePath()+"\n");
		
			entryIndex = new HashMap();
			keys = new Vector();
			chromosome.resetLengths();
			
			while ((currentEntry = reader.readNextEntry()) != null){
				currentKey = String.valueOf(currentEntry.getPosition());
				
				chromosome.addPrimaryAlignmentLength(currentEntry.getPrimaryLength());
				chromosome.addAlignmentLength(currentEntry.getAlignmentLength());
				chromosome.addAlignedAlignmentLength(currentEntry.getAlignedLength());
				
				if (entryIndex.get(currentKey) == null){
					entryIndex.put(currentKey, "");
					keys.add(currentKey);
				}
				
				
				// Every block is written, duplicates included. Only the first block per position
				// is kept when the index is read back.
				writer.write(currentKey+"\t"+currentEntry.getOffset() + "\t"+currentEntry.getLength()+"\n");
				
			}		
			
			writer.flush();
			writer.close();
			chromosome.setAlignmentBlocks(getSize());
			reader.close();
			
		}
		catch(Exception e){
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		
	}
	
	/**
	 * Reads the Alignment Index Information
	 * */
	public void readIndex(){
		try{
		
			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(filePath)));
			
			// Read the first line so we have a pointer to the data file
			String line = reader.readLine();
			// Opened here and left open for readEntry; close releases it.
			file = new RandomAccessFile(line, "r");
	
			String parts[] = null;
	
			entryIndex = new HashMap();
			keys = new Vector();
			
			while ((line = reader.readLine()) != null) {
	
				parts = GenesisStringUtils.split(line, '\t');
				if (entryIndex.get(parts[0]) == null){
					// Offsets and lengths are parsed as int, so they must be below 2,147,483,648.
					entryIndex.put(parts[0], new Entry(Integer.parseInt(parts[1]),
							Integer.parseInt(parts[2])));
					keys.add(parts[0]);
				}
	
			}
	
			reader.close();
		}
		catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Closes the File instance
	 * */
	public void close(){
		
		try{
		file.close();
		entryIndex.clear();
		keys.clear();
		}
		catch(IOException e){
			e.printStackTrace();
		}
	}

	/**
	 * Throws NoSuchElementException for an unknown position. Bytes are decoded with the platform
	 * default charset.
	 */
	public String readEntry(String number) throws Exception{

		// Get the offset and length information from the entry hash
		Entry entry = (Entry)entryIndex.get(number);
		if (entry == null){
			throw new NoSuchElementException("Could not find item");
		}

		byte[] entryData = new byte[entry.getLength()];
		String result = null;
		try{
			// Move the file pointer to the offset and read the entry
			file.seek(entry.getOffset());
			file.read(entryData,0,entry.getLength());

			result = new String(entryData);
		}
		catch(IOException e){
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Assumes keys ascend. Also returns the block before the first key at or above index1 and the
	 * first block past index2, so keys 100,200,300,400 with range 150..250 give 100, 200, 300,
	 * and range 150..500 gives 100, 200, 300, 400; a range from before the first key starts with
	 * that key, once. Fails on an empty store.
	 */
	public Vector getEntriesBetween(long index1, long index2) throws Exception{
		String lastKey = (String)keys.get(0);
		Vector alignments = new Vector();
		int t = 0;
		for (String alignmentKey : (Vector<String>)keys){
			long k = Long.parseLong(alignmentKey);
			if (k >= index1){
				if (!lastKey.equals(alignmentKey)) alignments.add(new UCSCAlignmentEntry(readEntry(lastKey)));
				if (k > index2){
					alignments.add(new UCSCAlignmentEntry(readEntry(alignmentKey)));
					return alignments;
				}
			}
			lastKey = alignmentKey;
		}
		alignments.add(new UCSCAlignmentEntry(readEntry(lastKey)));
		return alignments;
	}
	
	public String readEntryAt(int index) throws Exception{
		return readEntry((String)keys.get(index));
	}
	
	public String getKey(int index){
		return (String)keys.get(index);
	}
	
	/**
	 * Returns the live vector, so changing it changes this store.
	 */
	public Vector getKeys(){
		return keys;
	}

	class Entry {
	    private int offset;
	    private int length;

	    public Entry(int offset, int length)
	    {
	        this.offset=offset;
	        this.length=length;
	    }

	    public int getLength()
	    {
	        return length;
	    }

	    public int getOffset()
	    {
	        return offset;
	    }
	}
	
	public Vector getKeyList(){
		return keys;
	}
	
	public int getSize(){
		
		return keys.size();
		
	}
}
