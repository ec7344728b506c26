package at.ixdavan.genome.clusterservice.servicedefinition.parametervalues;

import java.io.Serializable;

/**
 * A parameter value that is passed to the service's program literally.
 */
public class StringParameterValue implements ParameterValueInterface, Serializable
{
	private static final long serialVersionUID = 1L;

	private String value_ = null;

	private boolean default_ = false;

	/**
	 * @param value the literal value
	 */
	public StringParameterValue(String value)
	{
		// Null is kept as is and prints as "null" in toString.
		value_ = value;
	}

	public boolean isDefault()
	{
		return default_;
	}

	public void setDefault(boolean is_default)
	{
		default_ = is_default;
	}

	public String getParameterValue()
	{
		return value_;
	}

	public void setParameterValue(String value)
	{
		value_ = value;
	}

	public String toString()
	{
		// For example, value "10" marked as default prints "10 (default)".
		return value_ + (default_ ? " (default)" : "");
	}
}
