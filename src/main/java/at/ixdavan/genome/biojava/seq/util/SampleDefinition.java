/*
 * Describes one sample by a name, a map from group type to group, and a FastaSequence tag. Samples
 * sort and compare by name alone, so compareTo and equals need non-null names. copyFrom shares the
 * tag object with its source.
 */
package at.ixdavan.genome.biojava.seq.util;

import at.ixdavan.genome.biojava.seq.fasta.FastaSequence;

import java.util.HashMap;
import java.util.Map;

public class SampleDefinition
implements Comparable<SampleDefinition>
{
	private String name_;
	private Map<String, String> groups_ = new HashMap<String, String>();
	private FastaSequence tag_;

	public SampleDefinition()
	{
	}

	public SampleDefinition(String name)
	{
		setName(name);
	}

	public SampleDefinition(SampleDefinition copyme)
	{
		this.copyFrom(copyme);
	}

	public void copyFrom(SampleDefinition copyme)
	{
		setName(copyme.getName());
		// The map is copied, not shared, so groups added to either object afterwards appear
		// only in that object.
		setGroups(new HashMap<String, String>(copyme.getGroups()));
		setTag(copyme.getTag());
	}
	
	public String getName()
	{
		return name_;
	}

	public void setName(String name)
	{
		this.name_ = name;
	}

	/**
	 * Returns the live map, so changes made through it change this sample.
	 */
	public Map<String, String> getGroups()
	{
		return groups_;
	}

	public void setGroups(Map<String, String> groups)
	{
		groups_ = groups;
	}

	/**
	 * Adding a second group under the same grouptype replaces the first.
	 */
	public void addGroup(String grouptype, String group)
	{
		groups_.put(grouptype, group);
	}

	@Override
	public String toString()
	{
		return this.getName();
	}

	public boolean equals(SampleDefinition eq)
	{
		return this.getName().equals(eq.getName());
	}

	public FastaSequence getTag()
	{
		return tag_;
	}

	public void setTag(FastaSequence tag)
	{
		this.tag_ = tag;
	}

	/**
	 * Orders names by String.compareTo, character by character, so "S10" sorts before "S2" because
	 * '1' is less than '2'.
	 */
	public int compareTo(SampleDefinition o)
	{
		return this.getName().compareTo(o.getName());
	}
}
