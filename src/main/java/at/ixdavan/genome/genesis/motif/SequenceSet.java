package at.ixdavan.genome.genesis.motif;

import at.ixdavan.genome.genesis.cluster.ExpressionMatrix;

import java.util.Vector;

public class SequenceSet
{
	public Vector sequences;
	public String name;
	public int sequenceCount;
	public int[] letterCounts;
	public double[] letterFrequencies;
	public int maxLength; 
	public int totalLength;
	public int totalCount;
	public Alphabet alphabet;
	public boolean dirty;

	// Construct a sequence set from the sequences held by the rows of an
	// expression matrix.
	//-------------------------------------------------------------------------
	public SequenceSet(ExpressionMatrix matrix, Alphabet alpha)
	{
		name = "noName";

		this.alphabet = alpha;
		
		sequenceCount = matrix.getRowCount();

		// Allocate space for the sequences and allocate and intialize
		// vector of letter counts.
		// ----------------------------------------------------------
		sequences = new Vector(matrix.getRowCount());
		// Residue codes index this array directly. The slot at index alpha.size is counted into
		// totalLength, but the frequency and information loops skip it.
		letterCounts = new int[alpha.size+1];

		// Read sequences into memory.
		// --------------------------------
		totalLength = 0;
		maxLength = 0;

		for(int i = 0; i < sequenceCount; i++) {

			Sequence sequence = new Sequence(i, alpha, matrix.getSequence(i));

			if(sequence.length > maxLength) { maxLength = sequence.length; }

			sequences.add(sequence);
		
			// Update counts of letters.
			for(int p = 0; p < sequence.length; p++) { letterCounts[sequence.residues[p]]++; }

			totalLength += sequence.length;
		}

		// Get letter counts and frequencies.
		// ----------------------------------
		letterFrequencies = null;
		
		updateFrequencies();
		
		dirty = false;
	}

	// Return information content ( bits )
	//--------------------------------------
	public double informationContent()
	{
		double bits = 0.0;
		for(int i = 0; i < alphabet.size; i++)
			if(letterCounts[i] > 0)
				bits += letterCounts[i] * Math.log(letterFrequencies[i]);

		// 1.4427 is about 1/ln 2, so this converts natural logs to bits. Each term is count *
		// log(freq) with freq at most 1, so the result is zero or negative. For example, 8
		// residues spread evenly over 4 letters give 8 * ln(0.25) * 1.4427 = -16.
		double IC = 1.4427 * bits;

		return IC;
	}

	public void updateFrequencies()
	{
		// The array is allocated only on the first call and refilled after that. A totalLength of
		// zero gives NaN frequencies.
		if(letterFrequencies == null)
			letterFrequencies = new double[alphabet.size];

		for(int i = 0; i < alphabet.size; i++)
			letterFrequencies[i] = (double) letterCounts[i] / (double) totalLength;
	}	
}
