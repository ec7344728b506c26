package at.ixdavan.genome.biojava.seq.io.manipulator;

import at.ixdavan.genome.biojava.seq.BioSequence;
import at.ixdavan.genome.biojava.seq.io.BioSequenceOutputStream;

import java.io.FileOutputStream;
import java.io.IOException;

public class BioSequenceTrimmer<T extends BioSequence> implements BioSequenceManipulatorInterface<T> {

	protected char seqTrim = '\u0000';
	protected int nt = 0;
	protected int nnt = 0;
	protected BioSequenceOutputStream<T> trimmerOS;
	protected FileOutputStream logF;
	
	public BioSequenceTrimmer(char seqTrim)
	{
		this.seqTrim = seqTrim;
	}

	public BioSequenceTrimmer(char seqTrim, BioSequenceOutputStream<T> trimmerOS, FileOutputStream logF)
	{
		this.seqTrim = seqTrim;
		this.trimmerOS = trimmerOS;
		this.logF = logF;
	}
		
	public boolean apply(T bioSequence) {

		if(bioSequence != null && bioSequence.getSequence() != null && !bioSequence.getSequence().isEmpty())
		{
			if(bioSequence.wouldBeTrimmed(this.seqTrim))
			{
				this.trace(bioSequence);
				bioSequence.trim(this.seqTrim);
			}
			else
				this.nnt++;
			
			return true;
		}
		else
			return false;
	}

	public void close() throws IOException {
		
		if(this.trimmerOS != null)
			this.trimmerOS.close();
		
		if(this.logF != null)
		{
			String mgs = "Number of trimmed sequences:\t"+this.nt+"\n"+
			"Number of not trimmed sequences:\t"+this.nnt+"\n";

			this.logF.write(mgs.getBytes());
			this.logF.close();
		}
	}
	
	protected void trace(T bioSequence)
	{
		this.nt++;
		
		if(this.trimmerOS != null) {
			try {
				this.trimmerOS.write(bioSequence);
			} catch(IOException e)
			{
				e.printStackTrace();
			}
		}
	}
}
