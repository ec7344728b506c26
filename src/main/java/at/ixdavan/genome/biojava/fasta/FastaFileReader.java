/*
 * Reads a FASTA file entry by entry, one header-plus-sequence entry per next() call, and records
 * each entry's byte range; it also answers lookups of a sequence by position. The constructor
 * marks the file start, measures the first sequence line and consumes the first header. next()
 * then keeps that header and collects lines until the following '>' line. reset() and
 * getSequence() depend on the constructor's mark. getSequenceFromChache reads only what next(true)
 * left in the buffer.
 */
package at.ixdavan.genome.biojava.fasta;

import at.ixdavan.genome.util.BufferedRAFReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class FastaFileReader
{
	private BufferedRAFReader in = null;

	private int currentEntry;

	/**
	 * Header of the entry being collected, without its leading '>'. It is read one step ahead of
	 * the lines that go into sequence.
	 */
	private String header = null;

	private StringBuffer sequence = null;

	/**
	 * Byte offset where the current entry begins: 0 for the first entry, then one past the
	 * previous entry's endPosition.
	 */
	private long startPosition;

	private long endPosition;

	private File file;
	
	/**
	 * Characters per sequence line, which getSequence uses to turn a residue number into a file
	 * offset. It stays -1 if construction fails.
	 */
	private int blockSize = -1;
	
	public FastaFileReader(String fastaFilePath)
	{
		try
		{
			this.file = new File(fastaFilePath);
			this.in = new BufferedRAFReader(new InputStreamReader(new FileInputStream(file)));
			// the length of the first sequence line defines the line block size
			in.mark(500);
			String line = in.readLine();
			line = in.readLine();
			blockSize = line.length();
			in.reset();
			in.checkLineTermination();
			line = in.readLine();
			startPosition = 0;
			// Assumes the file opens with a header line, and substring(1) drops the '>'. Any
			// exception here is only printed, which leaves the fields unset.
			header = line.substring(1);
			this.sequence = new StringBuffer();
			this.currentEntry = 0;
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public FastaEntry next()
	{
		return next(false);
	}
	
	/**
	 * Returns the entry for the header read earlier, built once the next header or the end of
	 * input is reached. With chache true no entry is built, so the result is null, and lines are
	 * joined without newlines. The buffer is emptied at every header, so only the lines after the
	 * last header reached remain for getSequenceFromChache.
	 */
	public FastaEntry next(boolean chache)
	{
		FastaEntry result = null;
		try
		{
			String line = null;
			while ((line = in.readLine()) != null)
			{
				if (line.startsWith(">"))
				{
					if(chache == false)
					result = new FastaEntry(header, sequence.toString(), startPosition, endPosition);
					// The new entry's range starts right after the previous entry's last sequence
					// line, which is where this header line sits.
					startPosition = endPosition + 1;
					header = line.substring(1);
					currentEntry++;
					sequence = new StringBuffer();
					break;
				} else
				{
					sequence.append(line);
					if(chache == false)
					sequence.append("\n");
					// Holds the last byte consumed so far, so it marks the entry's end once the
					// next header appears.
					endPosition = in.getFilePointer() - 1;
				}
			}
			// A break has just emptied the buffer, so this branch builds only the final entry at
			// end of input. The emptied buffer then makes the following call return null.
			if (sequence.length() > 0)
			{
				if(chache == false)
				result = new FastaEntry(header, sequence.toString(), startPosition, this.in
						.getFilePointer() - 1);
				if(chache == false)
				sequence = new StringBuffer();
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			result = null;
		}
		return result;
	}

	public void close()
	{
		try
		{
			in.close();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	public void reset()
	{
		try
		{
			in.reset();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Assumes every sequence line is blockSize long and start is 1-based. Example: header ">"+10
	 * chars, blockSize 60, 1-byte terminator, start 130: 2 blocks and rest 9 give 11+3+120+9 =
	 * 143. Whole lines are appended, so the result can exceed length.
	 */
	public String getSequence(long start, long length)
	{
		StringBuffer sequnceString = new StringBuffer();
		try
		{

			// Rewinds to the constructor's mark at the file start. The readLine then skips the
			// first header, so offsets count from the first sequence line.
			this.in.reset();
			this.in.readLine();
			long blocksToSkip = (start - 1) / blockSize;
			long rest = (start - 1) % blockSize;
			long startPosition =
				((in.getLineTermination() * blocksToSkip))
				+ (blocksToSkip * blockSize);
			startPosition += rest;
			in.skip(startPosition);
			String line = null;
			while (sequnceString.length() < length)
			{
				line = this.in.readLine();
				if(line==null)
					break;
				sequnceString.append(line);
			}
			return sequnceString.toString();
		} catch (IOException e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Clamps start to at least 0 and the end to the buffer length, so a short buffer gives a
	 * shorter string after a warning. Example: with a 100-char buffer, start 90 and length 20, it
	 * warns that 10 are missing and returns chars 90 to 99. A start past the buffer end makes
	 * substring throw; the details are printed and null is returned.
	 */
	public String getSequenceFromChache(int start, int length)
	{
		try
		{
			if(start+length>sequence.length()-1)
			{
				System.out.println("WARN: Could not fretch entire sequence (sequence length="+sequence.length()+", start="+start+", length="+length+", "+(start+length-sequence.length())+" missing)! ");
			}
			start = Math.max(start, 0);
			return sequence.substring(start, Math.min(start+length, sequence.length()));
		}catch(Exception ex)
		{
			System.out.println("Start = "+start);
			System.out.println("End   = "+Math.min(start+length, sequence.length())+" (length="+length+")");
			System.out.println("Sequence Length = "+sequence.length());
			ex.printStackTrace();
		}
		return null;
	}
  
}
