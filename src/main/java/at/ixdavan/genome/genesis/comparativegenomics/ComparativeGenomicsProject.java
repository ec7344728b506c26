/*
 * Holds the settings of one comparative genomics run, read from an XML project file, together with
 * the BLAST tasks derived from them. readProjectFile loads the document and hands each direct
 * child of the root element to parseXmlNode. parseXmlNode fills the fields and infers the task
 * type from which elements it meets. readProjectFile then adds BlastTask entries for that type.
 * The tasks map is keyed by index strings "0", "1", and so on; getTasks, getTask, getTaskName and
 * logTaskSettings all look tasks up with String.valueOf(i). Path settings beginning with "." are
 * resolved against the project file's directory, which readProjectFile records before parsing.
 */
package at.ixdavan.genome.genesis.comparativegenomics;

import at.ixdavan.genome.genesis.blast.BlastTask;
import at.ixdavan.genome.genesis.clusterclient.CompareChipsProcessor;
import at.ixdavan.genome.genesis.clusterclient.GOAnnotationProcessor;
import at.ixdavan.genome.util.XMLHandler;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ComparativeGenomicsProject {
	
	/**
	 * Codes stored in taskType. The starting value -1 means no type has been chosen yet; InputFile
	 * and InputFile1 only set a type while it is still negative.
	 */
	public static final int TYPE_FIND_PROTEINS = 1;
	public static final int TYPE_FIND_ORTHOLOGS = 2;
	public static final int TYPE_CREATE_GO_MAPPING = 3;
	public static final int TYPE_PROTEIN_PARTITIONING = 4;
	
	/**
	 * Defaults kept when the project file has no MaxNumberOfPartsToProcess, NumberOfJobs or
	 * UpdateInterval element.
	 */
	private int maxPartsToProcess = 1000;
	private int numberOfJobs = 48;
	private int updateInterval = 1000;
	private int taskType = -1;
	/**
	 * BlastTask entries keyed by their index as a String, not an Integer. getTasks stops at the
	 * first missing key, so indexes must run without gaps from "0" for every task to be seen.
	 */
	private HashMap tasks;

	private Log log;
	
	private String blastParameters = null;
	private String hostName = null;
	private String inputDirectory = null;
	private String indexingDirectory = null;
	private String idMappingFile = null;
	private String logDirectory = null;
	private String dtdDirectory = null;
	private String mclProgramDirectory = null;
	/**
	 * Stays at 1.2 when MCLInflationParameter is absent or cannot be parsed as a float.
	 */
	private float mclInflationParameter = 1.2f;
	
	private String jobStorageFile = null;
	private String fileName = null;
	private String outputDirectory = null;
	private String password = null;
	private String querySequencesIndex = null;
	private String proteinFilesDirectory = null;
	private String remoteJavaDirectory = null;
	private String remoteBlastDatabaseDirectory = null;
	private String remoteBlastExecutableDirectory = null;
	private String remoteInputDirectory = null;
	private String remoteResultDirectory = null;
	private String userName = null;
	private String inputFile = null;
	private String outputFile = null;
	private String goSequencesFile = null;
	private String projectDirectory = null;
	
	/**
	 * Two-slot arrays. Slot 0 holds the first organism's value and slot 1 the second's, matching
	 * the "...1" and "...2" element names read by parseXmlNode.
	 */
	private String[] inputFiles = new String[2];
	private String[] partNames = new String[2];
	private String[] organismNames = new String[2];
	private String[] querySequencesFastaParsers = new String[2];
	private String[] promoserAnnotationFiles = new String[2];
	private String[] promoserSequenceFiles = new String[2];
	private String[] promoserReportFiles = new String[2];
	
	/**
	 * Chooses between the space-padded layout (true) and the tab-padded layout (false) in
	 * logTaskSettings.
	 */
	private boolean verbose;
	
	/**
	 * Logs to the commons-logging log named "main" until setLog replaces it. tasks is only ever
	 * added to, never cleared, so reading a second project file into the same instance merges both
	 * task sets, and a later entry replaces an earlier one with the same index.
	 */
	public ComparativeGenomicsProject() {
		log = LogFactory.getLog("main");
		tasks = new HashMap();
	}
	
	public void setLog(Log log) {
		this.log = log;
	}
	
	/**
	 * Order matters here. projectDirectory is set before any node is parsed because parseXmlNode
	 * prepends it to values starting with "."; for example "./out" in /data/p.xml becomes
	 * "/data/out". The children are parsed before the switch, so taskType and the organism names
	 * are known when the tasks are built. IOException is thrown when XMLHandler returns no
	 * document.
	 */
	public void readProjectFile(File projectFile) throws IOException {
		log.info("Reading xml file " + projectFile + "...");
		projectDirectory = projectFile.getParent();
		
		log.info("Project file directory = " + projectDirectory);
		Document xmlDoc = XMLHandler.readXMLFile(null, log, projectFile.getPath());
		if (xmlDoc == null) {
			log.error("Could not read xml file " + projectFile);
			throw new IOException("Could not read xml file " + projectFile);
		}
		
		Element root = xmlDoc.getDocumentElement();
	  // Normalizing merges adjacent text nodes, so each element's whole value is its first child,
	  // which is the node parseXmlNode reads. Only the root's direct children are visited below;
	  // nested elements are read only inside Task.
	  root.normalize();
	  NodeList children = root.getChildNodes();
	  
	  
	  for (int i = 0; i < children.getLength(); i++) {
	  	Node child = children.item(i);
	  	
	  	parseXmlNode(child);
	  }

		// Set after parsing so the TYPE_FIND_PROTEINS case can use the project file name as
		// outputFile and getProjectName can strip its extension.
		fileName = projectFile.getName();
	  
	  BlastTask task = null;
	  // Each case stores tasks under indexes from "0" upward, replacing any Task element parsed
	  // under the same index. TYPE_FIND_PROTEINS adds no task here, so its tasks come only from
	  // Task elements. With the type still -1, nothing is added.
	  switch (taskType) {
	  case TYPE_FIND_PROTEINS :
	    outputFile = fileName;
	  	break;
	  // Four searches across both organisms. With organisms "A" and "B", the result is "0"=A-B,
	  // "1"=B-A, "2"=A-A and "3"=B-B. All four use the project-wide blastParameters and the
	  // "NCBI-BLAST" type, and getTaskName returns these names by job index.
	  case TYPE_FIND_ORTHOLOGS :
	  	task = new BlastTask();
	  	task.setIndex("0");
	  	task.setName(organismNames[0] + "-" + organismNames[1]);
	  	task.setDatabaseTypeCode(13);
	  	task.setBlastType("NCBI-BLAST");
	  	task.setBlastParameters(blastParameters);
	  	tasks.put(task.getIndex(), task);
	  	
	  	task = new BlastTask();
	  	task.setIndex("1");
	  	task.setName(organismNames[1] + "-" + organismNames[0]);
	  	task.setDatabaseTypeCode(13);
	  	task.setBlastType("NCBI-BLAST");
	  	task.setBlastParameters(blastParameters);
	  	tasks.put(task.getIndex(), task);
	  	
	  	task = new BlastTask();
	  	task.setIndex("2");
	  	task.setName(organismNames[0] + "-" + organismNames[0]);
	  	task.setDatabaseTypeCode(13);
	  	task.setBlastType("NCBI-BLAST");
	  	task.setBlastParameters(blastParameters);
	  	tasks.put(task.getIndex(), task);
	  	
	  	task = new BlastTask();
	  	task.setIndex("3");
	  	task.setName(organismNames[1] + "-" + organismNames[1]);
	  	task.setDatabaseTypeCode(13);
	  	task.setBlastType("NCBI-BLAST");
	  	task.setBlastParameters(blastParameters);
	  	tasks.put(task.getIndex(), task);
	  	
	  	// Part names come from the two input paths after the "." expansion done in parseXmlNode.
	  	// They are read back through getPartName and logged by logTaskSettings.
	  	partNames[0] = CompareChipsProcessor.extractPartName(inputFiles[0]);
	  	partNames[1] = CompareChipsProcessor.extractPartName(inputFiles[1]);
	  	break;
	  case TYPE_CREATE_GO_MAPPING :
		  // The output name is derived from the InputFile value and doubles as the name of the
		  // single task "0".
		  outputFile = GOAnnotationProcessor.createOutputFileName(inputFile);

		  task = new BlastTask();
	  	task.setIndex("0");
	  	task.setName(outputFile);
	  	task.setDatabaseTypeCode(13);
	  	task.setBlastType("NCBI-BLAST");
	  	task.setBlastParameters(blastParameters);
	  	tasks.put(task.getIndex(), task);
		  	
		  break;
	  // Partitioning builds one self-search of the first organism, for example "A-A" under index
	  // "0".
	  case 4 :
	  	task = new BlastTask();
	  	task.setIndex("0");
	  	task.setName(organismNames[0] + "-" + organismNames[0]);
	  	task.setDatabaseTypeCode(13);
	  	task.setBlastType("NCBI-BLAST");
	  	task.setBlastParameters(blastParameters);
	  	tasks.put(task.getIndex(), task);
	  	
	  	break;
	  }
	}
	
	/**
	 * Writes the settings for the current type, then the shared settings, then every task, so call
	 * it after readProjectFile. Some lines depend on the type: the protein files directory appears
	 * only for TYPE_FIND_PROTEINS, the second parser and the remote executable directories only
	 * for TYPE_FIND_ORTHOLOGS, and host, user and password for every type except partitioning.
	 */
	public void logTaskSettings() {
		log.info("------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------");

		// Stays null for a code outside 1 to 4, such as the unset -1, and "null" is then logged as
		// the type.
		String type = null;
		switch (taskType) {
    case TYPE_FIND_PROTEINS :
      type = "FIND PROTEINS";
    	break;
    case TYPE_FIND_ORTHOLOGS :
      type = "FIND ORTHOLOGS";
    	break;
    case TYPE_CREATE_GO_MAPPING :
      type = "CREATE GO MAPPING";
      break;
    case 4 :
    	type = "PROTEIN PARTITIONING";
    	break;
		}
		
		if (verbose) {
	  	log.info("Task type                         = " + type);
		} else {
		  log.info("Task type\t\t\t\t\t\t\t = " + type);	
		}

	  switch (taskType) {
    case TYPE_FIND_PROTEINS :
      if (verbose) {
        log.info("Input file                        = " + inputFile);
      } else {
        log.info("Input file\t\t\t\t\t\t\t = " + inputFile);  
      }
    	break;
    case TYPE_FIND_ORTHOLOGS :
      if (verbose) {
        log.info("Organism name 1                   = " + organismNames[0]);
      } else {
        log.info("Organism name 1\t\t\t\t\t = " + organismNames[0]);  
      }
      if (verbose) {
        log.info("Organism name 2                   = " + organismNames[1]);
      } else {
        log.info("Organism name 2\t\t\t\t\t = " + organismNames[1]);  
      }

      if (verbose) {
        log.info("Input file 1                      = " + inputFiles[0]);
      } else {
    	  log.info("Input file 1\t\t\t\t\t\t = " + inputFiles[0]);
      }
      if (verbose) {
        log.info("Input file 2                      = " + inputFiles[1]);
      } else {
        log.info("Input file 2\t\t\t\t\t\t = " + inputFiles[1]);
      }

      if (verbose) {
        log.info("Part name 1                       = " + partNames[0]);
      } else {
        log.info("Part name 1\t\t\t\t\t\t = " + partNames[0]);
      }
      if (verbose) {
        log.info("Part name 2                       = " + partNames[1]);
      } else {
        log.info("Part name 2\t\t\t\t\t\t = " + partNames[1]);
      }
    	break;
    // Unlike the other cases, these three lines are only written in verbose mode. Without verbose,
    // nothing is logged for them.
    case TYPE_CREATE_GO_MAPPING :
      if (verbose) {
        log.info("Organism name\t\t\t\t\t = " + organismNames[0]);
      }
      if (verbose) {
        log.info("Input file\t\t\t\t\t\t\t = " + inputFile);
      }
      if (verbose) {
        log.info("GO sequences file\t\t\t\t = " + goSequencesFile);
      }
      break;
    case 4 :
      if (verbose) {
        log.info("Organism name                     = " + organismNames[0]);
      } else {
        log.info("Organism name\t\t\t\t\t = " + organismNames[0]);
      }
      if (verbose) {
        log.info("Input file                        = " + inputFile);
      } else {
        log.info("Input file\t\t\t\t\t\t\t = " + inputFile);
      }
      
      if (verbose) {
        log.info("MCL program directory             = " + mclProgramDirectory);
      } else {
      	log.info("MCL program directory\t\t\t\t = " + mclProgramDirectory);  
      }
      
      if (verbose) {
        log.info("MCL inflation parameter             = " + mclInflationParameter);
      } else {
      	log.info("MCL inflation parameter\t\t\t\t = " + mclInflationParameter);  
      }
      
    	break;
		}

    if (verbose) {
      log.info("Input directory                   = " + inputDirectory);
    } else {
      log.info("Input directory\t\t\t\t\t\t = " + inputDirectory);
    }
    if (verbose) {
    	log.info("Output directory                  = " + outputDirectory);
    } else {
    	log.info("Output directory\t\t\t\t\t = " + outputDirectory);
    }
    if (verbose) {
      log.info("Indexing directory                = " + indexingDirectory);
    } else {
      log.info("Indexing directory\t\t\t\t\t = " + indexingDirectory);
    }
    if (verbose) {
      log.info("Log directory                     = " + logDirectory);
    } else {
      log.info("Log directory\t\t\t\t\t\t = " + logDirectory);
    }
    if (taskType == TYPE_FIND_PROTEINS) { 
	    if (verbose) {
	      log.info("Protein files directory           = " + proteinFilesDirectory);
	    } else {
	      log.info("Protein files directory\t\t\t\t = " + proteinFilesDirectory);
	    }
    }
    if (verbose) {
      log.info("dtd directory                     = " + dtdDirectory);
    } else {
      log.info("dtd directory\t\t\t\t\t\t = " + dtdDirectory);
    }
    if (verbose) {
    	log.info("Query sequences index             = " + querySequencesIndex);
    } else {
    	log.info("Query sequences index\t\t\t\t = " + querySequencesIndex);
    }
    if (verbose) {
      log.info("Query Sequences Fasta Parser 1    = " + querySequencesFastaParsers[0]);
    } else {
      log.info("Query Sequences Fasta Parser 1\t\t = " + querySequencesFastaParsers[0]);
    }
    if (taskType == TYPE_FIND_ORTHOLOGS) {
	    if (verbose) {
	      log.info("Query Sequences Fasta Parser 2    = " + querySequencesFastaParsers[1]);
	    } else {
	      log.info("Query Sequences Fasta Parser 2\t\t = " + querySequencesFastaParsers[1]);
	    }
    }
    if (verbose) {
      log.info("Job storage                       = " + jobStorageFile);
    } else {
      log.info("Job storage file\t\t\t\t\t\t = " + jobStorageFile);
    }
    if (verbose) {
      log.info("Number of jobs                    = " + numberOfJobs);
    } else {
    	log.info("Number of jobs\t\t\t\t\t\t = " + numberOfJobs);
    }
    if (verbose) {
      log.info("Max number of parts to process    = " + maxPartsToProcess);
    } else {
    	log.info("Max number of parts to process\t\t = " + maxPartsToProcess);  
    }
    if (verbose) {
      log.info("Update interval                   = " + updateInterval);
    } else {
    	log.info("Update interval\t\t\t\t\t\t = " + updateInterval);
    }
    
    // Partitioning skips the connection settings. Every other type, including the unset -1, logs
    // them.
    if (taskType != TYPE_PROTEIN_PARTITIONING) {
	    if (verbose) {
	      log.info("Host name                         = " + hostName);
	    } else {
	      log.info("Host name\t\t\t\t\t\t = " + hostName);
	    }
	    if (verbose) {
	      log.info("User name                         = " + userName);
	    } else {
	    	log.info("User name\t\t\t\t\t\t = " + userName);
	    }
	    // the password itself is never written to the log
	    String maskedPassword = password != null ? "********" : null;
	    if (verbose) {
	      log.info("Password                          = " + maskedPassword);
	    } else {
	    	log.info("Password\t\t\t\t\t\t\t = " + maskedPassword);  
	    }
    }
    if (verbose) {
      log.info("Remote BLAST database directory   = " + remoteBlastDatabaseDirectory);
    } else {
      log.info("Remote BLAST database directory\t\t = " + remoteBlastDatabaseDirectory);
    }
    if (verbose) {
      log.info("Remote input directory            = " + remoteInputDirectory);
    } else {
      log.info("Remote input directory\t\t\t\t = " + remoteInputDirectory);  
    }
    if (verbose) {
      log.info("Remote Result directory           = " + remoteResultDirectory);
    } else {
    	log.info("Remote Result directory\t\t\t\t = " + remoteResultDirectory);
    }

    if (taskType == TYPE_FIND_ORTHOLOGS) {
	    if (verbose) {
	      log.info("Remote BLAST executable directory = " + remoteBlastExecutableDirectory);
	    } else {
	      log.info("Remote BLAST executable directory \t = " + remoteBlastExecutableDirectory);
	    }
	    if (verbose) {
	      log.info("Remote JAVA executable directory = " + remoteJavaDirectory);
	    } else {
	      log.info("Remote JAVA executable directory \t = " + remoteJavaDirectory);
	    }
    }
    log.info("------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------");
    // Looks up the keys "0" to size-1 in turn. This matches the map only while task indexes run
    // consecutively from "0". Protein index and file are shown only for TYPE_FIND_PROTEINS.
    for (int i=0; i<tasks.size(); i++) {
	    BlastTask task = (BlastTask) tasks.get(String.valueOf(i));
	    log.info("Task:\t Name = " + task.getName() + ", Index =" + task.getIndex());
	    log.info("\t\t DatabaseType = " + task.getDatabaseType() + " (" + task.getDatabaseTypeCode() + ")");
	    if (task.getOrganism() != null) {
	    	log.info("\t\t Organism = " + task.getOrganism());
	    }
	    if (taskType == TYPE_FIND_PROTEINS) {
		    log.info("\t\t ProteinIndex = " + task.getProteinIndex());
		    log.info("\t\t ProteinFile = " + task.getProteinFile());
	    }
	    log.info("\t\t BlastType = " + task.getBlastType());
	    log.info("\t\t BlastParameters = " + task.getBlastParameters());
	    log.info("------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------");
    }
	}
	
	/**
	 * Compares the node name, case-sensitively, with each known element name. When one matches,
	 * the value of the node's first child is stored; unknown names are ignored, and a repeated
	 * element overwrites the earlier value. The type is inferred along the way. InputFile and
	 * InputFile1 only apply while no type is set, so the first of them wins. GOSequencesFile and
	 * Type=Partitioning always overwrite, so the later of those two wins, e.g. InputFile followed
	 * by Type=Partitioning gives TYPE_PROTEIN_PARTITIONING.
	 */
	public void parseXmlNode(Node parent) {

		
		// OrganismName1 and OrganismName both fill slot 0; whichever element comes later in the
		// file is kept.
		if (parent.getNodeName().compareTo("OrganismName1") == 0) {
			organismNames[0] = parent.getFirstChild().getNodeValue();
		}
		if (parent.getNodeName().compareTo("OrganismName") == 0) {
			organismNames[0] = parent.getFirstChild().getNodeValue();
		}
		if (parent.getNodeName().compareTo("OrganismName2") == 0) {
			organismNames[1] = parent.getFirstChild().getNodeValue();
		}
		if (parent.getNodeName().compareTo("InputFile") == 0) {
			inputFile = parent.getFirstChild().getNodeValue();
			if (taskType < 0) {
				taskType = TYPE_FIND_PROTEINS;
			}
		}
		if (parent.getNodeName().compareTo("IDMappingFile") == 0) {
			idMappingFile = parent.getFirstChild().getNodeValue();
			// Only a leading "." is replaced by the project directory, e.g. "./map.txt" becomes
			// "<projectDirectory>/map.txt". Values without the leading dot are kept as written.
			if (idMappingFile.startsWith(".")) {
				idMappingFile = projectDirectory + idMappingFile.substring(1);
			}
		}
		if (parent.getNodeName().compareTo("GOSequencesFile") == 0) {
			goSequencesFile = parent.getFirstChild().getNodeValue();
			taskType = TYPE_CREATE_GO_MAPPING;
		}
		if (parent.getNodeName().compareTo("Type") == 0) {
			// The value is compared ignoring case, so "partitioning" also counts. Any other value
			// leaves taskType unchanged.
			if (parent.getFirstChild().getNodeValue().compareToIgnoreCase("Partitioning") == 0) {
				taskType = TYPE_PROTEIN_PARTITIONING;
			}
		}
		// Only InputFile1 can choose TYPE_FIND_ORTHOLOGS; InputFile2 merely fills the second slot.
		if (parent.getNodeName().compareTo("InputFile1") == 0) {
			inputFiles[0] = parent.getFirstChild().getNodeValue();
			if (taskType < 0) {
				taskType = TYPE_FIND_ORTHOLOGS;
			}
			if (inputFiles[0].startsWith(".")) {
				inputFiles[0] = projectDirectory + inputFiles[0].substring(1);
			}
		}
		if (parent.getNodeName().compareTo("InputFile2") == 0) {
			inputFiles[1] = parent.getFirstChild().getNodeValue();
			if (inputFiles[1].startsWith(".")) {
				inputFiles[1] = projectDirectory + inputFiles[1].substring(1);
			}
		}
		if (parent.getNodeName().compareTo("InputDirectory") == 0) {
			inputDirectory = parent.getFirstChild().getNodeValue();
			if (inputDirectory.startsWith(".")) {
				inputDirectory = projectDirectory + inputDirectory.substring(1);
			}
		}
		if (parent.getNodeName().compareTo("IndexingDirectory") == 0) {
			indexingDirectory = parent.getFirstChild().getNodeValue();
			if (indexingDirectory.startsWith(".")) {
				indexingDirectory = projectDirectory + indexingDirectory.substring(1);
			}
		}
		if (parent.getNodeName().compareTo("LogDirectory") == 0) {
			logDirectory = parent.getFirstChild().getNodeValue();
			if (logDirectory.startsWith(".")) {
				logDirectory = projectDirectory + logDirectory.substring(1);
			}
		}
		if (parent.getNodeName().compareTo("dtdDirectory") == 0) {
			dtdDirectory = parent.getFirstChild().getNodeValue();
			if (dtdDirectory.startsWith(".")) {
				dtdDirectory = projectDirectory + dtdDirectory.substring(1);
			}
		}
		if (parent.getNodeName().compareTo("ProteinFilesDirectory") == 0) {
			proteinFilesDirectory = parent.getFirstChild().getNodeValue();
			if (proteinFilesDirectory.startsWith(".")) {
				proteinFilesDirectory = projectDirectory + proteinFilesDirectory.substring(1);
			}
		}
		if (parent.getNodeName().compareTo("MCLProgramDirectory") == 0) {
			mclProgramDirectory = parent.getFirstChild().getNodeValue();
			if (mclProgramDirectory.startsWith(".")) {
				mclProgramDirectory = projectDirectory + mclProgramDirectory.substring(1);
			}
		}
		// A value that Float.parseFloat rejects leaves parsing running and keeps the earlier
		// inflation value.
		if (parent.getNodeName().compareTo("MCLInflationParameter") == 0) {
			try {
				mclInflationParameter = Float.parseFloat(parent.getFirstChild().getNodeValue());
			} catch (NumberFormatException e) {
				// keep the previous value
			}
		}
		
		// These file values are stored exactly as written, without the "." expansion applied to
		// the local paths above.
		if (parent.getNodeName().compareTo("PromoserAnnotationFile1") == 0) {
			promoserAnnotationFiles[0] = parent.getFirstChild().getNodeValue();
		}
		if (parent.getNodeName().compareTo("PromoserAnnotationFile2") == 0) {
			promoserAnnotationFiles[1] = parent.getFirstChild().getNodeValue();
		}
		if (parent.getNodeName().compareTo("PromoserSequenceFile1") == 0) {
			promoserSequenceFiles[0] = parent.getFirstChild().getNodeValue();
		}
		if (parent.getNodeName().compareTo("PromoserSequenceFile2") == 0) {
			promoserSequenceFiles[1] = parent.getFirstChild().getNodeValue();
		}
		if (parent.getNodeName().compareTo("PromoserReportFile1") == 0) {
			promoserReportFiles[0] = parent.getFirstChild().getNodeValue();
		}
		if (parent.getNodeName().compareTo("PromoserReportFile2") == 0) {
			promoserReportFiles[1] = parent.getFirstChild().getNodeValue();
		}
		
		if (parent.getNodeName().compareTo("QuerySequencesIndex") == 0) {
			querySequencesIndex = parent.getFirstChild().getNodeValue();
		}
		// QuerySequencesFastaParserClass and QuerySequencesFastaParserClass1 both fill slot 0, so
		// the later one in the file wins.
		if (parent.getNodeName().compareTo("QuerySequencesFastaParserClass") == 0) {
			querySequencesFastaParsers[0] = parent.getFirstChild().getNodeValue();
		}
		if (parent.getNodeName().compareTo("QuerySequencesFastaParserClass1") == 0) {
			querySequencesFastaParsers[0] = parent.getFirstChild().getNodeValue();
		}
		if (parent.getNodeName().compareTo("QuerySequencesFastaParserClass2") == 0) {
			querySequencesFastaParsers[1] = parent.getFirstChild().getNodeValue();
		}
		
		if (parent.getNodeName().compareTo("JobStorageFile") == 0) {
			jobStorageFile = parent.getFirstChild().getNodeValue();
			if (jobStorageFile.startsWith(".")) {
				jobStorageFile = projectDirectory + jobStorageFile.substring(1);
			}
		}
		// Remote directories are stored as written; no "." expansion is applied to them.
		if (parent.getNodeName().compareTo("RemoteInputDirectory") == 0) {
			remoteInputDirectory = parent.getFirstChild().getNodeValue();
		}
		if (parent.getNodeName().compareTo("OutputDirectory") == 0) {
			outputDirectory = parent.getFirstChild().getNodeValue();
			if (outputDirectory.startsWith(".")) {
				outputDirectory = projectDirectory + outputDirectory.substring(1);
			}
		}
		if (parent.getNodeName().compareTo("RemoteJavaDirectory") == 0) {
			remoteJavaDirectory = parent.getFirstChild().getNodeValue();
		}
		if (parent.getNodeName().compareTo("RemoteBlastDatabaseDirectory") == 0) {
			remoteBlastDatabaseDirectory = parent.getFirstChild().getNodeValue();
		}
		if (parent.getNodeName().compareTo("RemoteBlastExecutableDirectory") == 0) {
			remoteBlastExecutableDirectory = parent.getFirstChild().getNodeValue();
		}
		// Integer.parseInt throws NumberFormatException for a non-integer value. The exception is
		// not caught here, so it propagates out of parseXmlNode and readProjectFile.
		if (parent.getNodeName().compareTo("NumberOfJobs") == 0) {
			numberOfJobs = Integer.parseInt(parent.getFirstChild().getNodeValue());
		}
		if (parent.getNodeName().compareTo("MaxNumberOfPartsToProcess") == 0) {
			maxPartsToProcess = Integer.parseInt(parent.getFirstChild().getNodeValue());
		}
		if (parent.getNodeName().compareTo("UpdateInterval") == 0) {
			updateInterval = Integer.parseInt(parent.getFirstChild().getNodeValue());
		}
		if (parent.getNodeName().compareTo("HostName") == 0) {
			hostName = parent.getFirstChild().getNodeValue();
		}
		if (parent.getNodeName().compareTo("RemoteResultDirectory") == 0) {
			remoteResultDirectory = parent.getFirstChild().getNodeValue();
		}
		if (parent.getNodeName().compareTo("UserName") == 0) {
			userName = parent.getFirstChild().getNodeValue();
		}
		if (parent.getNodeName().compareTo("Password") == 0) {
			password = parent.getFirstChild().getNodeValue();
		}
		if (parent.getNodeName().compareTo("BlastParameters") == 0) {
			blastParameters = parent.getFirstChild().getNodeValue();
		}
		// A Task element must carry both an index and a name attribute. The name seeds
		// databaseToUse and the protein index, e.g. name "abc" gives "abcProtein.index". Child
		// elements are then applied in document order, so a later child overrides what an earlier
		// one set.
		if (parent.getNodeName().compareTo("Task") == 0) {
	  	BlastTask task = new BlastTask();
	 
	  	task.setIndex(parent.getAttributes().getNamedItem("index").getNodeValue());
	  	task.setName(parent.getAttributes().getNamedItem("name").getNodeValue());
		  task.setDatabaseToUse(parent.getAttributes().getNamedItem("name").getNodeValue());
	  	task.setProteinIndex(task.getName() + "Protein.index");

	  	NodeList nl = parent.getChildNodes();
	  	for (int i = 0; i < nl.getLength(); i++) {
	  		Node n = nl.item(i);
	  		if (n.getNodeName().compareTo("DatabaseType") == 0) {
	  			task.setDatabaseType(n.getFirstChild().getNodeValue());
	  		}
	  		if (n.getNodeName().compareTo("ProteinIndex") == 0) {
	  			task.setProteinIndex(n.getFirstChild().getNodeValue());
	  		}
	  		if (n.getNodeName().compareTo("ProteinFile") == 0) {
	  			task.setProteinFile(n.getFirstChild().getNodeValue());
	  		}
	  		if (n.getNodeName().compareTo("BlastType") == 0) {
	  			task.setBlastType(n.getFirstChild().getNodeValue());
	  		}
	  		if (n.getNodeName().compareTo("BlastParameters") == 0) {
	  			task.setBlastParameters(n.getFirstChild().getNodeValue());
	  		}
	  		// Resets both protein fields from this value. With proteinFilesDirectory "/p" and
	  		// value "abc", the results are "abcProtein.index" and "/p/abc/abc.faa". A ProteinIndex
	  		// or ProteinFile child placed after this element replaces them again.
	  		if (n.getNodeName().compareTo("DatabaseToUse") == 0) {
	  			task.setDatabaseToUse(n.getFirstChild().getNodeValue());
	  			task.setProteinIndex(task.getDatabaseToUse() + "Protein.index");
	  			// proteinFilesDirectory is read at the moment the Task is parsed.
	  			// ProteinFilesDirectory must therefore come before the Task elements in the file,
	  			// or the path begins with "null".
	  			task.setProteinFile(proteinFilesDirectory
	  					+ "/" + task.getDatabaseToUse() + "/" + task.getDatabaseToUse() + ".faa");
	  		}
				if (n.getNodeName().compareTo("Organism") == 0) {
					task.setOrganism(n.getFirstChild().getNodeValue());
				}
	  	}
	  	// Without a ProteinFile or DatabaseToUse child, the file falls back to the task name, e.g.
	  	// "/p/abc/abc.faa".
	  	if (task.getProteinFile() == null) {
	  		task.setProteinFile(proteinFilesDirectory
	  				+ "/" + task.getName() + "/" + task.getName() + ".faa");
	  	}
	  	// Stored under the index attribute's string. getTasks and logTaskSettings only find it if
	  	// the indexes run consecutively from "0".
	  	tasks.put(task.getIndex(), task);
		}
	}

	public String getBlastParameters() {
		return blastParameters;
	}

	public void setBlastParameters(String blastParameters) {
		this.blastParameters = blastParameters;
	}

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public String getIndexingDirectory() {
		return indexingDirectory;
	}

	public void setIndexingDirectory(String indexingDirectory) {
		this.indexingDirectory = indexingDirectory;
	}

	public String getInputDirectory() {
		return inputDirectory;
	}

	public void setInputDirectory(String inputDirectory) {
		this.inputDirectory = inputDirectory;
	}

	public String[] getInputFiles() {
		return inputFiles;
	}

	public void setInputFiles(String[] inputFiles) {
		this.inputFiles = inputFiles;
	}

	public String getJobStorageFile() {
		return jobStorageFile;
	}

	public void setJobStorageFile(String jobStorageFile) {
		this.jobStorageFile = jobStorageFile;
	}

	public int getMaxPartsToProcess() {
		return maxPartsToProcess;
	}

	public void setMaxPartsToProcess(int maxPartsToProcess) {
		this.maxPartsToProcess = maxPartsToProcess;
	}

	public String getFileName() {
		return fileName;
	}
	
	/**
	 * Cuts the name at its first dot, so "run.v2.xml" gives "run" and a name without a dot is
	 * returned whole. fileName must already be set by readProjectFile or setFileName.
	 */
	public String getProjectName() {
		int extensionStart = fileName.indexOf(".");
		if (extensionStart < 0) {
			return fileName;
		}
		return fileName.substring(0, extensionStart);
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getOutputDirectory() {
		return outputDirectory;
	}

	public void setOutputDirectory(String outputDirectory) {
		this.outputDirectory = outputDirectory;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * Valid indexes are 0 and 1 only; the array always has two slots.
	 */
	public String getQuerySequencesFastaParser(int i) {
		return querySequencesFastaParsers[i];
	}

	public void setQuerySequencesFastaParser(String string, int i) {
		this.querySequencesFastaParsers[i] = string;
	}

	public String getQuerySequencesIndex() {
		return querySequencesIndex;
	}

	public void setQuerySequencesIndex(String querySequencesIndex) {
		this.querySequencesIndex = querySequencesIndex;
	}

	public String getRemoteBlastDatabaseDirectory() {
		return remoteBlastDatabaseDirectory;
	}

	public void setRemoteBlastDatabaseDirectory(String remoteBlastDatabaseDirectory) {
		this.remoteBlastDatabaseDirectory = remoteBlastDatabaseDirectory;
	}

	public String getRemoteBlastExecutableDirectory() {
		return remoteBlastExecutableDirectory;
	}

	public void setRemoteBlastExecutableDirectory(
			String remoteBlastExecutableDirectory) {
		this.remoteBlastExecutableDirectory = remoteBlastExecutableDirectory;
	}

	public String getRemoteInputDirectory() {
		return remoteInputDirectory;
	}

	public void setRemoteInputDirectory(String remoteInputDirectory) {
		this.remoteInputDirectory = remoteInputDirectory;
	}

	public String getRemoteResultDirectory() {
		return remoteResultDirectory;
	}

	public void setRemoteResultDirectory(String remoteResultDirectory) {
		this.remoteResultDirectory = remoteResultDirectory;
	}

	public int getNumberOfJobs() {
		return numberOfJobs;
	}

	public void setNumberOfJobs(int numberOfJobs) {
		this.numberOfJobs = numberOfJobs;
	}

	public int getUpdateInterval() {
		return updateInterval;
	}

	public void setUpdateInterval(int updateInterval) {
		this.updateInterval = updateInterval;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
	
	/**
	 * For TYPE_FIND_PROTEINS this returns the project file name. For orthologs it returns the name
	 * of the task stored under jobIndex, e.g. 1 gives "B-A". Every other type falls back to
	 * outputFile, which for GO mapping is the derived name and for partitioning stays null unless
	 * setOutputFile was called.
	 */
	public String getTaskName(int jobIndex) {
		switch (taskType) {
    case TYPE_FIND_PROTEINS :
      return outputFile;
    case TYPE_FIND_ORTHOLOGS :
      BlastTask task = (BlastTask) tasks.get(String.valueOf(jobIndex));
      return task.getName();
    }
		return outputFile;
	}
	
	public String getPartName(int i) {
		return partNames[i];
	}

	public String getOutputFile() {
		return outputFile;
	}

	public void setOutputFile(String outputFile) {
		this.outputFile = outputFile;
	}

	public int getTaskType() {
		return taskType;
	}

	public void setTaskType(int taskType) {
		this.taskType = taskType;
	}
	
	/**
	 * Walks the indexes from "0" upward and stops at the first one missing. The result is ordered
	 * by index and leaves out any task after a gap. A new Vector is built on each call, so
	 * changing it does not touch the map.
	 */
	public Collection getTasks() {
		Vector c = new Vector();
		for (int i=0; true; i++) {
			BlastTask task = (BlastTask) tasks.get(String.valueOf(i));
			if (task == null) {
				break;
			}
			c.add(task);
		}
		return c;
	}
	
	/**
	 * Returns null when no task is stored under that index.
	 */
	public BlastTask getTask(int i) {
		return (BlastTask) tasks.get(String.valueOf(i));
	}

	public String getLogDirectory() {
		return logDirectory;
	}

	public void setLogDirectory(String logDirectory) {
		this.logDirectory = logDirectory;
	}

  public String getInputFile()
  {
    return inputFile;
  }
  
  /**
   * Index 0 or 1, filled from InputFile1 and InputFile2 with the "." expansion applied.
   */
  public String getInputFileAt(int i)
  {
    return inputFiles[i];
  }

  public void setInputFile(String inputFile)
  {
    this.inputFile = inputFile;
  }

  public String getDtdDirectory()
  {
    return dtdDirectory;
  }

  public void setDtdDirectory(String dtdDirectory)
  {
    this.dtdDirectory = dtdDirectory;
  }

  public String getPromoserAnnotationFile(int i)
  {
    return promoserAnnotationFiles[i];
  }

  /**
   * Replaces the whole array. getPromoserAnnotationFile then reads from the new array, so it needs
   * at least as many slots as the indexes later asked for.
   */
  public void setPromoserAnnotationFiles(String[]	promoserAnnotationFiles)
  {
    this.promoserAnnotationFiles = promoserAnnotationFiles;
  }

  /**
   * @return the promoserReportFile
   */
  public String getPromoserReportFile(int i) {
    return promoserReportFiles[i];
  }

  /**
   * @param promoserReportFile the promoserReportFile to set
   */
  public void setPromoserReportFile(int i, String promoserReportFile) {
    this.promoserReportFiles[i] = promoserReportFile;
  }

  /**
   * @return the promoserSequenceFile
   */
  public String getPromoserSequenceFile(int i) {
    return promoserSequenceFiles[i];
  }

  /**
   * @param promoserSequenceFile the promoserSequenceFile to set
   */
  public void setPromoserSequenceFile(int i, String promoserSequenceFile) {
    this.promoserSequenceFiles[i] = promoserSequenceFile;
  }

  /**
   * @return the organismName
   */
  public String getOrganismNameAt(int i) {
    return organismNames[i];
  }
  
  /**
   * @return the organismName
   */
  public String getOrganismName() {
    return organismNames[0];
  }

  /**
   * @param organismName the organismName to set
   */
  public void setOrganismName(int i, String organismName) {
    this.organismNames[i] = organismName;
  }

  public String getGoSequencesFile()
  {
    return this.goSequencesFile;
  }
  public void setGoSequencesFile(String goSequencesFile)
  {
    this.goSequencesFile = goSequencesFile;
  }
  
  public String getMclProgramDirectory()
  {
    return this.mclProgramDirectory;
  }
  
  public void setMclProgramDirectory(String mclProgramDirectory)
  {
    this.mclProgramDirectory = mclProgramDirectory;
  }
  
  public float getMclInflationParameter()
  {
    return this.mclInflationParameter;
  }
  
  /**
   * Replaces the inflation value outright, including any value read from MCLInflationParameter;
   * nothing checks the range.
   */
  public void setMclInflationParameter(float mclInflationParameter)
  {
    this.mclInflationParameter = mclInflationParameter;
  }

	public boolean isVerbose()
	{
		return verbose;
	}

	/**
	 * In this class the flag only changes the log layout used by logTaskSettings.
	 */
	public void setVerbose(boolean verbose)
	{
		this.verbose = verbose;
	}

	/**
	 * Holds the IDMappingFile path after the "." expansion; logTaskSettings does not log it.
	 */
	public String getIdMappingFile()
	{
		return idMappingFile;
	}

	public void setIdMappingFile(String idMappingFile)
	{
		this.idMappingFile = idMappingFile;
	}

	/**
	 * Stored as written in the project file. logTaskSettings logs it only for TYPE_FIND_ORTHOLOGS.
	 */
	public String getRemoteJavaDirectory()
	{
		return remoteJavaDirectory;
	}

	public void setRemoteJavaDirectory(String remoteJavaDirectory)
	{
		this.remoteJavaDirectory = remoteJavaDirectory;
	}
}
