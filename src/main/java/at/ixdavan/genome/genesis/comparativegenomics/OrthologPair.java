/*
 * Holds two sequence IDs, a score for each and a list of BLAST hit pairs per side, all indexed by
 * position 0 or 1, plus a selection flag. Pairs are ordered by the mean of their two scores,
 * through both compare and compareTo.
 */
package at.ixdavan.genome.genesis.comparativegenomics;

import at.ixdavan.genome.genesis.blast.BlastHitIDPair;

import java.util.Comparator;
import java.util.Vector;

public class OrthologPair implements Comparator
{
	private String[] ids;
	private double[] scores;
	private Vector[] hits;
	private boolean selected = false;
	
	/**
	 * Leaves ids, scores and hits null, so every accessor throws NullPointerException on such an
	 * instance.
	 */
	public OrthologPair()
	{
		
	}
	
	public OrthologPair(String id0, String id1, double score0, double score1)
	{
		this.ids = new String[2];
		this.scores = new double[2];
		this.hits = new Vector[2];
		
		ids[0] = id0;
		ids[1] = id1;
		scores[0] = score0;
		scores[1] = score1;
		hits[0] = new Vector();
		hits[1] = new Vector();
	}
	
	public String getId(int pos)
	{
		return ids[pos];
	}
	
	public void setId(int pos, String id)
	{
		this.ids[pos] = id;
	}
	
	public double getScore(int pos)
	{
		return scores[pos];
	}
	
	public void setScore(int pos, double score)
	{		
		this.scores[pos] = score;
	}
	
	public double getMeanScore()
	{
		// For example, scores 80 and 120 give a mean of 100.
		return (getScore(0) + getScore(1))/2;
	}
	
	public int compareTo(Object comparedObject)
	{
		double compared = ((OrthologPair)comparedObject).getMeanScore();

		// Ascending by mean score, so the pair with the lower mean sorts first.
		return Double.compare(this.getMeanScore(), compared);
	}
	
	public int compare(Object object1, Object object2)
	{	
		double val1 = ((OrthologPair)object1).getMeanScore();
		double val2 = ((OrthologPair)object2).getMeanScore();
		
		return Double.compare(val1, val2);
	}
	
	@Override
	public boolean equals(Object compareObj)
	{		

		// Equality is identity only: two pairs with the same IDs and scores are not equal.
		return (compareObj == this);
	}
	
	public void addHit(int pos, BlastHitIDPair hit)
	{
		hits[pos].add(hit);
	}
	
	public int getHitCount(int pos)
	{
		return hits[pos].size();
	}
	
	public BlastHitIDPair getHit(int pos, int index)
	{
		return (BlastHitIDPair)hits[pos].get(index);
	}

	public boolean isSelected()
	{
		return selected;
	}

	public void setSelected(boolean selected)
	{
		this.selected = selected;
	}
}
