/*
 * Stores database and processor definitions and database files in a directory tree on the local
 * file system. The constructor builds the tree under the base path and creates a
 * ProcessorDefinitionManager for the processors folder and a DatabaseDefinitionManager for the
 * database path that is given the processor manager. Most public methods delegate to one of these
 * two; the processor calls rethrow FileManipulationException as RepositoryManagementException.
 * Uploaded database files are copied from a DataHandler into the directory the definition manager
 * reports for the database. processDatabase runs a database's processors one after another, saving
 * status codes on the definition as it goes.
 */
package at.ixdavan.genome.biojava.db.repository.flatfiles;

import at.ixdavan.genome.biojava.db.DatabaseDefinitionInterface;
import at.ixdavan.genome.biojava.db.processor.ProcessorFactory;
import at.ixdavan.genome.biojava.db.processor.ProcessorInterface;
import at.ixdavan.genome.biojava.db.processor.definition.ProcessorDefinitionInterface;
import at.ixdavan.genome.biojava.db.repository.DatabaseRepositoryInterface;
import at.ixdavan.genome.biojava.exception.FileManipulationException;
import at.ixdavan.genome.biojava.exception.ProcessingException;
import at.ixdavan.genome.biojava.exception.ProcessorCreationException;
import at.ixdavan.genome.biojava.exception.RepositoryManagementException;
import at.ixdavan.genome.util.PrefixSuffixFilter;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.activation.DataHandler;

/**
 * <p>
 * Implements the database repository interface.
 * </p>
 * <p>
 * The following directory structure is used: base repository path <br>
 * - config (definition files) <br>
 * - config/tmp <br>
 * - config/processors (Folder for all ProcessorDefinitions) <br>
 * The database definitions use the base repository path itself.
 * </p>
 */
@SuppressWarnings("boxing")
public class FlatFileDatabaseRepository implements DatabaseRepositoryInterface
{
  public static final String CONFIG_DIR = "config";
  public static final String TMP_DIR = "tmp";
  public static final String PROCESSOR_DIR = "processors";
  public static final String DATABASE_DIR = "";

  /**
   * Paths derived once in the constructor: config under the base path, processors and tmp under
   * config; none change afterwards.
   */
  private String base_path_ = null;
  private String config_path_ = null;
  private String processor_path_ = null;
  private String database_path_ = null;
  private String tmp_path_ = null;

  /**
   * Both managers are created in the constructor, and the database manager is given the processor
   * manager when it is built.
   */
  private ProcessorDefinitionManager processor_definition_manager_ = null;
  private DatabaseDefinitionManager database_definition_manager_ = null;

  /**
   * create a new DatabaseRepository at the given BASEPATH. the following
   * directory structure will be created: base repository path <br>
   * - config (definition files) <br>
   * - config/tmp <br>
   * - config/processors (Folder for all ProcessorDefinitions)
   * 
   * @param base_path -
   *          the base path for the whole repository
   * @throws RepositoryManagementException
   */
  public FlatFileDatabaseRepository(String base_path)
    throws RepositoryManagementException
  {
    // A missing base path is created with its parents first. Afterwards it must exist, be a
    // directory and be writable, otherwise construction fails before any subdirectory is made.
    File base_directory = new File(base_path);

    if(!base_directory.exists())
      initDirectory(base_path);    

    if(!base_directory.exists() || !base_directory.isDirectory() || !base_directory.canWrite())
      throw new RepositoryManagementException("Invalid BASEPATH (" + base_path + ") for repository");

    base_path_ = base_path;

    // Example: base path /data/repo gives /data/repo/config, /data/repo/config/processors and
    // /data/repo/config/tmp, using the platform separator.
    config_path_ = base_path_ + File.separator + CONFIG_DIR;
    processor_path_ = config_path_ + File.separator + PROCESSOR_DIR;
    tmp_path_ = config_path_ + File.separator + TMP_DIR;
    database_path_ = base_path_ + DATABASE_DIR;

    // create directories
    initDirectory(config_path_);
    // Each initDirectory call creates the folder if it is missing and throws if the path exists as
    // a plain file.
    initDirectory(processor_path_);
    initDirectory(database_path_);
    initDirectory(tmp_path_);

    // add path to processordefinitionmanager
    processor_definition_manager_ = new ProcessorDefinitionManager(processor_path_);

    if(processor_definition_manager_ == null)
      throw new RepositoryManagementException("Invalid ProcessorPATH (" + processor_path_ + ") for repository");

    // Built after the processor manager because it takes that manager as an argument.
    database_definition_manager_ = new DatabaseDefinitionManager(database_path_, processor_definition_manager_);

    if(database_definition_manager_ == null)
      throw new RepositoryManagementException("Invalid DatabasedefinitionPATH (" + processor_path_ + ") for repository");
  }

