/*
 * SAX handler that turns a cluster service definition XML document into a list of
 * ClusterServiceDefinition objects. It works as a state machine: each SAX callback looks up the
 * state object registered under the current state key and forwards the event together with this
 * handler. setStatus and the add/finalize methods are the public hooks for switching state and
 * building the model. Cursors kept here tie the calls together: the index of the service being
 * built, the index of its parameter, the names of the current input and result files, and the
 * buffered parameter-value text. Calls must therefore come in document order, with addNewService
 * before anything else for that service and a parameter added before its values. After parsing,
 * getServiceDefinitions returns the result.
 */
package at.ixdavan.genome.clusterservice.servicedefinition;

import at.ixdavan.genome.clusterservice.servicedefinition.exception.ClusterServiceDefinitionParseException;
import at.ixdavan.genome.clusterservice.servicedefinition.files.ClusterServiceInputFile;
import at.ixdavan.genome.clusterservice.servicedefinition.files.ClusterServiceResultFile;
import at.ixdavan.genome.clusterservice.servicedefinition.parametervalues.ParameterValueInterface;
import at.ixdavan.genome.clusterservice.servicedefinition.status.ClusterServiceDefinitionState;
import at.ixdavan.genome.clusterservice.servicedefinition.status.ClusterServiceDefinitionStatusInterface;
import at.ixdavan.genome.clusterservice.servicedefinition.status.ClusterServiceState;
import at.ixdavan.genome.clusterservice.servicedefinition.status.DescriptionState;
import at.ixdavan.genome.clusterservice.servicedefinition.status.EndState;
import at.ixdavan.genome.clusterservice.servicedefinition.status.InputFileListState;
import at.ixdavan.genome.clusterservice.servicedefinition.status.InputFileState;
import at.ixdavan.genome.clusterservice.servicedefinition.status.ParameterListState;
import at.ixdavan.genome.clusterservice.servicedefinition.status.ParameterState;
import at.ixdavan.genome.clusterservice.servicedefinition.status.ParameterValueState;
import at.ixdavan.genome.clusterservice.servicedefinition.status.ResultFileListState;
import at.ixdavan.genome.clusterservice.servicedefinition.status.ResultFileState;
import at.ixdavan.genome.clusterservice.servicedefinition.status.StartState;

