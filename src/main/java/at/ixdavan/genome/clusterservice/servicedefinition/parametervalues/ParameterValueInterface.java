package at.ixdavan.genome.clusterservice.servicedefinition.parametervalues;

/**
 * A value of a cluster service parameter: an allowed or default value in a service definition,
 * or the value a job gives a parameter.
 */
public interface ParameterValueInterface
{
	/**
	 * @return whether this is the parameter's default value in its service definition
	 */
	public boolean isDefault();

	/**
	 * @param is_default marks this as the parameter's default value
	 */
	public void setDefault(boolean is_default);

	/**
	 * @return the value as text (for a file value, the file's name)
	 */
	public String getParameterValue();

	/**
	 * @param value the value as text (for a file value, the file's name)
	 */
	public void setParameterValue(String value);
}
