package at.ixdavan.genome.biojava.db.processor;

import at.ixdavan.genome.biojava.db.DatabaseDefinition;
import at.ixdavan.genome.biojava.db.DatabaseDefinitionInterface;
import at.ixdavan.genome.biojava.db.processor.definition.ProcessorDefinitionInterface;
import at.ixdavan.genome.biojava.db.processor.definition.SystemCallProcessorDefinition;
import at.ixdavan.genome.biojava.db.repository.DatabaseRepositoryInterface;
import at.ixdavan.genome.biojava.exception.ProcessingException;
import at.ixdavan.genome.biojava.exception.RepositoryManagementException;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;

/**
 * This is a processor that makes a callback with a commandline to system. 
 * Will be called with following Parameters:
 * 
 * '[programname]' -c processDatabase -d '[DatabaseDefinition NAME]' -v '[VERSION]' -f '[ORIGINAL_FILE_LOCATION]'
 *
 */
public class SystemCallProcessor extends AbstractProcessor{

	public static String PROCESSOR_STRING = "genericsystemcall";
	
	private SystemCallProcessorDefinition definition_ = null;
	
	public SystemCallProcessor(ProcessorDefinitionInterface definition){
		// The cast throws ClassCastException for any other definition type; ProcessorFactory
		// passes only SystemCallProcessorDefinition here.
		definition_ = (SystemCallProcessorDefinition)definition;
	}
	
	
	/**
	 * calls processDatabase of processor if repository contains something...
	 * @throws ProcessingException
	 */
	public int processDatabase(DatabaseRepositoryInterface repository, DatabaseDefinitionInterface definition) throws ProcessingException {

		// -1 means the command is unset or missing on disk; 0 means it ran for every file, or
		// there was nothing to process.
		if(definition_.getCommand() == null){
			return -1;
		}
		
		
		File command_file = new File(definition_.getCommand());
		if(!command_file.exists()){
			return -1;
		}
		
		StringBuilder command_builder = new StringBuilder();
		
		try {
			String[] databasefiles = repository.getAllDatabaseFiles(definition);
			if(databasefiles != null && databasefiles.length >0){
				
				//Set up the command line for execution...
				for(int i=0; i< databasefiles.length; i++){
				
					command_builder = new StringBuilder();
					
					// Each argument is passed to exec as its own array element with no shell in
					// between, so the values go without quotes.
					String[] command_line = new String[]{
							definition_.getCommand(),
							"-c",
							"processDatabase",
							"-d",
							definition.getName(),
							"-v",
							definition.getVersion(),
							"-f",
							databasefiles[i]
					};
					
					// This string is built only for the error message and is never executed; it
					// shows command_line as a shell would take it.
					command_builder.append(definition_.getCommand());
					command_builder.append(" -c ");
					command_builder.append("processDatabase");
					command_builder.append(" -d ");
					command_builder.append("'");
					command_builder.append(definition.getName());
					command_builder.append("'");
					command_builder.append(" -v ");
					command_builder.append("'");
					command_builder.append(definition.getVersion());
					command_builder.append("'");
					command_builder.append(" -f ");
					command_builder.append("'");
					command_builder.append(databasefiles[i]);
					command_builder.append("'");
				
					
					// The program runs once per database file, one after another, and the loop
					// waits for each to close its output. The exit code is never checked; stderr
					// goes straight to this program's stderr.
					Process process  = new ProcessBuilder(command_line).redirectError(ProcessBuilder.Redirect.INHERIT).start();
					DataInputStream process_output = new DataInputStream(process.getInputStream());
	

					byte buffer[] = new byte[1024];
					int bytes_read;
					// read returns -1 at end of stream; 0 also ends the loop.
					while((bytes_read = process_output.read(buffer)) > 0){
						// Bytes are decoded with the platform default charset, and a multibyte
						// character split across two 1024-byte reads may print garbled.
						System.out.print("ExecutionSystemCall: "+ new String(buffer, 0, bytes_read));
					}	
				}
				return 0;		
		
			}else{
				return 0;
			}
		} catch (RepositoryManagementException e) {
			throw new ProcessingException(e.getMessage());
		} catch (IOException e) {
			throw new ProcessingException(e.getMessage() + " Executing: "+command_builder.toString());
		}
	}


	/* (non-Javadoc)
	 * @see at.ixdavan.genome.biojava.db.processor.AbstractProcessor#cleanUp(at.ixdavan.genome.biojava.db.repository.DatabaseRepositoryInterface, at.ixdavan.genome.biojava.db.DatabaseDefinition)
	 */
	public void cleanUp(DatabaseRepositoryInterface repository, DatabaseDefinition definition) throws ProcessingException {
		// No cleanup needed		
	}


	/* (non-Javadoc)
	 * @see at.ixdavan.genome.biojava.db.processor.AbstractProcessor#isDatabaseProcessed(at.ixdavan.genome.biojava.db.repository.DatabaseRepositoryInterface, at.ixdavan.genome.biojava.db.DatabaseDefinitionInterface)
	 */
	public boolean isDatabaseProcessed(DatabaseRepositoryInterface repository, DatabaseDefinitionInterface definition) throws ProcessingException {
		// always true because the outcome of the system call is unknown
		
		return true;
	}


	/* (non-Javadoc)
	 * @see at.ixdavan.genome.biojava.db.processor.AbstractProcessor#getAllProcessorOutputFiles(at.ixdavan.genome.biojava.db.repository.DatabaseRepositoryInterface, at.ixdavan.genome.biojava.db.DatabaseDefinitionInterface)
	 */
	public String[] getAllProcessorOutputFiles(DatabaseRepositoryInterface repository, DatabaseDefinitionInterface definition) throws ProcessingException {
		// no retrieval at this place since this processor does not know the output of the systemcall
		return null;
	}


	/* (non-Javadoc)
	 * @see at.ixdavan.genome.biojava.db.processor.AbstractProcessor#getAmountOfEntries(at.ixdavan.genome.biojava.db.repository.DatabaseRepositoryInterface, at.ixdavan.genome.biojava.db.DatabaseDefinitionInterface)
	 */
	public Long getAmountOfEntries(DatabaseRepositoryInterface repository, DatabaseDefinitionInterface definition) throws ProcessingException {
		return null;
	}


}
