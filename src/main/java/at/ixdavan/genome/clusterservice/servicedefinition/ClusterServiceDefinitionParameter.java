/*
 * Describes one parameter of a service definition: its name, position, switch, mandatory and
 * user-definable flags, and the allowed values read for it. Allowed values are added one at a
 * time. The most recently added value stays current, so that its text can be filled in afterwards
 * by setStringValueOfCurrentAllowedValue. The value flagged as default is remembered by its index.
 * Values supplied later go into a separate list through addValue, which can check each value
 * first.
 */
package at.ixdavan.genome.clusterservice.servicedefinition;

import at.ixdavan.genome.clusterservice.servicedefinition.parametervalues.ParameterValueInterface;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Stores all informations about clusterservice parameter
 * 
 *
 */
public class ClusterServiceDefinitionParameter
{

	private String name_ = null;
	
	private int position_ = -1;
	
	private String parameter_switch_ = null;
	
	private boolean mandatory_ = false;
	
	private boolean userdefineable_ = true;
	
	private ArrayList allowed_values_ = null;
	
	/**
	 * Index into allowed_values_ of the value flagged as default, or -1 if none is flagged.
	 */
	private int default_allowed_value_index_ = -1;
	
	/**
	 * Index of the most recently added allowed value. It starts at -1, so the first add makes it 0
	 * and it matches the list index.
	 */
	private int current_allowed_value_index_ = -1;
	
	private ArrayList values_ = null;
	
	public ClusterServiceDefinitionParameter(String name, int position, boolean mandatory, boolean userdefineable){
		this.name_ = name;
		this.position_ = position;
		this.mandatory_ = mandatory;
		this.userdefineable_ = userdefineable;
	}
	
	public void addAllowedValue(ParameterValueInterface value)
	{
		if(allowed_values_ == null) allowed_values_ = new ArrayList();
		allowed_values_.add(value);
		this.current_allowed_value_index_++;
		
		// If several values are flagged as default, the last one added wins.
		if(value.isDefault()) this.default_allowed_value_index_ = this.current_allowed_value_index_; 
	}
	
	
	public void setStringValueOfCurrentAllowedValue(String value)
	{
		// Requires at least one prior addAllowedValue. Any exception from setParameterValue is
		// printed and swallowed, so the parse continues.
		ParameterValueInterface current_allowedvalue = (ParameterValueInterface)allowed_values_.get(this.current_allowed_value_index_);
		
		try{
			current_allowedvalue.setParameterValue(value);
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Returns the items marked as default from all allowed values, returns null if not set
	 * 
	 * @return
	 */
	public ParameterValueInterface getDefaultAllowedValue()
	{
		if(this.default_allowed_value_index_ >= 0){
			return (ParameterValueInterface)allowed_values_.get(this.default_allowed_value_index_);
		}
		return null;
	}
	
	
	/**
	 * Returns an ArrayList of all allowed values for this parameter
	 * 
	 * @return
	 */
	public ArrayList getAllowedValues()
	{
		return allowed_values_;
	}
	
	
	public void addValue(Object value, boolean validate) throws ValueValidationException
	{
		// The check runs only when validate is true. A rejected value throws before being stored,
		// so it never enters values_.
		if((validate == true) && (this.validateValue(value) == false)){
			throw new ValueValidationException("Invalid value set for parameter " + name_);
		}
		
		// The list is created on the first value, so getters see no value list until then.
		if(this.values_ == null) this.values_ = new ArrayList();
		this.values_.add(value);
	}
	
	
	public boolean validateValue(Object value)
	{
		//TODO implement validation
		return true;
	}
	
	public boolean isMandatory()
	{
		return mandatory_;
	}
	
	public void setMandatory(boolean mandatory)
	{
		this.mandatory_ = mandatory;
	}
	
	public String getParameterSwitch()
	{
		return parameter_switch_;
	}
	
	public void setParameterSwitch(String parameter_switch)
	{
		// Null clears the switch. Empty or whitespace-only text is ignored and keeps the previous
		// switch, e.g. "  " leaves it unchanged, while "-f" is stored as given.
		if(parameter_switch == null){
			parameter_switch_ = null;
			return;
		}
		if(parameter_switch.trim().compareTo("") != 0){
			parameter_switch_ = parameter_switch;
		}
		
		
	}
	
	public String getName()
	{
		return name_;
	}
	
	public int getPosition()
	{
		return position_;
	}
	
	public String toString()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("\t\tParameter: " + name_ + "\tSwitch: " + parameter_switch_ + "\tPosition: " + position_ + "\tUserdefineable: " + userdefineable_ + "\n"); 
		
		ArrayList values = this.getAllowedValues();
		// The list stays null until the first allowed value is added, so a parameter without
		// allowed values prints only its header line.
		if(values != null){
			Iterator value_iterator = values.iterator();
			while(value_iterator.hasNext()){
				ParameterValueInterface parameter_value = (ParameterValueInterface)value_iterator.next();
				
				buffer.append("\t\t\t\tAllowed Value: " + parameter_value.toString() + "\n");
			}
		}
		
		
		
		return buffer.toString();
	}
	
	public boolean isUserdefineable()
	{
		return this.userdefineable_;
	}
	
	public void setUserdefineable(boolean userdefineable)
	{
		this.userdefineable_ = userdefineable;
	}

	
	
}
