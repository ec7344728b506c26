/*
 * Turns a task code and an optional definition object into a cluster job whose parameters are
 * command-line style flags. getInstance creates a ClusterJob typed with the factory's service name
 * and fills a map: -c names the command, and the other flags (-b, -d, -v, -s, -p, -i, -n, -e) are
 * taken from the object. It then hands the map to the job. The one-argument form passes no object,
 * so only the -c flag is set.
 */
package at.ixdavan.genome.biojava.db.repository.cluster;

import at.ixdavan.genome.biojava.db.DatabaseDefinitionInterface;
import at.ixdavan.genome.biojava.db.processor.definition.ProcessorDefinitionInterface;
import at.ixdavan.genome.clusterclient.ClusterJob;
import at.ixdavan.genome.clusterclient.ClusterJobInterface;
import at.ixdavan.genome.clusterclient.exception.ClusterJobException;

import java.util.HashMap;

/**
 * Offers jobs for every possible DatabaseRepositoryInterface Method which is clusterable
 */
public class RepositoryJobFactory
{
  // get all databases
  public static final int GET_ALL_DATABASES = 0;
  
  // define parse rules from the input file
  public static final int DEFINE_PARSING_RULES = 1;
  
  // retrieve existing define parse rules for database
  public static final int GET_PARSING_RULES = 2;

  // check a database
  public static final int CHECK_DATABASE = 3;

  // add a new database
  public static final int ADD_DATABASE = 4;

  // add an additional file to a database
  public static final int ADD_ADDITIONAL_DATABASE_FILE = 5;

  // run all processors of a database
  public static final int PROCESS_DATABASE = 6;

  // refresh index
  public static final int INDEX_REFRESH = 7;

  // parse the entries
  public static final int PARSE_ENTRIES = 8;
    
  // define  new or alter a existing processor definition
  public static final int DEFINE_PROCESSOR = 9;

  // remove a processor definition
  public static final int REMOVE_PROCESSOR = 10;

  // retrieve a list of entries in database, matching the given accessionnumbers from inputfile
  public static final int GET_ENTRIES_BY_ACCESSION_RULE = 11;

  // retrieve the amount of entries of the processors of the database under given version
  public static final int GET_AMOUNT_OF_ENTRIES_BY_DATABASE = 12;

  // removes a database
  public static final int REMOVE_DATABASE = 13;
  
  /**
   * Job type given to every created job; when null, createClusterRepositoryJob replaces it with
   * REPOSITORYMANAGER on first use, so the field stays set from then on.
   */
  private String service_name_ = null;
  
  /**
   * A null service name is accepted here and later falls back to REPOSITORYMANAGER.
   */
  public RepositoryJobFactory(String service_name)
  {
    service_name_ = service_name;
  }
  
  /**
   * Same as getInstance(job_task, null): the job carries only the -c command flag, with no
   * database or processor fields.
   */
  public ClusterJobInterface getInstance(int job_task)
  {
    return getInstance(job_task, null);
  }
  
