/*
 * Contains only an empty constructor and no test methods.
 */
package at.ixdavan.genome.charts.venn;

public class IncidenceDatasetTest 
{

	
	public IncidenceDatasetTest()
	{
	
	}

}
