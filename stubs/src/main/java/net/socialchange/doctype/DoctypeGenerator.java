/*
 * Stand-in for the DoctypeGenerator interface of DoctypeChanger 1.1 (net.socialchange.doctype),
 * which no package registry serves.
 */
package net.socialchange.doctype;

/**
 * Decides which DOCTYPE declaration a document gets in place of its own.
 */
public interface DoctypeGenerator
{
	/**
	 * Returns the declaration to write instead of old (null when the document has none), or null
	 * to write no declaration.
	 */
	public Doctype generate(Doctype old);
}
