package at.ixdavan.genome.charts.tdm;

import java.io.Serializable;

/**
 * A lower-triangular matrix of values in 0..1 with one key per row, as TdmChartPlot draws it.
 */
public class TdmChartDataset implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String[] keys;
	private double[][] values;

	/**
	 * @param keys the row keys, one per element
	 * @param values values[row][col] for col <= row, each in 0..1; row i needs i + 1 values
	 */
	public TdmChartDataset(String[] keys, double[][] values)
	{
		// Both arrays are kept as given, so later changes to them show in the dataset; values
		// needs as many rows as keys.
		this.keys = keys;
		this.values = values;
	}

	/** @return the number of elements (rows) */
	public int DatasetSize()
	{
		return keys.length;
	}

	/**
	 * @param i the element
	 * @return its key
	 */
	public String GetKey(int i)
	{
		return keys[i];
	}

	/**
	 * @param row the row
	 * @param col the column, at most row
	 * @return the value
	 */
	public double GetCertainElement(int row, int col)
	{
		// Row row holds row + 1 values, so a col above row is out of bounds.
		return values[row][col];
	}
}