  /**
   * Returns null when the job rejects the parameter map with a ClusterJobException. A job_task
   * outside 0 to 13 matches no case, so the map stays empty and no -c flag is set. Each case puts
   * -c first and adds the object-derived flags only when the object is non-null.
   */
  @SuppressWarnings("boxing")
  public ClusterJobInterface getInstance(int job_task, Object object)
  {
    // The job and its type are fixed before the task is examined, so even an unknown task yields a
    // job of the service's type.
    ClusterJobInterface new_job = createClusterRepositoryJob();
    
    HashMap<String, String> parameters = new HashMap<String, String>();
    
    // The object must match the task: a DatabaseDefinitionInterface for database tasks, a
    // ProcessorDefinitionInterface for the processor tasks, and any object for GET_ALL_DATABASES, where
    // only toString() is used. A wrong type throws ClassCastException.
    switch(job_task)
    {
    case GET_ALL_DATABASES:
      parameters.put("-c", "get_all_databases");
      
      // Any object works here; its toString() text becomes the -b value.
      if(object != null)
        parameters.put("-b", object.toString());
      
      break;
      
    // Database tasks send the definition's name as -d and its version as -v; apart from
    // ADD_DATABASE, nothing else of the definition is read.
    case GET_PARSING_RULES:
      parameters.put("-c", "get_all_parsingrules");
      
      if(object != null)
      {
        DatabaseDefinitionInterface definition = (DatabaseDefinitionInterface) object;
        parameters.put("-d", definition.getName());
        parameters.put("-v", definition.getVersion());
      }
      
      break;
      
    case DEFINE_PARSING_RULES:
      parameters.put("-c", "define_parsingrules");
      
      if(object != null)
      {
        DatabaseDefinitionInterface definition = (DatabaseDefinitionInterface) object;
        parameters.put("-d", definition.getName());
        parameters.put("-v", definition.getVersion());
        // -i gets the fixed marker ##-STD_INPUTFILE-## rather than a file name from the
        // definition; the additional-file and accession tasks use the same marker.
        parameters.put("-i", "##-STD_INPUTFILE-##");
      }
      
      break;
      
    case CHECK_DATABASE:
      parameters.put("-c", "check_database");
      
      if(object != null)
      {
        DatabaseDefinitionInterface definition = (DatabaseDefinitionInterface) object;
        parameters.put("-d", definition.getName());
        parameters.put("-v", definition.getVersion());
      }
      
      break;
      
    case ADD_DATABASE:
      parameters.put("-c", "add_database");
      
      if(object != null)
      {
        DatabaseDefinitionInterface definition = (DatabaseDefinitionInterface) object;
        parameters.put("-d", definition.getName());
        parameters.put("-v", definition.getVersion());
        // -s is always set for a non-null definition. -p follows only when the description has
        // text after trimming: null, "" or "   " leave -p out, while " human " is sent untrimmed.
        parameters.put("-s", definition.getFileSuffix());
        
        if(definition.getDescription() != null && !"".equalsIgnoreCase(definition.getDescription().trim()))
          parameters.put("-p", definition.getDescription());
                
      }
      
      break;
      
    case ADD_ADDITIONAL_DATABASE_FILE:
      parameters.put("-c", "add_additional_file");
      
      if(object != null)
      {
        DatabaseDefinitionInterface definition = (DatabaseDefinitionInterface) object;
        parameters.put("-d", definition.getName());
        parameters.put("-v", definition.getVersion());
        parameters.put("-i", "##-STD_INPUTFILE-##");
      }
      
      break;

    case PROCESS_DATABASE:
      parameters.put("-c", "run_all_processor_off_database");
      
      if(object != null)
      {
        DatabaseDefinitionInterface definition = (DatabaseDefinitionInterface) object;
        parameters.put("-d", definition.getName());
        parameters.put("-v", definition.getVersion());
      }
      
      break;
    case INDEX_REFRESH:
      parameters.put("-c", "refresh_index");
      
      if(object != null)
      {
        DatabaseDefinitionInterface definition = (DatabaseDefinitionInterface) object;
        parameters.put("-d", definition.getName());
        parameters.put("-v", definition.getVersion());
      }
      
      break;
    case PARSE_ENTRIES:
      parameters.put("-c", "parse_entries");
      
      if(object != null)
      {
        DatabaseDefinitionInterface definition = (DatabaseDefinitionInterface) object;
        parameters.put("-d", definition.getName());
        parameters.put("-v", definition.getVersion());
      }
      
      break;
    case DEFINE_PROCESSOR:
      parameters.put("-c", "define_processor");
      
      if(object != null)
      {
        ProcessorDefinitionInterface processor = (ProcessorDefinitionInterface) object;
        parameters.put("-n", processor.getName());
        
        // execution type 1: java method, 2: system call
        if(processor.getProcessExecutionType() == 1)
           parameters.put("-e", "java");
        
        // Types other than 1 and 2 leave -e unset, so only -c and -n are sent; the two checks
        // cannot both match.
        if(processor.getProcessExecutionType() == 2)
          parameters.put("-e", "system");
                  
      }
      
      break;
    case REMOVE_PROCESSOR:
      parameters.put("-c", "remove_processor");
      
      if(object != null)
      {
        ProcessorDefinitionInterface processor = (ProcessorDefinitionInterface) object;
        parameters.put("-n", processor.getName());
      }
      
      break;
    case GET_ENTRIES_BY_ACCESSION_RULE:
      parameters.put("-c", "get_entries_by_accession");
      
      if(object != null)
      {
        DatabaseDefinitionInterface definition = (DatabaseDefinitionInterface) object;
        parameters.put("-d", definition.getName());
        parameters.put("-v", definition.getVersion());
        parameters.put("-i", "##-STD_INPUTFILE-##");
      }
      
      break;
    case GET_AMOUNT_OF_ENTRIES_BY_DATABASE:
      parameters.put("-c", "get_amount_of_entries_by_processors_from_database");
      
      if(object != null)
      {
        DatabaseDefinitionInterface definition = (DatabaseDefinitionInterface) object;
        parameters.put("-d", definition.getName());
        parameters.put("-v", definition.getVersion());
      }
      
      break;
    case REMOVE_DATABASE:
      parameters.put("-c", "remove_database");
      
      if(object != null)
      {
        DatabaseDefinitionInterface definition = (DatabaseDefinitionInterface) object;
        parameters.put("-d", definition.getName());
        parameters.put("-v", definition.getVersion());
      }
      
      break;
    }
    
    try
    {
      // setParameters may reject the map; the exception is printed and swallowed, and callers see
      // only a null job.
      new_job.setParameters(parameters);
    }
    catch(ClusterJobException e)
    {
      e.printStackTrace();
      
      return null;
    }
    
    return new_job;
  }

  /**
   * Creates a fresh ClusterJob on each call, and getInstance builds a new map each time, so
   * parameter maps are never shared between jobs.
   */
  private ClusterJobInterface createClusterRepositoryJob()
  {
    ClusterJob job = new ClusterJob();
    
    if(service_name_ == null)
      service_name_ = "REPOSITORYMANAGER";
    
    job.setJobType(service_name_);

    return job;
  }
}
