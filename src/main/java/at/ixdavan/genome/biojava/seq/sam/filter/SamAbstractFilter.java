package at.ixdavan.genome.biojava.seq.sam.filter;

import java.io.FileOutputStream;
import java.io.IOException;

import net.sf.picard.filter.SamRecordFilter;
import net.sf.samtools.SAMFileWriter;
import net.sf.samtools.SAMRecord;

/**
 * Base for record filters that count passed and failed reads, optionally copy failed reads to a
 * SAM writer and write the counts to a log stream on close.
 */
public abstract class SamAbstractFilter implements SamRecordFilter {
	private SAMFileWriter filteredSamWriter;
	protected FileOutputStream logStream;
	protected boolean trace=true;
	protected long nf=0L;
	protected long np=0L;

	public SamAbstractFilter(){
		this.trace=false;
	}
	
	public SamAbstractFilter(SAMFileWriter traceFile, FileOutputStream logStream){
		// Tracing stays on only when both the writer and the log stream are given; otherwise
		// failed reads are still counted but never written.
		if (traceFile==null || logStream==null)
			this.trace=false;
		this.filteredSamWriter=traceFile;
		this.logStream=logStream;
	}

	public abstract boolean filterOut(SAMRecord record);

	/**
	 * Filters out a pair when either read is filtered out; both reads are judged and counted.
	 */
	public boolean filterOut(SAMRecord first, SAMRecord second){
		return filterOut(first) | filterOut(second);
	}
	
	protected void traceFilteredSequence(SAMRecord record){
		// Counts every failed read, even when tracing is off, so the log totals cover all of them.
		nf++;
		if (this.filteredSamWriter != null && trace)
			this.filteredSamWriter.addAlignment(record);			
	}
 	
	public void close() throws IOException {
		close(true);
	}
	
	/**
	 * Subclasses pass false so they can append their own lines before the log stream is closed.
	 */
	protected void close(boolean endLog) throws IOException{
		// The writer and log stream that were given are closed, and the counts logged, with
		// tracing on or off.
		if (filteredSamWriter!=null)
			filteredSamWriter.close();
		if (logStream!=null){
			String logMsg="Number of sequences which failed filter:\t"+nf+"\n";
			logMsg+="Number of sequences which passed filter:\t"+np+"\n";
			logStream.write(logMsg.getBytes());					
			if (endLog)
				logStream.close();
		}
	}
}
