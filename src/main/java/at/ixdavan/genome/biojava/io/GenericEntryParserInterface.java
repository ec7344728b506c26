/*
 * Contract for parsers that turn a GenericEntry or stored text into a result of a
 * GenericParsedEntry subtype. They also expose their format definition and list IDs from a cache
 * file path.
 */
package at.ixdavan.genome.biojava.io;

import at.ixdavan.genome.biojava.db.FormatDefinitionInterface;

public interface GenericEntryParserInterface<T extends GenericParsedEntry> 
{
  public T parseEntry(GenericEntry entry);
  public T parseEntry(String local_database_content);
  public FormatDefinitionInterface getFormatDefinition();
  public String[] getIds(String cache_file_path);
}