import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class ClusterServiceDefinitionHandler extends DefaultHandler
{
	
	/**
	 * The start state at the begin of the Parsing process
	 */
	public static String START_STATE = "start_state";

	/**
	 * The end state
	 */
	public static String END_STATE = "end_state";

	/**
	 * Marks the state of mother xml-node
	 */
	public static String CLUSTERSERVICEDEFINITION_STATE = "clusterservicedefinition_state";

	/**
	 * Marks the clusterservice state of the xml file
	 */
	public static String CLUSTERSERVICE_STATE = "clusterservice_state";

	/**
	 * Marks the parameterlist state of the xml file
	 */
	public static String PARAMETERLIST_STATE = "parameterlist_state";

	/**
	 * Marks the state parameter of the xml file
	 */
	public static String PARAMETER_STATE = "parameter_state";

	/**
	 * Marks the state parametervalue of the xml file
	 */
	public static String PARAMETERVALUE_STATE = "parametervalue_state";
	
	/**
	 * Marks the state description of the xml file
	 */
	public static String DESCRIPTION_STATE = "description_state";
	
	
	/**
	 * Marks the state resultfilelist of the xml file
	 */
	public static String RESULTFILELIST_STATE = "resultfilelist_state";
	
	/**
	 * Marks the state resultfile of the xml file
	 */
	public static String RESULTFILE_STATE = "resultfile_state";
	

	/**
	 * Marks the state inputfilelist of the xml file
	 */
	public static String INPUTFILELIST_STATE = "inputfilelist_state";
	
	/**
	 * Marks the state inputfile of the xml file
	 */
	public static String INPUTFILE_STATE = "inputfile_state";
	
	/**
	 * Marks the undefined state of the xml file
	 */
	public static String UNDEFINED_STATE = "undefined_state";
	
	/**
	 * One entry per service, indexed by current_service_ and filled by addNewService.
	 */
	private ArrayList service_definitions_ = null;
	
	/**
	 * Key into parse_stati_ of the state that receives the next SAX event; it starts at
	 * START_STATE.
	 */
	private String current_status_ = null;
	
	/** all possible stati */
	private HashMap parse_stati_ = null;
	
	/**
	 * Index of the service being built. It never decreases; only finalizeNewService advances it.
	 */
	private int current_service_ = 0;
	
	/**
	 * Index of the current parameter within the current service. It is reset to 0 for each new
	 * service and advanced by finalizeNewParameter.
	 */
	private int current_parameter_ = 0;
	
	/**
	 * Name of the result file that addPathToCurrentResultfile appends to; set by
	 * addResultfileToCurrentService.
	 */
	private String current_resultfile_name_ = null;
	
	private String current_inputfile_name_ = null;
	
	/**
	 * Text of the current parameter value, gathered across calls until finalizeNewParameterValue
	 * consumes and clears it.
	 */
	private String current_parametervalue_ = null;
	
	public ClusterServiceDefinitionHandler(){
		
		service_definitions_ = new ArrayList();
		parse_stati_ = new HashMap();
		
		// Every state key passed to setStatus must be registered here. With an unknown key, the
		// next callback gets null from the map and fails with NullPointerException.
		parse_stati_.put(ClusterServiceDefinitionHandler.START_STATE, new StartState());
		parse_stati_.put(ClusterServiceDefinitionHandler.END_STATE, new EndState());
		parse_stati_.put(ClusterServiceDefinitionHandler.CLUSTERSERVICEDEFINITION_STATE, new ClusterServiceDefinitionState());
		parse_stati_.put(ClusterServiceDefinitionHandler.CLUSTERSERVICE_STATE, new ClusterServiceState());
		parse_stati_.put(ClusterServiceDefinitionHandler.PARAMETERLIST_STATE, new ParameterListState());
		parse_stati_.put(ClusterServiceDefinitionHandler.PARAMETER_STATE, new ParameterState());
		parse_stati_.put(ClusterServiceDefinitionHandler.PARAMETERVALUE_STATE, new ParameterValueState());
		parse_stati_.put(ClusterServiceDefinitionHandler.DESCRIPTION_STATE, new DescriptionState());
		parse_stati_.put(ClusterServiceDefinitionHandler.RESULTFILELIST_STATE, new ResultFileListState());
		parse_stati_.put(ClusterServiceDefinitionHandler.RESULTFILE_STATE, new ResultFileState());
		parse_stati_.put(ClusterServiceDefinitionHandler.INPUTFILELIST_STATE, new InputFileListState());
		parse_stati_.put(ClusterServiceDefinitionHandler.INPUTFILE_STATE, new InputFileState());
		
		current_status_ = ClusterServiceDefinitionHandler.START_STATE;
		
		
		
		
	}
	
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
	{
		// Delegates to the active state object. If that state switches current_status_, the switch
		// affects only later events.
		ClusterServiceDefinitionStatusInterface status = (ClusterServiceDefinitionStatusInterface)parse_stati_.get(current_status_);
		
		status.startElement(uri, localName, qName, attributes, this);
		
	}
	
	
    public void endElement(String uri, String localName, String qName) throws SAXException
    {
    	ClusterServiceDefinitionStatusInterface status = (ClusterServiceDefinitionStatusInterface)parse_stati_.get(current_status_);
		
		status.endElement(uri, localName, qName, this);
		
    }
    
    public void characters(char[] ch, int start, int length) throws SAXException
    {
    	// SAX may deliver one text node in several chunks, so text helpers such as
    	// addDescriptionToCurrentService and addStringValueToCurrentParameterValue append rather
    	// than overwrite.
    	ClusterServiceDefinitionStatusInterface status = (ClusterServiceDefinitionStatusInterface)parse_stati_.get(current_status_);
		
		status.characters(ch, start, length, this);
		
    }
	
	public ArrayList getServiceDefinitions()
	{
		return service_definitions_;
	}
	
	public void setStatus(String status_id)
	{
		current_status_ = status_id;
	}
	
	public String getCurrentStatus()
	{
		return current_status_;
	}
	
	public void addNewService(ClusterServiceDefinition service)
	{
		// Inserts at the current index. Because finalizeNewService increments the index after each
		// service, services end up in document order, e.g. slots 0, 1, 2. It also resets the
		// parameter cursor for the new service.
		service_definitions_.add(this.current_service_, service);
		this.current_parameter_ = 0;
	}
	
	public void finalizeNewService() throws ClusterServiceDefinitionParseException
	{
		// The effect here is advancing current_service_, so that the next addNewService fills the
		// following slot.
		ClusterServiceDefinition service = (ClusterServiceDefinition)service_definitions_.get(current_service_);
		service_definitions_.set(current_service_, service);
		current_service_++;
	}
	
	
	
	public ClusterServiceDefinition getCurrentService()
	{
		// The index never goes below 0, so this always reaches the get. After finalizeNewService
		// without a following addNewService, the index equals the list size and get throws
		// IndexOutOfBoundsException.
		if(this.current_service_ >= 0){
			return (ClusterServiceDefinition)service_definitions_.get(this.current_service_);
		}
		
		return null;
	}
	
	public void addNewParameterToCurrentService(ClusterServiceDefinitionParameter parameter)
	{
		ClusterServiceDefinition service = (ClusterServiceDefinition)service_definitions_.get(this.current_service_);
		// If the service rejects the parameter because of its position, later calls that use
		// current_parameter_ can reach an index with no parameter behind it.
		service.addParameter(parameter);
		
		service_definitions_.set(this.current_service_, service);
	}
	
	
	public void addDescriptionToCurrentService(String description)
	{
		ClusterServiceDefinition service = (ClusterServiceDefinition)service_definitions_.get(this.current_service_);
		service.addDescritption(description);
		
		service_definitions_.set(this.current_service_, service);
	}
	
	
	public void finalizeNewParameterValue()
	{
		ClusterServiceDefinition service = (ClusterServiceDefinition)service_definitions_.get(this.current_service_);
		// Writes the buffered text into the most recently added allowed value of the current
		// parameter. If no characters were received, null is passed.
		ClusterServiceDefinitionParameter parameter = service.getParameter(this.current_parameter_);
		parameter.setStringValueOfCurrentAllowedValue(this.current_parametervalue_);
		service.setParameter(current_parameter_, parameter);
		
		service_definitions_.set(this.current_service_, service);
		
		// Clearing the buffer makes the next parameter value start from empty text instead of
		// appending to this one.
		this.current_parametervalue_ = null;
	}
	
	public void finalizeNewParameter()
	{
		// Must be called once per closed parameter so that the cursor matches the next parameter's
		// position. For example, after parameters 0 and 1 are closed, the cursor is 2.
		this.current_parameter_++;
	}
	
	
	public void addNewParameterValueToCurrentParameter(ParameterValueInterface value)
	{
		ClusterServiceDefinition service = (ClusterServiceDefinition)service_definitions_.get(this.current_service_);
		ClusterServiceDefinitionParameter parameter = service.getParameter(this.current_parameter_);
		parameter.addAllowedValue(value);
		service.setParameter(this.current_parameter_, parameter);
		
		service_definitions_.set(this.current_service_, service);
	}
	
	public void addStringValueToCurrentParameterValue(String value)
	{
		// The first chunk starts the buffer and later chunks append to it, e.g. "ab" then "c"
		// gives "abc".
		if(current_parametervalue_ == null){
			current_parametervalue_ = new String(value);
		} 		
		else {
			 current_parametervalue_ = current_parametervalue_ + value;
		}
	}
	
	public void addResultfileToCurrentService(ClusterServiceResultFile resultfile)
	{
		ClusterServiceDefinition service = (ClusterServiceDefinition)service_definitions_.get(this.current_service_);
		service.addResultFileDefintion(resultfile);
		// Remembers the name so that following path text goes to this file. A later file with the
		// same name replaces this one in the map.
		this.current_resultfile_name_ = resultfile.getName();
		
		service_definitions_.set(this.current_service_, service);
	}
	
	public void addPathToCurrentResultfile(String value)
	{
		ClusterServiceDefinition service = (ClusterServiceDefinition)service_definitions_.get(this.current_service_);
		
		HashMap outputfiles = service.getResultFileDefinitions();
		// Looks the file up by the remembered name. addResultfileToCurrentService must therefore
		// come first, or the lookup returns null and addToPath throws NullPointerException.
		ClusterServiceResultFile current_outputfile = (ClusterServiceResultFile)outputfiles.get(this.current_resultfile_name_);
		current_outputfile.addToPath(value);
		service.updateResultfile(current_outputfile);
		
		service_definitions_.set(this.current_service_, service);
		
	}
	
	
	public void addInputfileToCurrentService(ClusterServiceInputFile inputfile)
	{
		ClusterServiceDefinition service = (ClusterServiceDefinition)service_definitions_.get(this.current_service_);
		service.addInputFileDefintion(inputfile);
		this.current_inputfile_name_ = inputfile.getName();
		
		service_definitions_.set(this.current_service_, service);
	}
	
	public void addPathToCurrentInputfile(String value)
	{
		ClusterServiceDefinition service = (ClusterServiceDefinition)service_definitions_.get(this.current_service_);
		
		HashMap inputfiles = service.getInputFileDefinitions();
		// Same rule as for result files: addInputfileToCurrentService must run first, or the
		// lookup returns null.
		ClusterServiceInputFile current_inputfile = (ClusterServiceInputFile)inputfiles.get(this.current_inputfile_name_);
		current_inputfile.addToPath(value);
		service.updateInputfile(current_inputfile);
		
		service_definitions_.set(this.current_service_, service);
		
	}
	
	public void error(SAXParseException e) throws SAXException
	{
		// After printing, this defers to DefaultHandler.error, which does nothing, so validation
		// errors are reported but do not stop the parse.
		System.out.println("A DTD-validation ERROR occured: " + e.getMessage());
	
	    super.error(e);
	}
	
	
	
	
}
