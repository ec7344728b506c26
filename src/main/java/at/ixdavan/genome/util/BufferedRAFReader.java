package at.ixdavan.genome.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.Charset;

/**
 * A BufferedReader that keeps a file pointer like a RandomAccessFile: the number of bytes consumed
 * so far, line terminators included, so entry offsets taken from it can be used with
 * RandomAccessFile.seek. Bytes are counted in the platform charset, the one an InputStreamReader
 * without a charset decodes with.
 */
public class BufferedRAFReader extends BufferedReader
{
	/**
	 * Smallest read-ahead limit that mark grants, so reset still works after a long entry.
	 */
	private static final int MIN_READ_AHEAD_LIMIT = 1 << 20;

	/**
	 * Fixed when the reader is made; offsets are right only if the wrapped reader decodes with
	 * this same charset.
	 */
	private final Charset charset_ = Charset.defaultCharset();

	private long file_pointer_ = 0;

	private int current_line_ = 0;

	private long marked_file_pointer_ = 0;

	private int marked_line_ = 0;

	private int line_termination_ = 1;

	public BufferedRAFReader(Reader in)
	{
		super(in);
	}

	/**
	 * Reads a line ended by "\n", "\r\n" or the end of input, and advances the file pointer by the
	 * bytes of the line and of its terminator.
	 */
	@Override
	public String readLine() throws IOException
	{
		StringBuilder line = new StringBuilder();
		// Uses the single-character super.read, so these characters are counted only once, by the
		// byte sum below.
		int c = super.read();
		// At end of input nothing is counted and the line count stays.
		if (c == -1)
			return null;
		int terminator = 0;
		while (c != -1)
		{
			if (c == '\n')
			{
				terminator = 1;
				break;
			}
			line.append((char) c);
			c = super.read();
		}
		int length = line.length();
		// A "\r" is dropped only right before "\n"; a lone "\r" stays part of the line.
		if (terminator == 1 && length > 0 && line.charAt(length - 1) == '\r')
		{
			line.setLength(length - 1);
			terminator = 2;
		}
		String result = line.toString();
		// In UTF-8, "ab\r\n" adds 2 + 2 = 4 bytes. A last line without a terminator adds only its
		// own bytes.
		file_pointer_ += result.getBytes(charset_).length + terminator;
		current_line_++;
		return result;
	}

	/**
	 * Reads up to len characters, fewer only at the end of input, and advances the file pointer.
	 */
	@Override
	public int read(char[] cbuf, int off, int len) throws IOException
	{
		int total = 0;
		while (total < len)
		{
			int n = super.read(cbuf, off + total, len - total);
			if (n == -1)
				break;
			total += n;
		}
		// Returns -1 only when nothing at all was read; len 0 returns 0.
		if (total == 0 && len > 0)
			return -1;
		file_pointer_ += new String(cbuf, off, total).getBytes(charset_).length;
		return total;
	}

	/**
	 * Skips n characters and advances the file pointer by their bytes.
	 */
	@Override
	public long skip(long n) throws IOException
	{
		char[] buffer = new char[8192];
		long skipped = 0;
		while (skipped < n)
		{
			// Goes through read so the skipped characters move the file pointer too.
			int r = read(buffer, 0, (int) Math.min(buffer.length, n - skipped));
			if (r == -1)
				break;
			skipped += r;
		}
		return skipped;
	}

	/**
	 * Marks the position, file pointer and line count; the read-ahead limit is at least
	 * MIN_READ_AHEAD_LIMIT characters.
	 */
	@Override
	public void mark(int read_ahead_limit) throws IOException
	{
		super.mark(Math.max(read_ahead_limit, MIN_READ_AHEAD_LIMIT));
		marked_file_pointer_ = file_pointer_;
		marked_line_ = current_line_;
	}

	/**
	 * Goes back to the mark and restores the file pointer and line count saved with it.
	 */
	@Override
	public void reset() throws IOException
	{
		super.reset();
		file_pointer_ = marked_file_pointer_;
		current_line_ = marked_line_;
	}

	/**
	 * Looks at the first line, without consuming it, to learn whether lines end in "\n" or "\r\n".
	 */
	public void checkLineTermination() throws IOException
	{
		// Moves the reader's mark to here, while the saved file pointer and line count stay those
		// of the last mark(). A first line longer than the limit makes the reset below throw.
		super.mark(MIN_READ_AHEAD_LIMIT);
		int previous = -1;
		int c;
		while ((c = super.read()) != -1 && c != '\n')
			previous = c;
		// Empty input or a first line without "\n" leaves 1.
		line_termination_ = (c == '\n' && previous == '\r') ? 2 : 1;
		super.reset();
	}

	/**
	 * Returns the length of a line terminator found by checkLineTermination: 1 or 2.
	 */
	public int getLineTermination()
	{
		return line_termination_;
	}

	/**
	 * Returns the number of bytes consumed so far.
	 */
	public long getFilePointer()
	{
		return file_pointer_;
	}

	/**
	 * Returns the number of lines read so far.
	 */
	public int getCurrentLine()
	{
		return current_line_;
	}
}
