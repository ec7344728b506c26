package at.ixdavan.genome.biojava.db.io.utils;

import at.ixdavan.genome.biojava.exception.FileManipulationException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;

import net.socialchange.doctype.Doctype;
import net.socialchange.doctype.DoctypeChangerStream;
import net.socialchange.doctype.DoctypeGenerator;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.XMLConfiguration;
import org.apache.log4j.Logger;

/**
 * Helper class for handling manipulation of the xml config/database definition files.
 * 
 * Howto use: override the appropriate methods as needed.
 *
 */
public class ConfigurationFileManipulator {
	protected static String VERSION = "0.1.0";
	
	private Logger log_ = Logger.getLogger(this.getClass());
	
	protected URL xmlfile_url_ = null;
	private long modification_time_ = -1;
	
	
	public ConfigurationFileManipulator(URL xmlfile_url) throws FileManipulationException{		
		initManipulator(xmlfile_url, null);		
	}
	
	public ConfigurationFileManipulator(URL xmlfile_url, Logger log) throws FileManipulationException{		
		initManipulator(xmlfile_url, log);	
	}
	
	private void initManipulator(URL xmlfile_url, Logger log) throws FileManipulationException{
		
		//initalize the loggers...
		if(log != null){
			log_ = log;
		}

		xmlfile_url_ = xmlfile_url;
				
		// Both constructors funnel through here, so a null URL always fails construction; the
		// message therefore always prints "null".
		if(xmlfile_url_ == null){
			log_.debug("DatabaseDefinition file " + xmlfile_url_ + " could not be found!");
			throw new FileManipulationException("DatabaseDefinition file " + xmlfile_url_ + " could not be found!");
		}
		
		File config_file = new File(xmlfile_url_.getPath());
				
		// Captured once at construction; hasFileChanged compares against this value and nothing
		// here ever refreshes it. lastModified returns 0 if the file does not exist.
		modification_time_ = config_file.lastModified();
	}
	
	public boolean hasFileChanged() throws FileManipulationException{
		
		if(xmlfile_url_ == null){
			throw new FileManipulationException("DatabaseDefinition definition file " + xmlfile_url_ + " could not be found!");
		}
		
		File config_file = new File(xmlfile_url_.getPath());
		
		// Any difference counts as a change, whether the file grew newer or older, and a file that
		// vanishes also counts because lastModified then returns 0.
		if(modification_time_ != config_file.lastModified()){
			return true;
		}
		return false;		
	}
	
	public String getVersion() throws FileManipulationException{
		
		XMLConfiguration configuration = initConfiguration(false);
		String version = configuration.getString("general-properties(0).version");
		return version;
	}
	
	protected XMLConfiguration initConfiguration(boolean enable_autosave) throws FileManipulationException{
		XMLConfiguration configuration = null;
		
		if(xmlfile_url_ == null){
			throw new FileManipulationException(" DatabaseDefinition file " + xmlfile_url_ + " could not be found!");
		}
		
		configuration = new XMLConfiguration();
		
		//Make sure that file exists... (tries to create file if not present)
		File config_file = new File(xmlfile_url_.getFile());	
		
		if(!config_file.exists()){
			try {
				// A missing file is created empty, so a first read returns an empty configuration
				// instead of failing.
				config_file.createNewFile();
			} catch (IOException e) {
				throw new FileManipulationException("file " + xmlfile_url_ + " can not be created!");
			}			
		}	
		
		DoctypeChangerStream doctypechanging_inputstream = null;
		try{
			doctypechanging_inputstream = new DoctypeChangerStream(new FileInputStream(xmlfile_url_.getFile()));
		}catch(FileNotFoundException e){
				//should not happen at this place as we check before...
				throw new FileManipulationException("Definition file " + xmlfile_url_ + " could not be found!");
		}

		//strip the doctype declaration before loading
		doctypechanging_inputstream.setGenerator(new DoctypeGenerator(){
			public Doctype generate(Doctype old) {
				return null;
			}});
		
		// values are read as written; a comma in a description or a parsing rule is no list separator
		configuration.setDelimiterParsingDisabled(true);
		try {
			// An empty file, such as one just created, leaves an empty configuration, so
			// getVersion then returns null instead of throwing.
			configuration.load(doctypechanging_inputstream);
		} catch (ConfigurationException e) {
			// only the load error of an empty file is ignored
			if(config_file.length() > 0){
				throw new FileManipulationException("Definition file " + xmlfile_url_ + " could not be loaded! Cause:" + e.getMessage());
			}
		}	
		
		//set the autosave behavior of configuration
		configuration.setAutoSave(enable_autosave);
		
		if(configuration == null){
			throw new FileManipulationException("DatabaseDefinition Configuration could not be initzialized!");
		}
		return configuration;
	}

	
	public void setVersion(String version) throws FileManipulationException{
		// Autosave is on, so setProperty may already write the file before the explicit save
		// below.
		XMLConfiguration configuration = initConfiguration(true);
		configuration.setProperty("general-properties(0).version", version);
		saveConfiguration(configuration);
	}
	

	protected void saveConfiguration(XMLConfiguration configuration) throws FileManipulationException{
		if(configuration == null){
			throw new FileManipulationException("Configuration not initzialized!!");
		}
		
		try{
			// Saves to the same URL it was loaded from, overwriting the file without its DOCTYPE.
			configuration.save(xmlfile_url_);
		} catch (ConfigurationException e) {
			throw new FileManipulationException("Error while saving config to "+ xmlfile_url_+ "Cause:"+e.getMessage());
		}		
	}	

}
