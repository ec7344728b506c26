/*
 * Turns a single-read acceptance test, which subclasses supply through the protected
 * accept(FastqSequence), into a decision on a read pair under a chosen stringency. Every rejected
 * pair goes through traceFilteredSequence, which counts it and, when tracing is on and an output
 * stream exists, writes both mates there. close() then closes the pair stream and appends the
 * failed and passed counts to the log stream.
 */
package at.ixdavan.genome.biojava.seq.fastq.filter;

import at.ixdavan.genome.biojava.seq.fastq.FastqSequence;
import at.ixdavan.genome.biojava.seq.fastq.writer.PEFastqSequenceOutputStream;

import java.io.FileOutputStream;
import java.io.IOException;

public abstract class PEFastqSequenceAbstractFilter implements PEFastqFilterInterface {
	public enum PEFILTER_STRINGENCY {
		ENFORCE_BOTH_PAIRS, ENFORCE_ONE_PAIR, ENFORCE_NO_PAIR
	}
	private PEFastqSequenceOutputStream filterOS;
	protected FileOutputStream logOS;
	protected boolean trace    = true;
	/**
	 * nf and np count pairs, not single reads, despite the wording of the log lines.
	 */
	protected long nf          = 0;
	protected long np          = 0;
	protected PEFILTER_STRINGENCY peStringency = PEFILTER_STRINGENCY.ENFORCE_BOTH_PAIRS;
	
	public PEFastqSequenceAbstractFilter() { 
		this.trace = false;
	}
	
	public PEFastqSequenceAbstractFilter(PEFILTER_STRINGENCY peStringency) {
		this.trace        = false;
		this.peStringency = peStringency;
	}
	
	public PEFastqSequenceAbstractFilter(boolean trace) {
		this.trace = trace;
	}
	
	public PEFastqSequenceAbstractFilter(boolean trace, PEFILTER_STRINGENCY peStringency) {
		this(trace);
		this.peStringency = peStringency;
	}
	
	public PEFastqSequenceAbstractFilter(PEFastqSequenceOutputStream filterOS, boolean trace) throws IOException {
		this(filterOS, (FileOutputStream)null, trace);
	}
	
	public PEFastqSequenceAbstractFilter(PEFastqSequenceOutputStream filterOS, boolean trace, PEFILTER_STRINGENCY peStringency)  throws IOException{
		this(filterOS, (FileOutputStream)null, trace, peStringency);
	}
	
	public PEFastqSequenceAbstractFilter(PEFastqSequenceOutputStream filterOS, FileOutputStream logStream, boolean trace) throws IOException {
		this.trace = trace;
		// A missing output stream is an error only when tracing is requested; with trace false, a
		// null stream is accepted and rejected pairs are just counted.
		if(filterOS!=null)
			this.filterOS = filterOS;
		else if(trace)
			throw new IOException("Invalid Filter Output Stream!");
		if(logStream!=null)
			logOS = logStream;
	}
	
	public PEFastqSequenceAbstractFilter(PEFastqSequenceOutputStream filterOS, FileOutputStream logStream, boolean trace, PEFILTER_STRINGENCY peStringency) throws IOException {
		this(filterOS, logStream, trace);
		this.peStringency = peStringency;
	}
	
	public PEFILTER_STRINGENCY getPEStringency() {
		return peStringency;
	}
	public void setPEStringency(PEFILTER_STRINGENCY peStringency) {
		this.peStringency = peStringency;
	}
	
	@Override
	public boolean accept(FastqSequence s1, FastqSequence s2) {
		// Both mates are tested before either result is used, so the subclass test runs twice per
		// pair whatever the stringency.
		boolean accept1 = accept(s1), accept2 = accept(s2);
		switch(this.peStringency) {
		case ENFORCE_BOTH_PAIRS:
			if(accept1 && accept2) {
				np++;
				return true;
			} break;
		case ENFORCE_ONE_PAIR:
			// ENFORCE_ONE_PAIR passes when at least one mate is accepted.
			if(accept1 || accept2) {
				np++;
				return true;
			} break;
		case ENFORCE_NO_PAIR:
			// ENFORCE_NO_PAIR inverts the filter: a pair passes only when both mates fail the
			// single-read test, and any accepted mate sends the pair to the rejected side.
			if(!accept1 && !accept2) {
				np++; 
				return true;
			} break;
		default: break;
		}
		traceFilteredSequence(s1, s2);
		return false;
	}
	
	protected abstract boolean accept(FastqSequence sequence);
	
	protected void traceFilteredSequence(FastqSequence s1, FastqSequence s2){
		nf++;
		if(filterOS!=null && trace){
			try {
				filterOS.write(s1, s2);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
			
	}
	
	public boolean isTraceFiltering() {
		return this.trace;
	}

	public void setTraceFiltering(boolean trace) {
		this.trace = trace;
	}
	
	public void close() throws IOException{
		close(true);
	}
	
	/**
	 * close(false) writes the counts but leaves the log stream open, so the caller can still
	 * append to it.
	 */
	protected void close(boolean closeLog) throws IOException{
		// The streams that were supplied are closed, and the counts logged, with trace on or off.
		if(filterOS!=null)
			filterOS.close();
		if(logOS!=null){
			StringBuilder sb = new StringBuilder();
			sb.append("Number of sequences which failed filter:\t").append(this.nf).append("\n");
			sb.append("Number of sequences which passed filter:\t").append(this.np).append("\n");
			String log_msg = sb.toString();
			logOS.write(log_msg.getBytes());
			if(closeLog)
				logOS.close();
		}
	}
}
