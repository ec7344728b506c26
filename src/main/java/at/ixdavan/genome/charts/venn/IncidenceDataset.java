package at.ixdavan.genome.charts.venn;

import java.io.Serializable;

/**
 * The sizes of the regions of a Venn diagram of two or three sets. The counts are given in
 * bitmask order of the sets a region lies in: for sets A, B, C that is A only, B only, A and B,
 * C only, A and C, B and C, all three (three counts for two sets).
 */
public class IncidenceDataset implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String[] groupNames;
	private Integer[] counts;

	/**
	 * @param groupNames the names of the sets
	 * @param counts 2^n - 1 region counts for n sets, in bitmask order
	 */
	public IncidenceDataset(String[] groupNames, Integer[] counts)
	{
		this.groupNames = groupNames;
		this.counts = counts;
	}

	/** @return the number of sets */
	public int getGroupCount()
	{
		return groupNames.length;
	}

	/**
	 * @param i the set
	 * @return its name
	 */
	public String getGroupName(int i)
	{
		return groupNames[i];
	}

	/**
	 * @param mask the sets a region lies in, bit i for set i
	 * @return the count of that region
	 */
	public int getCount(int mask)
	{
		// Mask 0, lying in no set, has no count, hence mask - 1: A and C is 0b101 = 5, which is
		// counts[4]. Mask 0 would index -1.
		return counts[mask - 1].intValue();
	}
}
