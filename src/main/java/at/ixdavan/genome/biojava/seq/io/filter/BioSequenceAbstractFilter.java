package at.ixdavan.genome.biojava.seq.io.filter;

import at.ixdavan.genome.biojava.seq.BioSequence;
import at.ixdavan.genome.biojava.seq.io.BioSequenceOutputStream;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * BioSequenceAbstractFilter
 * Implements a basic filter which optionally writes all sequences which are filtered
 * out (i.e. rejected) by the filter to a sequence file named by a BioSequenceOutputStream
 * and counts the number of sequences which failed the filter.
 * Optionally it also writes a log-summary to a log file if a file is specified (i.e.
 * the number of failed and passed sequences).
 */
public abstract class BioSequenceAbstractFilter<T extends BioSequence> implements
		BioSequenceFilterInterface<T> {

	/**
	 * Only the no-argument constructor turns tracing off; every other constructor takes the flag
	 * from its caller.
	 */
	protected boolean trace_filtering_ = true;
	
	private BioSequenceOutputStream<T> filter_output_file_;
	
	protected FileOutputStream log_file_;		
	
	protected long n_failed_ = 0;
	
	protected long n_passed_ = 0;

	public BioSequenceAbstractFilter() 
	{
		this.trace_filtering_ = false;
	}
	
	public BioSequenceAbstractFilter(boolean trace_filtering) 
	{
		this.trace_filtering_ = trace_filtering;
	}

	/**
	 * With tracing on, a null output stream makes this throw, because rejected sequences would
	 * have nowhere to go.
	 */
	public BioSequenceAbstractFilter(BioSequenceOutputStream<T> filter_output_stream, boolean trace_filtering) throws IOException
	{
		this(filter_output_stream, null, trace_filtering);
	}

	
	public BioSequenceAbstractFilter(BioSequenceOutputStream<T> filter_output_stream, 
									FileOutputStream log_stream,
									boolean trace_filtering) throws IOException
	{		
		this.trace_filtering_ = trace_filtering;
		
		// With tracing off, a null stream is allowed and rejected sequences are only counted.
		if(filter_output_stream != null)
		{
			this.filter_output_file_ = filter_output_stream;
		}
		else if(this.trace_filtering_)
		{
			throw new IOException("Invalid Filter Output Stream!");
		}
		
		if(log_stream != null)
		{
			this.log_file_ = log_stream;
		}
	}
				
	
	/**
	 * Counts a rejected sequence even when tracing is off. A write failure is printed and
	 * swallowed, so filtering keeps going.
	 */
	protected void traceFilteredSequence(T sequence)
	{
		this.n_failed_++;
		
		if(this.filter_output_file_ != null && this.trace_filtering_)
		{
			try {
				this.filter_output_file_.write(sequence);
			} catch(IOException e)
			{
				e.printStackTrace();
			}
		}
	}

	
	
	/**
	 * @return Returns the trace_filtering.
	 */
	public boolean isTraceFiltering() {
		return this.trace_filtering_;
	}

	/**
	 * @param trace_filtering The trace_filtering to set.
	 */
	public void setTraceFiltering(boolean trace_filtering) {
		this.trace_filtering_ = trace_filtering;
	}
	
	
	public void close() throws IOException {
		this.close(true);
	}
	
	// Subclasses should avoid to close the log file if they want to add something which will be written to the log file
	// later. In this case they should pass closeLog = false into the call of this base method
	protected void close(boolean closeLog) throws IOException 
	{
		// The streams that were supplied are closed, and the counts logged, with tracing on or off.
		if(this.filter_output_file_ != null)
			this.filter_output_file_.close();
		
		if(this.log_file_ != null)
		{
			// The summary is written on every call, so calling close twice with closeLog false
			// writes it twice.
			String log_msg = "Number of sequences which failed filter:\t" + this.n_failed_ + "\n" 
							   + "Number of sequences which passed filter:\t" + this.n_passed_ + "\n";
			
			this.log_file_.write(log_msg.getBytes());
			
			if(closeLog){
				this.log_file_.close();
			}
		}
	}
}
