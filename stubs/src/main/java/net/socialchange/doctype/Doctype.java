/*
 * Stand-in for the Doctype class of DoctypeChanger 1.1 (net.socialchange.doctype), which no
 * package registry serves. It holds one DOCTYPE declaration as written in the document.
 */
package net.socialchange.doctype;

/**
 * A document type declaration, kept as its text ("&lt;!DOCTYPE root SYSTEM "x.dtd"&gt;").
 */
public class Doctype
{
	private String declaration_ = null;

	public Doctype(String declaration)
	{
		declaration_ = declaration;
	}

	/**
	 * Returns the declaration as it is written into a document.
	 */
	public String toString()
	{
		return declaration_;
	}
}
