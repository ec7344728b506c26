/*
 * Holds the definition of one cluster service: its name, command line, description, queue type,
 * node count and validation flag, plus an ordered parameter list and input and result file
 * definitions keyed by name. Parameters must arrive in position order, because addParameter only
 * accepts a parameter whose position equals the current list size. The getters return the live
 * list and maps, so callers that change them change this definition. toString renders every part
 * for logging.
 */
package at.ixdavan.genome.clusterservice.servicedefinition;

import at.ixdavan.genome.clusterservice.servicedefinition.files.ClusterServiceInputFile;
import at.ixdavan.genome.clusterservice.servicedefinition.files.ClusterServiceResultFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class ClusterServiceDefinition
{
	private String name_ = null;
	
	private String command_ = null;
	
	
	private String description_ = null;
	
	/**
	 * Null means the default queue: getQueuetype maps it to 1 and getQueuetypeAsString to
	 * "default".
	 */
	private String queuetype_ = null;
	
	private boolean validate_ = true;
	
	/** the number of nodes this job should use */
	private int nodes_ = -1;
	
	/** replacement string for the input file */
	public static final String REPLACEMENT_STDINPUT = "##-STD_INPUTFILE-##";
	
	
	/** replacement string for the result file */
	public static final String REPLACEMENT_RESULT = "##-RESULTFILE-##";
	
	/**
	 * Each parameter sits at the index equal to its position attribute, because addParameter only
	 * accepts the next free index.
	 */
	private ArrayList parameter_definitions_ = new ArrayList();
	
	public static String DEFAULT_RESULT_FILELABEL = "default";
	
	/**
	 * Result file definitions keyed by file name; adding another definition with the same name
	 * replaces the stored one.
	 */
	private HashMap resultfiles_ = new HashMap();


	
	public static String DEFAULT_INPUT_FILELABEL = "default";
	
	/**
	 * Input file definitions keyed by file name, with the same replace-on-same-name rule as the
	 * result files.
	 */
	private HashMap inputfiles_ = new HashMap();



	
	public ClusterServiceDefinition(String name)
	{
		this.name_ = name;
		
	}
	
	public String getCommand()
	{
		
		return this.command_;
	}
	
	public void setCommand(String command)
	{
		this.command_ = command;
	}

	public String getName()
	{
		return this.name_;
	}
	
	public int getNodes()
	{
		return nodes_;
	}
	
	public void setNodes(int nodes)
	{
		this.nodes_ = nodes;
	}
	
	public void addParameter(ClusterServiceDefinitionParameter parameter)
	{
		// A parameter is accepted only when its position is the next free index. For example, with
		// two stored parameters only position 2 is accepted; a gap or a repeated position is
		// reported on stderr and the parameter is dropped.
		if(parameter.getPosition() == parameter_definitions_.size()){
			parameter_definitions_.add(parameter.getPosition(), parameter);
		}else {
			System.err.println("ERROR: Invalid Parameter " + parameter.getName() + " in Service " + name_ + " check its position atttribute value " + parameter.getPosition());
		}
	}
	
	public ArrayList getAllParameters()
	{
		return parameter_definitions_;
	}
	
	public ClusterServiceDefinitionParameter getParameter(int parameter_id)
	{
		// Throws IndexOutOfBoundsException for an id outside 0 to size-1.
		return (ClusterServiceDefinitionParameter)parameter_definitions_.get(parameter_id);
	}
	
	public void setParameter(int parameter_id, ClusterServiceDefinitionParameter parameter)
	{
		parameter_definitions_.set(parameter_id, parameter);
	}
	
	
	public String toString()
	{
		StringBuffer buffer = new StringBuffer();
		
		
		// Prints both the queue-type label and its numeric code from getQueuetype.
		buffer.append("ServiceDefinition: " + name_ + " QT: (" + this.getQueuetypeAsString() + ")=(" + this.getQueuetype() + ")\n\t\tCommand: " +command_ + "\tNodes: " + nodes_ + "\n" );
		
		Iterator param_iterator = getAllParameters().iterator();
		
		while(param_iterator.hasNext()){
			ClusterServiceDefinitionParameter parameter = (ClusterServiceDefinitionParameter)param_iterator.next();
			buffer.append("\t" + parameter.toString() + "\n");
		}
		
		
		buffer.append("\t\tInputfiles: \n");
		HashMap inputfiles = this.getInputFileDefinitions();
		// HashMap key order is not defined, so the file lines may appear in any order.
		param_iterator = inputfiles.keySet().iterator();
		while(param_iterator.hasNext()){
			ClusterServiceInputFile inputfile = (ClusterServiceInputFile)inputfiles.get(param_iterator.next());
			buffer.append("\t\t\t" + inputfile.toString() + "\n");
		}
		
		
		buffer.append("\t\tResultfiles: \n");
		HashMap resultfiles = this.getResultFileDefinitions();
		param_iterator = resultfiles.keySet().iterator();
		while(param_iterator.hasNext()){
			ClusterServiceResultFile resultfile = (ClusterServiceResultFile)resultfiles.get(param_iterator.next());
			buffer.append("\t\t\t" + resultfile.toString() + "\n");
		}
		
		
		buffer.append("\n\t\tDescription: ");
		if(this.description_ != null) buffer.append(this.description_);
		buffer.append("\n");
		
		return buffer.toString();
	}
	
	public boolean toValidate()
	{
		return validate_;
	}
	
	public void setValidate(boolean validate)
	{
		this.validate_ = validate;
	}
	
	public String getDescritption()
	{
		return this.description_;
	}
	
	
	public void addDescritption(String description)
	{
		// A null description is ignored. Later calls append to the existing text without a
		// separator, so several text chunks join into one description.
		if(description == null) return;
		if(this.description_ != null){
			this.description_ = this.description_.concat(description);
		}
		else {
			this.description_ = new String(description);
		}
	}
	
	public void addResultFileDefintion(ClusterServiceResultFile result)
	{
		if(result != null){
			resultfiles_.put(result.getName(), result);
		}
	}
	
	public HashMap getResultFileDefinitions()
	{
		return resultfiles_;
	}
	
	public void addInputFileDefintion(ClusterServiceInputFile input)
	{
		if(input != null){
			inputfiles_.put(input.getName(), input);
		}
	}
	
	public HashMap getInputFileDefinitions()
	{
		return inputfiles_;
	}
	
	public void updateResultfile(ClusterServiceResultFile current_resultfile)
	{
		// Re-adding puts the file under its name again, replacing the stored entry.
		this.addResultFileDefintion(current_resultfile);
	}

	public void updateInputfile(ClusterServiceInputFile current_resultfile)
	{
		this.addInputFileDefintion(current_resultfile);
	}
	
	public String getQueuetypeAsString()
	{
		if(this.queuetype_ == null) return "default";
		return this.queuetype_;
	}
	
	public int getQueuetype()
	{
		// Maps the queue name case-insensitively to a numeric code: null gives 1, pbs gives 0, lsf
		// and sge give 2, jms gives 3, and any other name gives -1. For example, "SGE" returns 2.
		if(this.queuetype_ == null)  return 1;
		
		if(this.queuetype_.equalsIgnoreCase("lsf"))  return 2;
		if(this.queuetype_.equalsIgnoreCase("pbs"))  return 0;
		if(this.queuetype_.equalsIgnoreCase("sge"))  return 2;  //sge is handled like lsf
		if(this.queuetype_.equalsIgnoreCase("jms"))  return 3; 
		
		return -1;	
		
	}
	
	public void setQueuetype(String queuetype)
	{
		this.queuetype_ = queuetype;
	}
	
}
