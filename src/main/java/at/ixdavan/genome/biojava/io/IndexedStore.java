package at.ixdavan.genome.biojava.io;

import at.ixdavan.genome.biojava.exception.GenericEntryReaderException;
import at.ixdavan.genome.biojava.exception.ParsingException;
import at.ixdavan.genome.util.FileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

/**
 * IndexedStore is used to create an index for huge databases where
 * parsing the entire database to create the whole datastructure
 * is not possible for memory reasons.
 *
 */
public class IndexedStore<T extends GenericParsedEntry> {

  /**
   * Path of the index file; its first line names the repository file and each following line is
   * "id<TAB>start<TAB>size".
   */
  private String indexFile = null;

  /**
   * Repository opened read-only by open(); get() seeks in it, so it stays open until close().
   */
  private RandomAccessFile raf = null;
  /**
   * Maps each id to an entry that holds only its offset and size, so memory grows with the number
   * of ids rather than with entry content.
   */
  private HashMap<String, GenericEntry> map= null;
  /**
   * Ids in first-seen order, so getItemAt(index) gives a stable position, for example index 0 is
   * the first unique id read.
   */
  private Vector<String> keys= null;
  protected GenericEntryParserInterface<T> entry_parser_ = null;

  private boolean open_ = false;
  /**
   * Simple constructor. Nothing is done yet. To write an index
   * call 'createIndex' with the database file, to read one call 'open'.
   *
   * @param indexFile the path/filename to the index file
   */
  public IndexedStore(String indexFile, GenericEntryParserInterface<T> a_entry_parser) {
    this.indexFile = indexFile;
    entry_parser_ = a_entry_parser;
  }
  /**
   * Create index for the database given in the form of
   * inputfile. Assumes unique identifiers.
   *
   */
  public void createIndex(String inputfile) throws ParsingException {
    createIndex(inputfile, true);
  }
  /**
   * Create index for the database given in the form of
   * inputfile. Assumes unique identifiers.
   *
   */
  public void createIndex(GenericEntryReader<T> entry_reader, String inputfile) throws ParsingException {
    createIndex(entry_reader, inputfile, true);
  }
  /**
   * Create index for the database given in the form of
   * inputfile. check_uniqueness determines if
   * existing keys should be checked for being unique or not.
   *
   */
  public void createIndex(String inputfile, boolean check_uniqueness) throws ParsingException {
    try {
      GenericEntryReader<T> entry_reader = new GenericEntryReader<T>(inputfile, entry_parser_.getFormatDefinition());
      createIndex(entry_reader, inputfile, check_uniqueness);
    }
    catch (FileNotFoundException e) {
      throw new ParsingException(e.getMessage());
    }
    catch (GenericEntryReaderException e) {
      // TODO test also this errors
      throw new ParsingException(e.getMessage());
    }
  } 
  /**
   * Create index for the database given in the form of
   * inputfile. check_uniqueness determines if
   * existing keys should be checked for being unique or not.
   *
   */
  public void createIndex(GenericEntryReader<T> entry_reader, String inputfile, boolean check_uniqueness) throws ParsingException {
    
    // Checked before anything is written, so a missing parser never leaves an empty index file
    // behind.
    if (entry_parser_ == null || entry_parser_.getFormatDefinition() == null){
      throw new ParsingException("FormatDefinition of "+entry_parser_+" or entryparser itself equal null");
    }
    if (entry_reader == null) throw new ParsingException("EntryReader equals null");
    try {
      GenericEntry entry = null;
      // The directory must exist before the FileOutputStream is created, or that constructor
      // throws FileNotFoundException.
      FileUtils.createDirectory(FileUtils.getDirectory(indexFile));
        FileOutputStream fos = new FileOutputStream(new File(indexFile));
        // The repository path goes on the first line; open() reads it back to reopen the data
        // file.
        fos.write((inputfile+"\n").getBytes());
      keys = new Vector<String>();
      map = new HashMap<String, GenericEntry>();
      long ctr = 0;
      String[] ids = null;
      // One entry may carry several ids, and each id gets its own index line that points at the
      // same start and size.
      while((entry = entry_reader.next()) != null ) {
        ids = entry_parser_.getIds(entry.getContent());
        if (ids == null) throw new ParsingException("No accession could be parsed. Please check the parsing rules");
        for (String id: ids){

          // With check_uniqueness false, map and keys stay empty and size() returns 0 after
          // indexing; only the file is filled.
          if(check_uniqueness){
            if ( map.get(id) != null) {
              System.err.println("Key "+id+" is not unique! Skipping entry!");
            }
            else {
              ctr++;
              // Content is dropped before the entry is stored so the map holds positions only;
              // get() reads the text back from disk later.
              entry.setContent(null);
              map.put(id,entry);
              keys.add(id);
            }
          }
          // do quick and dirty saving here
          fos.write((id+"\t"+entry.getStartPosition()+"\t"+entry.getSize()+"\n").getBytes());
        }
        ids = null;
      }
      // Flushing and closing here are reached only when the loop completes; an exception skips
      // them and leaves the stream open.
      fos.flush();
      fos.close();
      entry_reader.close();
    }
    catch (FileNotFoundException e) {
      throw new ParsingException(e.getMessage());
    }
    catch (GenericEntryReaderException e) {
      // TODO test also this errors
      System.out.println(e.getMessage());
      throw new ParsingException(e.getMessage());
    }
    catch (IOException e) {
      // TODO test also this errors
      System.out.println(e.getMessage());
      throw new ParsingException(e.getMessage());
    }
  }
    


