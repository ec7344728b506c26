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

	/**
	 * Series 0 takes its X from the item index. Other series read X from the superclass data.
	 */
	@Override
	public Number getXValue(int seriesIndex, int itemIndex)
	{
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
	 * Y is never read from the data. Series 0 is fixed at 5000, and any other series returns its
	 * item index, so item 3 plots at Y 3.
	 */
	@Override
	public Number getYValue(int seriesIndex, int itemIndex)
	{
		if (seriesIndex == 0)
		{
			return new Integer(5000);
		}
		else
			return new Integer(itemIndex);
	}

	@Override
	public double getY(int seriesIndex, int itemIndex)
	{
		if (seriesIndex == 0)
		{
			return 5000;
		}
		else
			return (double)itemIndex;
	}
	
	/**
	 * Always two series, whatever data was passed to the constructor.
	 */
	@Override
	public int getSeriesCount()
	{
		return 2;
	}
	
	@Override
	public String getSeriesName(int index)
	{
		return "test";
	}
}