  /*
   * (non-Javadoc)
   * 
   * @see at.ixdavan.genome.biojava.db.repository.DatabaseRepositoryInterface#addDatabase(at.ixdavan.genome.biojava.db.DatabaseDefinitionInterface)
   */
  public void addDatabase(DatabaseDefinitionInterface definition) throws RepositoryManagementException
  {
    // No DataHandler is passed, so writeDataHandlerToFile returns at once and only the definition
    // is stored.
    addDatabaseWithFile(definition, null, null);
  }

  /*
   * (non-Javadoc)
   * 
   * @see at.ixdavan.genome.biojava.db.repository.DatabaseRepositoryInterface#saveDatabase(at.ixdavan.genome.biojava.db.DatabaseDefinitionInterface)
   */
  public void saveDatabase(DatabaseDefinitionInterface definition) throws RepositoryManagementException
  {
    // Identical to addDatabase: the definition goes through the same add call on the definition
    // manager, and no file is written.
    addDatabaseWithFile(definition, null, null);
  }

  /*
   * (non-Javadoc)
   * 
   * @see at.ixdavan.genome.biojava.db.repository.DatabaseRepositoryInterface#addDatabaseWithFile(at.ixdavan.genome.biojava.db.DatabaseDefinitionInterface,
   *      java.lang.String, javax.activation.DataHandler)
   */
  public void addDatabaseWithFile(DatabaseDefinitionInterface definition, String datahandler_specific_filename,
    DataHandler databasefile) throws RepositoryManagementException
  {
    // The definition is stored before the file is copied, so a failed copy throws after the
    // definition has already been added.
    database_definition_manager_.addDatabase(definition);
    writeDataHandlerToFile(definition, datahandler_specific_filename, databasefile);
  }

  /*
   * (non-Javadoc)
   * 
   * @see at.ixdavan.genome.biojava.db.repository.DatabaseRepositoryInterface#addAdditionalFileToDatabase(at.ixdavan.genome.biojava.db.DatabaseDefinitionInterface,
   *      java.lang.String, javax.activation.DataHandler)
   */
  public void addAdditionalFileToDatabase(DatabaseDefinitionInterface definition, String datahandler_specific_filename,
    DataHandler databasefile) throws RepositoryManagementException
  {
    // A file name is required here, unlike addDatabaseWithFile, where the database name is used
    // when none is given.
    if(datahandler_specific_filename == null)
      throw new RepositoryManagementException("You mus specify a datahandler_specific_filename");

    // A null or unknown definition is ignored without error, and nothing is written.
    if(definition == null || !database_definition_manager_.isDatabasePresent(definition))
      return;

    writeDataHandlerToFile(definition, datahandler_specific_filename, databasefile);
    // The stored definition is reloaded by name and version, so the status change and the save
    // apply to the repository's copy rather than to the caller's object.
    definition = database_definition_manager_.getDatabaseDefinitionByNameAndVersion(definition.getName(), definition.getVersion());
    // the added file makes the database need processing again
    definition.setStatus(2);

    database_definition_manager_.saveChangedDatabase(definition);

  }

