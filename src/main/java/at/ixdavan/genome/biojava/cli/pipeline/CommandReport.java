package at.ixdavan.genome.biojava.cli.pipeline;

/**
 * Report of one run of a pipeline command.
 */
public class CommandReport
{
	/**
	 * Stays null until a command sets it.
	 */
	private String processing_units_description_ = null;

	/**
	 * Names what the command processes, such as "Sequences".
	 */
	public void setProcessingUnitsDescription(String description)
	{
		processing_units_description_ = description;
	}
}