  /**
   * Reads an indexfile into memory using a BufferedReader.
   * The first line names the repository file, which is opened
   * for random access.
   */
  public void open() {
    try{
      // in case of a huge database with indexed files one can consider to skip the caching of the
      // repository and populate the HashMap for the indices at later moment
      BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(this.indexFile)));

      // A missing first line makes repository null, and the RandomAccessFile constructor then
      // throws; the catch below only prints it.
      String repository = in.readLine();
      raf= new RandomAccessFile(repository, "r");

      String line = null;
      String[] words = null;
      map= new HashMap<String, GenericEntry>();
      keys= new Vector<String>();
      while ((line= in.readLine()) != null) {

        // A line with fewer than three tab-separated fields throws ArrayIndexOutOfBoundsException,
        // which ends loading at that line.
        words = line.split("\t");
        // For duplicate ids the first line wins, matching the order of createIndex.
        if ( map.get(words[0]) != null) {
          System.err.println("Key "+words[0]+" is not unique! Skipping entry!");
          continue;
        }
        map.put(words[0], new GenericEntry(Long.parseLong( words[1] ), Integer.parseInt( words[2] ) ));
        keys.add(words[0]);
      }
      in.close();
      // Set only when loading completed, so isOpen() being true means map and raf were loaded.
      open_ = true;
    }
    catch(Exception e){
      e.printStackTrace();
    }
  }
    /**
     * Reads an indexfile into memory using a BufferedReader
     * for given accession ids. If the accessions list is null
     * the whole index is opened.
     * Implements a filtering of accessions
     * @param specified_accessions
     */
    public void openRepositoryFilteredByAccessions(ArrayList<String> specified_accessions) {
        if (specified_accessions == null){
            open();
            return;
        }
        // Used only as a set; the map values are always null and only containsKey is checked.
        HashMap<String, String> specified_accessions_map = new HashMap<String, String>();
        for (String id: specified_accessions){
            specified_accessions_map.put(id, null);
        }
        try{
            // in case of a huge database with indexed files one can consider to skip the caching of the
            // repository and populate the HashMap for the indices at later moment
            BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(this.indexFile)));

            String repository = in.readLine();
            raf= new RandomAccessFile(repository, "r");

            String line = null;
            String[] words = null;
            map= new HashMap<String, GenericEntry>();
            keys= new Vector<String>();
            while ((line= in.readLine()) != null) {

                words = line.split("\t");
                if ( map.get(words[0]) != null) {
                  System.err.println("Key "+words[0]+" is not unique! Skipping entry!");
                  continue;
                }
                // Only listed ids are kept; ids that are requested but absent from the index are
                // silently left out.
                if (specified_accessions_map.containsKey(words[0])){
                    map.put(words[0], new GenericEntry(Long.parseLong( words[1] ), Integer.parseInt( words[2] ) ));
                    keys.add(words[0]);
                }
            }
            in.close();
            open_ = true;
          }
          catch(Exception e){
            // As in open(), open_ is set only when loading completed.
            e.printStackTrace();
          }
    }
  /**
   * close the file and clean up database and
   * keyssets
   *
   */
  public void close () {

    try {
      // raf is dereferenced first; if open() was never called this throws NullPointerException,
      // which the IOException catch does not handle.
      raf.close();
      map.clear();
      keys.clear();
    }
    catch(IOException e) {
      e.printStackTrace();
    }
    open_= false;
  }

  /**
   * returns the String entry or null if key is not there
   *
   */
  public String get( String key ) {
    String str= null;
    GenericEntry entry= map.get(key);

    if(entry == null) {
      return null;
    }
    // The buffer is sized from the index, so an entry of size 0 gives an empty string.
    byte[] byte_array= new byte[entry.getSize()];
    try{
      raf.seek(entry.getStartPosition());
      raf.read(byte_array, 0, entry.getSize());
      // Decodes with the platform default charset.
      str= new String( byte_array);
    }
    catch(IOException e) {
      e.printStackTrace();
    }
    return str;
  }

  public GenericEntry getEntry( String key ) {
    if (map == null) return null;
    GenericEntry entry=  null;
    entry= map.get(key);
    if(entry == null) {
      return null;
    }
    // Writes the text into the shared map entry, so the content then stays cached in memory until
    // close().
    entry.setContent(get(key));
    return entry;
  }
  /*
   * Get parsed entry for given accession
   *
   * @param key accession id, e.g. from index
   */
  public T getParsedEntry ( String key ) throws IllegalStateException{
    T parsed_entry=  null;
    if (!isOpen()){
      throw new IllegalStateException("Store is not opened yet");
    }
    if (key == null) return parsed_entry;
    GenericEntry entry= getEntry(key);
    if(entry != null && entry_parser_ != null) {
      // Reads the entry from disk a second time instead of reusing the content that getEntry
      // stored.
      parsed_entry = entry_parser_.parseEntry(get(key));
    }
    else return null;
    return parsed_entry;
  }
  /**
   * Retrieves the raw entry at given index.
   */
  public String getItemAt(int index) {
    if(map == null || keys == null) {
      return null;
    }

    // Index runs from 0 to keys.size()-1; outside that range Vector.get throws
    // ArrayIndexOutOfBoundsException.
    String key= keys.get(index);
    return get(key);
  }

  /**
   * returns number of elements else -1
   *
   */
  public int size() {
    if (map != null){
      return map.size();
    }
    return -1;
  }

  public Vector<String> getKeys() {
    return keys;
  }
  /**
   * Get number of entries as given in index file
   */
  public Long getAmountOfEntries(){
    // Counts every line after the header, including duplicate ids, so the result can be larger
    // than size().
    long n_entry= 0;
    try{
      BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(this.indexFile)));

      String repository = in.readLine();
      // Reopens raf as a side effect and replaces any handle already held, without closing it.
      raf= new RandomAccessFile(repository, "r");

      String line = null;

      while ((line= in.readLine()) != null) {
        n_entry++;
      }
      in.close();

    }
    catch(Exception e){
      e.printStackTrace();
    }
    return new Long(n_entry);
  }

  /**
   * Check if indexfile exists
   *
   */
  public boolean exists(){
    if (this.indexFile != null){
      File index_file = new File(this.indexFile);
      if (index_file != null && index_file.exists() && index_file.canRead()){
        return true;
      }
      else{
        return false;
      }
    }
    else return false;
  }
  public boolean isOpen(){
    return open_;
  }
}