  /**
   * Copies the DataHandler content into the database's files directory. The target name is the
   * given file name or, when that is null, the database name, with the file suffix appended unless
   * already present. Does nothing when databasefile is null.
   */
  protected void writeDataHandlerToFile(DatabaseDefinitionInterface definition, String datahandler_specific_filename,
    DataHandler databasefile) throws RepositoryManagementException
  {
    if(databasefile == null)
      return;

    // The file name is appended directly to this path; no separator is added here.
    String filename = database_definition_manager_.getDatabaseFilesPath(definition);
    initDirectory(filename);
    File database_directory = new File(filename);

    if(datahandler_specific_filename != null)
      filename += datahandler_specific_filename;
    else
      filename += definition.getName();

    // Example: name uniprot with suffix .dat gives uniprot.dat, while a given name already ending
    // in .dat is left unchanged.
    if(!filename.endsWith(definition.getFileSuffix()))
      filename += definition.getFileSuffix();

    File outputfile = new File(filename);

    // Rejects names that resolve outside the database directory, such as ../other.dat, before any
    // file is opened.
    if(!isInsideDirectory(database_directory, outputfile))
      throw new RepositoryManagementException("Invalid filename (" + filename + ") for database "
        + definition.getDisplayName());

    try
    {
      BufferedInputStream input_stream = new BufferedInputStream(databasefile.getInputStream());
      BufferedOutputStream output_stream = new BufferedOutputStream(new FileOutputStream(outputfile));

      // Copies in 1 MiB chunks. read returns -1 at end of stream, which ends the loop. Any
      // IOException is rethrown as RepositoryManagementException naming the file.
      byte[] buffer = new byte[1024 * 1024];
      int len;

      while((len = input_stream.read(buffer)) > 0)
      {
        output_stream.write(buffer, 0, len);
      }

      input_stream.close();
      output_stream.flush();
      output_stream.close();

      input_stream = null;
      output_stream = null;
    }
    catch(IOException e)
    {
      e.printStackTrace();
      throw new RepositoryManagementException("error writing " + filename + "! Reason: " + e.getMessage());
    }
  }

  /**
   * Deletes a database from Repository (files and definition).
   * 
   * @param definition The database definition which should be deleted.
   * @throws RepositoryManagementException
   */
  public void deleteDatabase(DatabaseDefinitionInterface definition) throws RepositoryManagementException
  {
    // load a list of all database files
    String[] db_files = getAllDatabaseFiles(definition);

    // getAllDatabaseFiles throws for a null or unknown definition, so nothing is deleted in that
    // case. A null listing, as when the directory is missing, skips straight to removing the
    // definition.
    if(db_files != null)
    {
      for(String dbfile : db_files)
      {
        File file_to_delete = new File(dbfile);
        // The boolean result of delete is not used; the definition is removed afterwards either
        // way.
        file_to_delete.delete();
      }
    }

    // delete definition
    database_definition_manager_.deleteDatabase(definition);
  }

  /*
   * (non-Javadoc)
   * 
   * @see at.ixdavan.genome.biojava.db.repository.DatabaseRepositoryInterface#getAllDatabaseDefinitions()
   */
  public Map<String, DatabaseDefinitionInterface> getAllDatabaseDefinitions() throws RepositoryManagementException
  {
    return database_definition_manager_.getAllDatabaseDefinitions();
  }

  /*
   * (non-Javadoc)
   * 
   * @see at.ixdavan.genome.biojava.db.repository.DatabaseRepositoryInterface#getAllDatabaseDefinitionsWithCapability(java.lang.String)
   */
  public Map<String, DatabaseDefinitionInterface> getAllDatabaseDefinitionsWithCapability(String capability)
    throws RepositoryManagementException
  {
    // Scans every definition and keeps those whose capability list contains an exact,
    // case-sensitive match, reusing the keys of the full map. A null capability matches no
    // non-null capability and gives an empty result.
    HashMap<String, DatabaseDefinitionInterface> ret = new HashMap<String, DatabaseDefinitionInterface>();
    Map<String, DatabaseDefinitionInterface> all = getAllDatabaseDefinitions();

    for(String key : all.keySet())
    {
      DatabaseDefinitionInterface dbif = all.get(key);
      boolean add = false;

      Iterator iterator = dbif.getAllCapabilities().iterator();

      while(iterator.hasNext())
      {
        String cap = (String) iterator.next();

        if(cap.equals(capability))
        {
          add = true;
          break;
        }
      }

      if(add)
        ret.put(key, dbif);
    }

    return ret;
  }

