/*
 * Trims a FASTQ read by base character and encoded quality character together, using bounds from
 * StringUtils.trim, and records each read as trimmed or not.
 */
package at.ixdavan.genome.biojava.seq.fastq.manipulator;

import at.ixdavan.genome.biojava.seq.fastq.FastqSequence;
import at.ixdavan.genome.biojava.seq.io.BioSequenceOutputStream;
import at.ixdavan.genome.biojava.seq.io.manipulator.BioSequenceTrimmer;
import at.ixdavan.genome.util.StringUtils;

import java.io.FileOutputStream;

public class FastqTrimmer extends BioSequenceTrimmer<FastqSequence> {

	private char qualTrim;
	
	public FastqTrimmer(char seqTrim, int qualTrim) {
		super(seqTrim);
		// As in the quality filter, the Phred value is stored encoded by adding
		// FastqSequence.SANGER_OFFSET.
		this.qualTrim = (char)(qualTrim+FastqSequence.SANGER_OFFSET);
	}
	
	public FastqTrimmer(char seqTrim, int qualTrim, BioSequenceOutputStream<FastqSequence> trimmerOS, FileOutputStream logF) {
		super(seqTrim, trimmerOS, logF);
		this.qualTrim = (char)(qualTrim+FastqSequence.SANGER_OFFSET);
	}

	@Override
	public boolean apply(FastqSequence bioSequence) {
		if(bioSequence == null)
			return false;
		String seq  = bioSequence.getSequence(), qual = bioSequence.getQualityString(); 
		// Reads whose base and quality strings are null or differ in length are rejected
		// untouched.
		if(seq != null && qual != null && seq.length() == qual.length()){
			if(seq.isEmpty()){
				this.nnt++;
			}else{
				int[] trim = StringUtils.trim(seq, qual, this.seqTrim, this.qualTrim);
				// The result is read as start and end positions; bounds of 0 and the full length
				// mean there is nothing to remove.
				if(trim[0]==0 && trim[1]==qual.length())
					this.nnt++;
				else{
					trace(bioSequence);
					bioSequence.trim(trim);		
				}
			}
			return true;
		}else
			return false;
	}
}
