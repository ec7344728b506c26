/*
 * Decides whether a FASTQ read passes by counting how often one exact quality character occurs in
 * its quality string, and plugs that per-read test into the paired-end logic of the abstract base
 * filter. The Phred value given to any constructor is turned once into its encoded character by
 * adding FastqSequence.SANGER_OFFSET. Each constructor sets one of two limits: an int gives a
 * fixed maximum count, while a double gives a fraction of the read length and switches
 * usePercentage on.
 */
package at.ixdavan.genome.biojava.seq.fastq.filter;

import at.ixdavan.genome.biojava.seq.fastq.FastqSequence;
import at.ixdavan.genome.biojava.seq.fastq.writer.PEFastqSequenceOutputStream;
import at.ixdavan.genome.util.StringUtils;

import java.io.FileOutputStream;
import java.io.IOException;

public class PEFastqQualityFilter extends PEFastqSequenceAbstractFilter {

	private int maxOccurences           = 0;
	private double maxPercentage = 0.0d;
	/**
	 * Selects which limit getQualityLimit returns; only the double constructors set it to true.
	 */
	private boolean usePercentage      = false;
	
	/**
	 * Encoded quality character; only exact matches are counted, not lower or higher scores.
	 */
	private char quality;
	
	public PEFastqQualityFilter(PEFastqSequenceOutputStream filterOS, boolean traceFilter, int qualVal, int maxOccur) throws IOException {
		this(filterOS, null, traceFilter, qualVal, maxOccur);
	}
	
	public PEFastqQualityFilter(PEFastqSequenceOutputStream filterOS, boolean traceFilter, int qualVal, int maxOccur, PEFILTER_STRINGENCY peStringency) throws IOException {
		this(filterOS, null, traceFilter, qualVal, maxOccur, peStringency);
	}
	
	public PEFastqQualityFilter(PEFastqSequenceOutputStream filterOS, FileOutputStream logStream, boolean traceFilter, int qualVal, int maxOccur) throws IOException {
		super(filterOS, logStream, traceFilter);
		this.quality       = (char)(qualVal+FastqSequence.SANGER_OFFSET);
		this.maxOccurences = maxOccur;
	}
	
	public PEFastqQualityFilter(PEFastqSequenceOutputStream filterOS, FileOutputStream logStream, boolean traceFilter, int qualVal, int maxOccur, PEFILTER_STRINGENCY peStringency) throws IOException {
		super(filterOS, logStream, traceFilter, peStringency);
		this.quality       = (char)(qualVal+FastqSequence.SANGER_OFFSET);
		this.maxOccurences = maxOccur;
	}
	
	/**
	 * With no output stream, tracing is off, so the base constructor does not throw for the null
	 * stream; pair stringency stays ENFORCE_BOTH_PAIRS.
	 */
	public PEFastqQualityFilter(int qualVal, int maxOccur) throws IOException {
		this(null, false, qualVal, maxOccur);
	}
	
	public PEFastqQualityFilter(int qualVal, int maxOccur, PEFILTER_STRINGENCY peStringency) throws IOException {
		this(null, false, qualVal, maxOccur, peStringency);
	}
	
	public PEFastqQualityFilter(PEFastqSequenceOutputStream filterOS, boolean traceFilter, int qualVal, double maxP) throws IOException {
		this(filterOS, null, traceFilter, qualVal, maxP);
	}
	
	public PEFastqQualityFilter(PEFastqSequenceOutputStream filterOS, boolean traceFilter, int qualVal, double maxP, PEFILTER_STRINGENCY peStringency) throws IOException {
		this(filterOS, null, traceFilter, qualVal, maxP, peStringency);
	}
	
	public PEFastqQualityFilter(PEFastqSequenceOutputStream filterOS, FileOutputStream logStream, boolean traceFilter, int qualVal, double maxP) throws IOException {
		super(filterOS, logStream, traceFilter);
		this.quality       = (char)(qualVal+FastqSequence.SANGER_OFFSET);
		this.maxPercentage = maxP;
		this.usePercentage = true;
	}
	
	public PEFastqQualityFilter(PEFastqSequenceOutputStream filterOS, FileOutputStream logStream, boolean traceFilter, int qualVal, double maxP, PEFILTER_STRINGENCY peStringency) throws IOException {
		super(filterOS, logStream, traceFilter, peStringency);
		this.quality       = (char)(qualVal+FastqSequence.SANGER_OFFSET);
		this.maxPercentage = maxP;
		this.usePercentage = true;
	}
	
	public PEFastqQualityFilter(int qualVal, double maxP) throws IOException {
		this(null, false, qualVal, maxP);
	}
	
	public PEFastqQualityFilter(int qualVal, double maxP, PEFILTER_STRINGENCY peStringency) throws IOException {
		this(null, false, qualVal, maxP, peStringency);
	}
		
	@Override
	protected boolean accept(FastqSequence sequence) {
		// A null read or a null quality string is rejected rather than treated as clean.
		if(sequence!=null && sequence.getQualityString()!=null){
			String qual = sequence.getQualityString();
			int n = StringUtils.count(sequence.getQualityString(), this.quality);
			// The limit is inclusive: with a limit of 2, a read holding the character twice passes
			// and one holding it three times fails.
			if(n<=getQualityLimit(qual))
				return true;
		}
		return false;
	}

	private int getQualityLimit(String qual) {
		// maxPercentage is a fraction, not a percent: a 50-character quality string gives
		// floor(5.0) = 5 with 0.1, and floor(2.5) = 2 with 0.05.
		if(usePercentage)
			return (int)Math.floor(qual.length()*this.maxPercentage);
		return maxOccurences;
	}

}
