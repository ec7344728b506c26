/*
 * Cuts each FASTQ read longer than seqLen down to its first seqLen bases and quality characters.
 * Trimmed reads are counted in nt and untouched ones in nnt, and both counts are written to the
 * log on close.
 */
package at.ixdavan.genome.biojava.seq.fastq.manipulator;

import at.ixdavan.genome.biojava.seq.fastq.FastqSequence;
import at.ixdavan.genome.biojava.seq.io.BioSequenceOutputStream;
import at.ixdavan.genome.biojava.seq.io.manipulator.BioSequenceManipulatorInterface;

import java.io.FileOutputStream;
import java.io.IOException;

public class FastqLengthTrimmer implements BioSequenceManipulatorInterface<FastqSequence> {

	protected int seqLen;
	protected int nt      = 0;
	protected int nnt     = 0;
	protected BioSequenceOutputStream<FastqSequence> trimmerOS;
	protected FileOutputStream logF = null;
	
	public FastqLengthTrimmer(int seqLen){
		this.seqLen = seqLen;
	}
	
	public FastqLengthTrimmer(int seqLen, BioSequenceOutputStream<FastqSequence> trimmerOS, FileOutputStream logF){
		this.seqLen    = seqLen;
		this.trimmerOS = trimmerOS;
		this.logF      = logF;
	}
	
	@Override
	public boolean apply(FastqSequence bioSequence) {
		// Null or empty reads are rejected and counted in neither nt nor nnt.
		if(bioSequence == null || bioSequence.getSequence() == null || bioSequence.getSequence().isEmpty())
			return false;
		if(bioSequence.getSequence().length() > seqLen){
			// trace runs before the cut, so trimmerOS receives the read while it still has its
			// full length.
			trace(bioSequence);
			bioSequence.setSequence(bioSequence.getSequence().substring(0, seqLen));
			// The quality string must be at least seqLen long here: with seqLen 36, a 50-base read
			// keeps positions 0 to 35 of both strings.
			bioSequence.setQualityString(bioSequence.getQualityString().substring(0, seqLen));
		}else
			nnt++;
		return true;
	}

	@Override
	public void close() throws IOException {
		if(trimmerOS != null)
			trimmerOS.close();
		if(logF != null){
			StringBuilder sb = new StringBuilder();
			sb.append("Number of trimmed sequences:\t").append(this.nt).append("\n");
			sb.append("Number of not trimmed sequences:\t").append(this.nnt).append("\n");
			String mgs = sb.toString();
			this.logF.write(mgs.getBytes());
			logF.close();
		}
	}

	protected void trace(FastqSequence bioSequence){
		this.nt++;
		if(trimmerOS != null){
			try {
				trimmerOS.write(bioSequence);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
}