  /*
   * (non-Javadoc)
   * 
   * @see at.ixdavan.genome.biojava.db.repository.DatabaseRepositoryInterface#getAllDatabaseFiles(at.ixdavan.genome.biojava.db.DatabaseDefinitionInterface)
   */
  public String[] getAllDatabaseFiles(DatabaseDefinitionInterface definition) throws RepositoryManagementException
  {
    // A null definition and an unknown definition both throw, with different messages.
    if(definition == null || !database_definition_manager_.isDatabasePresent(definition))
    {
      if(definition != null)
        throw new RepositoryManagementException("Definition " + definition.getDisplayName() + " not found in repository!");
      else
        throw new RepositoryManagementException("Database definition is null");
    }

    String database_base_path = database_definition_manager_.getDatabaseFilesPath(definition);

    String[] database_files = null;
    File database_directory = null;

    database_directory = new File(database_base_path);

    if(database_directory != null)
    {
      String suffix = null;

      suffix = definition.getFileSuffix();

      // Only the suffix is given to the filter, with no prefix. File.list returns null when the
      // directory does not exist or cannot be read, and this method then returns null; an empty
      // directory gives an empty array.
      database_files = database_directory.list(new PrefixSuffixFilter(null, suffix));

      if(database_files != null && database_files.length > 0)
      {
        // Turns bare names into full paths: with base /data/repo/db and name a.dat, the entry
        // becomes /data/repo/db/a.dat.
        for(int i = 0; i < database_files.length; i++)
          database_files[i] = database_base_path + File.separator + database_files[i];
      }
    }

    return database_files;
  }

  /*
   * (non-Javadoc)
   * 
   * @see at.ixdavan.genome.biojava.db.repository.DatabaseRepositoryInterface#getDatabaseDefinitionByNameAndVersion(java.lang.String,
   *      java.lang.String)
   */
  public DatabaseDefinitionInterface getDatabaseDefinitionByNameAndVersion(String name, String version)
    throws RepositoryManagementException
  {
    return database_definition_manager_.getDatabaseDefinitionByNameAndVersion(name, version);
  }

  /*
   * (non-Javadoc)
   * 
   * @see at.ixdavan.genome.biojava.db.repository.DatabaseRepositoryInterface#processDatabase(at.ixdavan.genome.biojava.db.DatabaseDefinitionInterface)
   */
  public void processDatabase(DatabaseDefinitionInterface definition) throws RepositoryManagementException
  {
    // Runs the database's processors in list order, saving status changes so they are stored while
    // work is in progress; the first failure stops the run with an exception.
    ArrayList<ProcessorDefinitionInterface> processor_definition_list = definition.getAllDatabaseProcessorDefinitions();
    ProcessorInterface processor = null;

    // status 1: processing, 0: finished, 3: error
    definition.setStatus(1);
    // Saved before any processor runs, so the stored database shows status 1 for the whole run.
    database_definition_manager_.saveChangedDatabase(definition);

    // Index of the current processor in processor_definition_list, used to write its updated copy
    // back into the definition. It advances only after a processor finishes, and any failure
    // leaves the loop.
    int position = 0;

    for(ProcessorDefinitionInterface processor_defintion : processor_definition_list)
    {
      try
      {
        // The runnable processor is built from the repository's stored definition of that name,
        // while status is recorded on the database's own entry at the current position.
        ProcessorDefinitionInterface repo_processor_defintion = processor_definition_manager_
          .getProcessorDefinitionByName(processor_defintion.getName());
        processor = ProcessorFactory.getInstance(repo_processor_defintion);

        // A null from the factory marks both the database and the processor with status 3, saves,
        // and throws.
        if(processor == null)
        {
          definition.setStatus(3);
          processor_defintion.setStatus(3);

          definition.replaceProcessorAtPosition(processor_defintion, position);
          database_definition_manager_.saveChangedDatabase(definition);

          throw new RepositoryManagementException("Error while instantiating processor " + processor_defintion
            + " for database " + definition + " from definition");
        }
        else
        {
          // Status 1 is saved before the processor runs, so its in-progress state is stored.
          processor_defintion.setStatus(1);
          definition.replaceProcessorAtPosition(processor_defintion,position);
          database_definition_manager_.saveChangedDatabase(definition);

          processor.processDatabase(this, definition);

          // Status 0 is written into the definition but not saved here; the next processor's save
          // or the final save persists it.
          processor_defintion.setStatus(0);
          definition.replaceProcessorAtPosition(processor_defintion,position);
          
          position++;
        }
      }
      catch(ProcessingException e)
      {
        // Processing and definition-reading failures record status 3 on the database and on the
        // failed processor at its position, save, then throw, so processors later in the list do
        // not run.
        definition.setStatus(3);
        processor_defintion.setStatus(3);

        definition.replaceProcessorAtPosition(processor_defintion, position);
        database_definition_manager_.saveChangedDatabase(definition);

        throw new RepositoryManagementException("Error while processing " + processor.getName() + " Reason:"
          + e.getMessage());
      }
      catch(FileManipulationException e)
      {
        definition.setStatus(3);
        processor_defintion.setStatus(3);

        definition.replaceProcessorAtPosition(processor_defintion, position);
        database_definition_manager_.saveChangedDatabase(definition);

        throw new RepositoryManagementException("Error while reading processor definition" + processor_defintion
          + " for database " + definition + " from definition");
      }
      catch(ProcessorCreationException e)
      {
        e.printStackTrace();
        throw new RepositoryManagementException("Error while instantiating processor " + processor_defintion
          + " for database " + definition + " from definition");
      }
    }

    // Reached only when every processor in the list finished without an exception.
    definition.setStatus(0);
    database_definition_manager_.saveChangedDatabase(definition);
  }

