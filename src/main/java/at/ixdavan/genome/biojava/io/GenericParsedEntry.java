/*
 * Empty abstract base that bounds the result type of GenericEntryParserInterface parsers.
 */
package at.ixdavan.genome.biojava.io;

public abstract class GenericParsedEntry 
{
}
