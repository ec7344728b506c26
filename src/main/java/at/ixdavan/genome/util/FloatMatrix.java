package at.ixdavan.genome.util;

/**
 * A two-dimensional matrix of float values, stored row by row.
 */
public class FloatMatrix
{
	/** The values, indexed [row][column]. */
	public float[][] values;

	/**
	 * Wraps the given array without copying it.
	 *
	 * @param values the values, indexed [row][column]
	 */
	public FloatMatrix(float[][] values)
	{
		this.values = values;
	}

	/**
	 * Creates a matrix filled with zeros.
	 *
	 * @param rows number of rows
	 * @param columns number of columns
	 */
	public FloatMatrix(int rows, int columns)
	{
		this(new float[rows][columns]);
	}

	/**
	 * @return the number of rows
	 */
	public int getRowDimension()
	{
		return values.length;
	}

	/**
	 * @return the number of columns
	 */
	public int getColumnDimension()
	{
		// An empty matrix has 0 columns; otherwise all rows are taken to be as long as the first.
		return values.length == 0 ? 0 : values[0].length;
	}

	/**
	 * @param row the row
	 * @param column the column
	 * @return the value at row, column
	 */
	public float get(int row, int column)
	{
		return values[row][column];
	}

	/**
	 * @param row the row
	 * @param column the column
	 * @param value the new value at row, column
	 */
	public void set(int row, int column, float value)
	{
		values[row][column] = value;
	}

	/**
	 * Inverts this square matrix by Gauss-Jordan elimination with partial pivoting, computed in
	 * double precision. A singular matrix gives infinite or NaN entries.
	 *
	 * @return the inverse as a new matrix
	 */
	public FloatMatrix inverse()
	{
		int n = getRowDimension();
		// Augmented [A | I], 2n wide; once the left half becomes I, the right half holds the
		// inverse.
		double[][] a = new double[n][2 * n];
		for (int i = 0; i < n; i++)
		{
			for (int j = 0; j < n; j++)
				a[i][j] = values[i][j];
			a[i][n + i] = 1.0;
		}
		for (int col = 0; col < n; col++)
		{
			// Choosing the largest absolute value in the column as pivot limits rounding error.
			int pivot = col;
			for (int i = col + 1; i < n; i++)
			{
				if (Math.abs(a[i][col]) > Math.abs(a[pivot][col]))
					pivot = i;
			}
			double[] tmp = a[col];
			a[col] = a[pivot];
			a[pivot] = tmp;
			double p = a[col][col];
			for (int j = 0; j < 2 * n; j++)
				a[col][j] /= p;
			for (int i = 0; i < n; i++)
			{
				double factor = a[i][col];
				// The pivot row itself and rows already 0 in this column are left unchanged.
				if (i != col && factor != 0.0)
				{
					for (int j = 0; j < 2 * n; j++)
						a[i][j] -= factor * a[col][j];
				}
			}
		}
		// Values are narrowed back to float; [[2,0],[0,4]] gives [[0.5,0],[0,0.25]].
		FloatMatrix inverse = new FloatMatrix(n, n);
		for (int i = 0; i < n; i++)
		{
			for (int j = 0; j < n; j++)
				inverse.values[i][j] = (float) a[i][n + j];
		}
		return inverse;
	}
}