  /*
   * (non-Javadoc)
   * 
   * @see at.ixdavan.genome.biojava.db.repository.DatabaseRepositoryInterface#getAllProcessorDefinitions()
   */
  public Map<String, ProcessorDefinitionInterface> getAllProcessorDefinitions() throws RepositoryManagementException
  {
    // A FileManipulationException from reading the processor definitions is rethrown as
    // RepositoryManagementException carrying its message.
    try
    {
      return processor_definition_manager_.getAllProcessorDefinitions();
    }
    catch(FileManipulationException e)
    {
      throw new RepositoryManagementException("Error while getAllProcessorDefinitions Reason:" + e.getMessage());
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see at.ixdavan.genome.biojava.db.repository.DatabaseRepositoryInterface#getProcessorDefinitionByName(java.lang.String)
   */
  public ProcessorDefinitionInterface getProcessorDefinitionByName(String name) throws RepositoryManagementException
  {
    try
    {
      return processor_definition_manager_.getProcessorDefinitionByName(name);
    }
    catch(FileManipulationException e)
    {
      e.printStackTrace();
      throw new RepositoryManagementException("Error while reading processor definition " + name);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see at.ixdavan.genome.biojava.db.repository.DatabaseRepositoryInterface#addProcessorDefinition(at.ixdavan.genome.biojava.db.processor.definition.ProcessorDefinitionInterface)
   */
  public void addProcessorDefinition(ProcessorDefinitionInterface processor) throws RepositoryManagementException
  {
    // A null processor is ignored without error; deleteProcessorDefinition and
    // saveProcessorDefinition below do the same.
    if(processor == null)
      return;

    try
    {
      processor_definition_manager_.addProcessorDefinition(processor);
    }
    catch(FileManipulationException e)
    {
      throw new RepositoryManagementException("Error while addProcessorDefinition for " + processor.getName()
        + " Reason:" + e.getMessage());
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see at.ixdavan.genome.biojava.db.repository.DatabaseRepositoryInterface#deleteProcessorDefinition(at.ixdavan.genome.biojava.db.processor.definition.ProcessorDefinitionInterface)
   */
  public void deleteProcessorDefinition(ProcessorDefinitionInterface processor) throws RepositoryManagementException
  {
    if(processor == null)
      return;

    try
    {
      processor_definition_manager_.removeProcessorDefinition(processor);
    }
    catch(FileManipulationException e)
    {
      throw new RepositoryManagementException("Error while removeProcessorDefinition for " + processor.getName()
        + " Reason:" + e.getMessage());
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see at.ixdavan.genome.biojava.db.repository.DatabaseRepositoryInterface#saveProcessorDefinition(at.ixdavan.genome.biojava.db.processor.definition.ProcessorDefinitionInterface)
   */
  public void saveProcessorDefinition(ProcessorDefinitionInterface processor) throws RepositoryManagementException
  {
    if(processor == null)
      return;

    try
    {
      processor_definition_manager_.saveProcessorDefinition(processor);
    }
    catch(FileManipulationException e)
    {
      throw new RepositoryManagementException("Error while removeProcessorDefinition for " + processor.getName()
        + " Reason:" + e.getMessage());
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see at.ixdavan.genome.biojava.db.repository.DatabaseRepositoryInterface#addProcessorToDatabase(at.ixdavan.genome.biojava.db.DatabaseDefinitionInterface,
   *      at.ixdavan.genome.biojava.db.processor.definition.ProcessorDefinitionInterface)
   */
  public DatabaseDefinitionInterface addProcessorToDatabase(DatabaseDefinitionInterface definition,
    ProcessorDefinitionInterface processor) throws RepositoryManagementException
  {
    return database_definition_manager_.addProcessorToDatabaseDefinition(definition, processor);
  }

  /*
   * (non-Javadoc)
   * 
   * @see at.ixdavan.genome.biojava.db.repository.DatabaseRepositoryInterface#addProcessorAtPosition(at.ixdavan.genome.biojava.db.DatabaseDefinitionInterface,
   *      at.ixdavan.genome.biojava.db.processor.definition.ProcessorDefinitionInterface, int)
   */
  public DatabaseDefinitionInterface addProcessorAtPosition(DatabaseDefinitionInterface definition,
    ProcessorDefinitionInterface processor, int position) throws RepositoryManagementException
  {
    return database_definition_manager_.addProcessorToDatabaseDefinitionAtPosition(definition, processor, position);
  }

  /*
   * (non-Javadoc)
   * 
   * @see at.ixdavan.genome.biojava.db.repository.DatabaseRepositoryInterface#deleteProcessorFromDatabase(at.ixdavan.genome.biojava.db.DatabaseDefinitionInterface,
   *      at.ixdavan.genome.biojava.db.processor.definition.ProcessorDefinitionInterface)
   */
  public DatabaseDefinitionInterface deleteProcessorFromDatabase(DatabaseDefinitionInterface definition,
    ProcessorDefinitionInterface processor) throws RepositoryManagementException
  {
    return database_definition_manager_.deleteProcessorFromDatabaseDefinition(definition, processor);
  }

  /*
   * (non-Javadoc)
   * 
   * @see at.ixdavan.genome.biojava.db.repository.DatabaseRepositoryInterface#getProcessorDefinitionListForDatabase(at.ixdavan.genome.biojava.db.DatabaseDefinitionInterface)
   */
  public ArrayList<ProcessorDefinitionInterface> getProcessorDefinitionListForDatabase(
    DatabaseDefinitionInterface definition) throws RepositoryManagementException
  {
    // Rereads the stored definition by name and version, so the list comes from the repository and
    // not from the caller's object; only the argument's name and version are used.
    DatabaseDefinitionInterface reread_defintion = database_definition_manager_.getDatabaseDefinitionByNameAndVersion(
      definition.getName(), definition.getVersion());

    return reread_defintion.getAllDatabaseProcessorDefinitions();

  }

  /*
   * (non-Javadoc)
   * 
   * @see at.ixdavan.genome.biojava.db.repository.DatabaseRepositoryInterface#isDatabaseProcessed(at.ixdavan.genome.biojava.db.processor.definition.ProcessorDefinitionInterface,
   *      at.ixdavan.genome.biojava.db.DatabaseDefinitionInterface)
   */
  public boolean isDatabaseProcessed(ProcessorDefinitionInterface processor, DatabaseDefinitionInterface definition)
    throws RepositoryManagementException
  {
    // Creates a processor directly from the given definition, not from the repository's stored
    // copy, and asks it whether the database has been processed, passing this repository.
    ProcessorInterface processor_instance = null;

    try
    {
      processor_instance = ProcessorFactory.getInstance(processor);
    }
    catch(ProcessorCreationException e)
    {
      e.printStackTrace();

      throw new RepositoryManagementException("Error while instantiating processor " + processor + " for database "
        + definition + " from definition");
    }

    // If the factory returns null, this block is skipped and the exception below is thrown.
    if(processor_instance != null)
    {
      try
      {
        return processor_instance.isDatabaseProcessed(this, definition);
      }
      catch(ProcessingException e)
      {
        e.printStackTrace();
        throw new RepositoryManagementException("Error while checking processing status of processor "
          + processor.getName() + " for database " + definition.getDisplayName());
      }
    }

    throw new RepositoryManagementException("Error while instantiating defined processor " + processor.getName()
      + " for database " + definition.getDisplayName());
  }

  private void initDirectory(String dirpath) throws RepositoryManagementException
  {
    // mkdirs also creates missing parents. Its result is not used, because the isDirectory check
    // below catches both a failed creation and an existing plain file.
    File configurationdirectory = new File(dirpath);

    if(configurationdirectory != null && !configurationdirectory.exists())
      configurationdirectory.mkdirs();

    if(configurationdirectory != null && !configurationdirectory.isDirectory())
      throw new RepositoryManagementException("Invalid PATH (" + dirpath + ") is not a directory");
  }

  /**
   * Canonical paths resolve .. and symbolic links before the prefix test. The trailing separator
   * stops a sibling such as /repo/db2 from counting as inside /repo/db. Any IOException gives
   * false, which the caller treats as outside.
   */
  private boolean isInsideDirectory(File directory, File file)
  {
    try
    {
      String directory_path = directory.getCanonicalPath();

      if(!directory_path.endsWith(File.separator))
        directory_path += File.separator;

      return file.getCanonicalPath().startsWith(directory_path);
    }
    catch(IOException e)
    {
      return false;
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see at.ixdavan.genome.biojava.db.repository.DatabaseRepositoryInterface#isRepositoryOK()
   */
  public boolean isRepositoryOK() throws RepositoryManagementException
  {
    // True whenever the manager returns a map, even an empty one; errors while reading definitions
    // propagate as exceptions.
    Map<String, DatabaseDefinitionInterface> defintion_list = getAllDatabaseDefinitions();

    if(defintion_list != null)
      return true;

    return false;
  }

  /* (non-Javadoc)
   * @see at.ixdavan.genome.biojava.db.repository.DatabaseRepositoryInterface#getAmountOfEntriesByProcessor(at.ixdavan.genome.biojava.db.processor.definition.ProcessorDefinitionInterface, at.ixdavan.genome.biojava.db.DatabaseDefinitionInterface)
   */
  public Long getAmountOfEntriesByProcessor(ProcessorDefinitionInterface processor, DatabaseDefinitionInterface definition) throws RepositoryManagementException
  {
    // Uses the same creation and error handling as isDatabaseProcessed, but returns the
    // processor's entry count for the database.
    ProcessorInterface processor_instance = null;

    try
    {
      processor_instance = ProcessorFactory.getInstance(processor);
    }
    catch(ProcessorCreationException e)
    {
      e.printStackTrace();

      throw new RepositoryManagementException("Error while instantiating processor " + processor + " for database "
        + definition + " from definition");
    }

    if(processor_instance != null)
    {
      try
      {
        return processor_instance.getAmountOfEntries(this, definition);
      }
      catch(ProcessingException e)
      {
        e.printStackTrace();
        throw new RepositoryManagementException("Error getting amount of entries from processor "
          + processor.getName() + " for database " + definition.getDisplayName());
      }
    }

    throw new RepositoryManagementException("Error while instantiating defined processor " + processor.getName()
      + " for database " + definition.getDisplayName());
  }
}
