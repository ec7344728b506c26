/*
 * Adapts GenesisXYDataset to a single series in which series 0 uses the item index as X and the
 * stored value as Y. Any other series index gets the reverse: a delegated X and the item index as
 * Y. The series count is fixed at one.
 */
package at.ixdavan.genome.genesis.comparativegenomics;

import at.ixdavan.genome.util.swing.GenesisXYDataset;

import java.util.Vector;

public class PromoterGenesisXYDataset extends GenesisXYDataset
{
	public PromoterGenesisXYDataset(Vector amblins)
	{
		super(amblins);
	}
	
	public PromoterGenesisXYDataset(float[] amblins)
	{
		super(amblins);
	}
	
	@Override
	public int getItemCount(int itemIndex)
	{
		return super.getItemCount(itemIndex);
	}

	@Override
	public Number getXValue(int seriesIndex, int itemIndex)
	{
		// For example, item 5 of series 0 plots at x = 5, whatever X the base dataset holds.
		if (seriesIndex == 0)
			return new Integer(itemIndex);
		else
			return super.getXValue(seriesIndex, itemIndex);
	}

	@Override
	public double getX(int seriesIndex, int itemIndex)
	{
		if (seriesIndex == 0)
			return itemIndex;
		else
			return super.getX(seriesIndex, itemIndex);
	}

	/**
	 * Series 0 takes its Y from the data.
	 */
	@Override
	public Number getYValue(int seriesIndex, int itemIndex)
	{
		if (seriesIndex == 0)
		{
			return super.getYValue(seriesIndex, itemIndex);
		}
		else
			return new Integer(itemIndex);
	}

	@Override
	public double getY(int seriesIndex, int itemIndex)
	{
		if (seriesIndex == 0)
		{
			return super.getY(seriesIndex, itemIndex);
		}
		else
			return (double)itemIndex;
	}
	
	/**
	 * One series, the data.
	 */
	@Override
	public int getSeriesCount()
	{
		// Reporting one series means chart code asks only for series 0, so the other-series
		// branches matter only to direct callers.
		return 1;
	}
	
	@Override
	public String getSeriesName(int index)
	{
		return "test";
	}
}
