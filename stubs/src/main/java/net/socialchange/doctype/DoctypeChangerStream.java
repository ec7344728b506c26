/*
 * Stand-in for the DoctypeChangerStream class of DoctypeChanger 1.1 (net.socialchange.doctype),
 * which no package registry serves. It reads the whole document on the first read, hands its
 * DOCTYPE declaration to the generator and passes on the document with the generator's answer in
 * the declaration's place (nothing when the answer is null).
 */
package net.socialchange.doctype;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An input stream that replaces the DOCTYPE declaration of the XML document it reads.
 */
public class DoctypeChangerStream extends InputStream
{
	private static final Pattern DOCTYPE = Pattern.compile("<!DOCTYPE\\s[^\\[>]*(\\[.*?\\])?\\s*>",
		Pattern.DOTALL);

	private InputStream input_ = null;

	private InputStream changed_ = null;

	private DoctypeGenerator generator_ = null;

	public DoctypeChangerStream(InputStream input)
	{
		input_ = input;
	}

	public void setGenerator(DoctypeGenerator generator)
	{
		generator_ = generator;
	}

	public int read() throws IOException
	{
		return changedStream().read();
	}

	public int read(byte[] buffer, int offset, int length) throws IOException
	{
		return changedStream().read(buffer, offset, length);
	}

	public void close() throws IOException
	{
		input_.close();
	}

	private InputStream changedStream() throws IOException
	{
		if(changed_ != null)
			return changed_;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int len;
		while((len = input_.read(buffer)) != -1)
			bytes.write(buffer, 0, len);
		// ISO-8859-1 maps each byte to one char, so the bytes around the declaration stay as they are
		String document = bytes.toString("ISO-8859-1");
		if(generator_ != null)
		{
			Matcher matcher = DOCTYPE.matcher(document);
			boolean found = matcher.find();
			Doctype generated = generator_.generate(found ? new Doctype(matcher.group()) : null);
			String replacement = generated == null ? "" : generated.toString();
			if(found)
				document = document.substring(0, matcher.start()) + replacement + document.substring(matcher.end());
		}
		changed_ = new ByteArrayInputStream(document.getBytes("ISO-8859-1"));
		return changed_;
	}
}
