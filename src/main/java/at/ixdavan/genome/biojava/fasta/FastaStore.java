/*
 * Indexes a FASTA file's entries by ID and fetches each entry's raw bytes by key. createIndex runs
 * FastaFileReader over the file and writes a text index: the FASTA path on the first line, then
 * one tab-separated ID, start offset and size per entry. open reads that index back into map (ID
 * to Entry) and keys (IDs in file order) and opens the FASTA file for random access. get seeks to
 * the stored byte range and reads it. createIndex leaves only placeholder values in map and no
 * open file, so open must run before get.
 */
package at.ixdavan.genome.biojava.fasta;

import at.ixdavan.genome.util.FileUtils;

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

public class FastaStore
{

	private String indexFile;
	private RandomAccessFile raf;
	/**
	 * Raw map from ID to Entry after open. createIndex stores empty strings in it only to detect
	 * repeated IDs.
	 */
	private HashMap map = null;
	private Vector<String> keys = null;

	class Entry
	{
		private int startPosition;

		private int size;

		public Entry(int startPosition, int size)
		{
			this.startPosition = startPosition;
			this.size = size;
		}

		public int getSize()
		{
			return this.size;
		}

		public int getStartPosition()
		{
			return this.startPosition;
		}
	}

	public FastaStore(String indexFile)
	{
		this.indexFile = indexFile;
	}

	public void createIndex(String fastaFile, FastaParser fastaParser)
	{
		try
		{
			FastaFileReader reader = new FastaFileReader(fastaFile);
			FastaEntry entry = null;
			FileUtils.createDirectory(FileUtils.getDirectory(indexFile));
			BufferedWriter out = new BufferedWriter(new FileWriter(indexFile));
			out.write(fastaFile + "\n");
			map = new HashMap();
			keys = new Vector<String>();
			while ((entry = reader.next(false)) != null)
			{
				String key = fastaParser.getIDfromHeader(entry.getHeader());
				// A repeated ID is written to the index every time but listed in keys only once.
				// open later keeps only its first line.
				if (map.get(key) == null)
				{
					map.put(key, "");
					keys.add(key);
				}
				out.write(key + "\t" + entry.getStartPosition() + "\t"
						+ entry.size() + "\n");
			}
			out.flush();
			out.close();
			reader.close();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void open()
	{
		try
		{
			BufferedReader in = new BufferedReader(new InputStreamReader(
					new FileInputStream(this.indexFile)));
			// first line of the index holds the path of the fasta file
			String line = in.readLine();
			raf = new RandomAccessFile(line,"r");
			String[] parts = null;
			map = new HashMap();
			keys = new Vector<String>();
			while ((line = in.readLine()) != null)
			{
				parts = line.split("\t");
				// For duplicate IDs the first entry is kept. Offsets and sizes are parsed as int,
				// so a value beyond int range throws, and the catch below stops loading with the
				// rest of the index unread.
				if(map.get(parts[0])!=null)
				{
					System.err.println("Key "+parts[0]+" is not unique! Skipping entry!");
				}
				else
				{
					map.put(parts[0], new Entry(Integer.parseInt(parts[1]), Integer.parseInt(parts[2])));
					keys.add(parts[0]);
				}
			}
			in.close();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void close()
	{
		try
		{
			this.raf.close();	
			this.map.clear();
			this.keys.clear();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	public String get(String key) throws Exception
	{
		Entry entry = (Entry)map.get(key);
		if(entry==null)
			throw new NoSuchElementException("Could not find item");
		byte[] buffer = new byte[entry.getSize()];
		String result = null;
		try
		{
			raf.seek(entry.getStartPosition());
			raf.read(buffer,0,entry.getSize());
			// Decodes the bytes with the platform default charset.
			result = new String(buffer);
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		return result;
	}
	
	public String getItemAt(int index) throws Exception
	{
		return this.get(keys.get(index));
	}
	
	public String getIdAt(int index)
	{
		return this.keys.get(index);
	}
	
	/**
	 * Returns the store's own vector, not a copy; close clears it.
	 */
	public Vector<String> getIds()
	{
		return this.keys;
	}
	
	public int size()
	{
		return this.keys.size();
	}
	
	public Vector getKeys()
	{
		return this.keys;
	}
	
	/**
	 * Round trip: builds filepath.index, opens it, and writes the bytes of each entry in keys, in
	 * key order, to filepath.out.
	 */
	public static void test(String filepath, FastaParser fastaParser)
	{
		FastaStore store = new FastaStore(filepath+".index");
		store.createIndex(filepath, fastaParser);
		store.open();
		try
		{
		BufferedWriter out = new BufferedWriter(new FileWriter(
				filepath+".out"));		
		for(int i=0;i<store.size();i++)
		{
			out.write(store.get((String)store.getKeys().get(i)));
		}
		out.flush();
		out.close();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
