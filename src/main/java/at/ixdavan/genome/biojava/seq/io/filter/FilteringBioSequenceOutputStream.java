package at.ixdavan.genome.biojava.seq.io.filter;

import at.ixdavan.genome.biojava.seq.BioSequence;
import at.ixdavan.genome.biojava.seq.io.BioSequenceOutputStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * FilteringBioSequenceOutputStream
 * Implements a BioSequenceOutputStream which filters the sequences based on previously added
 * BioSequenceFilterInterface filters before writing the sequences to a sequence file.
 * The filters can be linked by a kind of stringency (enum FILTER_STRINGENCY) in order to decide
 * when a sequence is applied to pass the whole set of added filters
 */
public class FilteringBioSequenceOutputStream<T extends BioSequence> extends BioSequenceOutputStream<T> {

	public static enum FILTER_STRINGENCY {
		ENFORCE_ALL, 		// Sequence has to pass all filters
		ENFORCE_ATLEAST_ONE, // Sequence has to pass one filter at least
		ENFORCE_ONLY_ONE,   // Sequence has to pass one filter exactly
		ENFORCE_NONE		// Sequence doesn't pass any filter
	}
	
	private FILTER_STRINGENCY stringency_ = FILTER_STRINGENCY.ENFORCE_ALL;
	
	private ArrayList<BioSequenceFilterInterface<T>> filter_list_ = new ArrayList<BioSequenceFilterInterface<T>>();
		
	
	// Keeps track of which filters the current sequence has passed
	// if stringency = ENFORCE_ALL then the sequence has to pass all filters before 
	// it is written to the output stream
	private ArrayList<Boolean> filter_status_ = new ArrayList<Boolean>();
		
	
	public FilteringBioSequenceOutputStream(BioSequenceOutputStream<T> output_stream) throws Exception {
		super(output_stream);		
	}

	
	public FilteringBioSequenceOutputStream(BioSequenceOutputStream<T> output_stream, List<BioSequenceFilterInterface<T>> filters) throws Exception {
		super(output_stream);
		
		if(filters != null)
		{
			this.filter_list_.addAll(filters);
			for(int i=0; i<filters.size();i++)
				this.filter_status_.add(Boolean.FALSE);
		}
	}

	
	public FilteringBioSequenceOutputStream(BioSequenceOutputStream<T> output_stream, BioSequenceFilterInterface<T> filter) throws Exception {
		super(output_stream);
		
		if(filter != null)
		{
			this.filter_list_.add(filter);
			this.filter_status_.add(Boolean.FALSE);
		}
	}
	
	public FilteringBioSequenceOutputStream(BioSequenceOutputStream<T> output_stream, BioSequenceFilterInterface<T> filter, FILTER_STRINGENCY stringency) throws Exception {
		super(output_stream);
		
		if(filter != null)
		{
			this.filter_list_.add(filter);
			this.filter_status_.add(Boolean.FALSE);
		}
		
		this.stringency_ = stringency;
	}	
	
	public FilteringBioSequenceOutputStream(BioSequenceOutputStream<T> output_stream, List<BioSequenceFilterInterface<T>> filters, FILTER_STRINGENCY stringency) throws Exception {
		super(output_stream);
		
		if(filters != null)
		{
			this.filter_list_.addAll(filters);
			for(int i=0; i<filters.size();i++)
				this.filter_status_.add(Boolean.FALSE);
		}
		
		this.stringency_ = stringency;
	}
	
	public boolean write(T sequence) throws IOException {

		if(sequence == null)
		{
			return false;
		}
		
		if(this.filter_list_ != null && this.filter_list_.size() > 0)
		{
			int filter_position = 0;
			
			int counter = 0;
			
			boolean do_write = false;
			
			Iterator<BioSequenceFilterInterface<T>> iterator = this.filter_list_.iterator();
						
			// Reset current filter status
			if(this.filter_status_ != null && this.filter_status_.size() > 0)
			{
				for( int i=0;i<this.filter_status_.size();i++)
					this.filter_status_.set(i, Boolean.FALSE);
			}
			
			while(iterator.hasNext())
			{
				BioSequenceFilterInterface<T> filter = iterator.next();
				
				boolean filter_result = filter.accept(sequence);
				
				// filter_status_ must hold at least as many entries as filter_list_, or this set
				// throws IndexOutOfBoundsException.
				this.filter_status_.set(filter_position++, new Boolean(filter_result));
								
				// ENFORCE_ALL, ENFORCE_ONLY_ONE and ENFORCE_NONE return early, so later filters
				// are not run and keep the FALSE set by the reset.
				switch(this.stringency_)
				{
				case ENFORCE_ALL: 										
					   if(!filter_result)
					 	 return false;
					   break;
				case ENFORCE_ATLEAST_ONE: 											
					   if(filter_result)
						   do_write = true;
					   break;
				// counter still holds the passes from earlier filters here, so the second passing
				// filter rejects the sequence.
				case ENFORCE_ONLY_ONE: 
					   if(filter_result && counter > 0)
						   return false;
					   break;					    
				case ENFORCE_NONE: 
					   if(filter_result)
						   return false;
					   break;

				default: break;
				}		
				
				if(filter_result)
					 counter++;
			}
			
			// check for all filters passed
			if(counter == this.filter_list_.size() && FILTER_STRINGENCY.ENFORCE_ALL.equals(this.stringency_))
				do_write = true;
			
			// check for exactly one filter passed
			if(counter == 1 && FILTER_STRINGENCY.ENFORCE_ONLY_ONE.equals(this.stringency_))
				do_write = true;
			
			// check for no filter passed
			if(!do_write && FILTER_STRINGENCY.ENFORCE_NONE.equals(this.stringency_) && counter == 0)
					do_write = true;

			
			// If stringency_ is null, the switch above throws NullPointerException.
			if(do_write)
				return super.write(sequence);
			else
				return false;				
		}
		else
			return super.write(sequence);
	}	
	
	/**
	 * Null is ignored, and each added filter gets a matching status entry.
	 */
	public void addFilter(BioSequenceFilterInterface<T> filter)
	{
		if(filter != null)
		{
			this.filter_list_.add(filter);
			this.filter_status_.add(Boolean.FALSE);
		}
	}
	
	/**
	 * filter_status_ is not cleared, so it can hold more entries than filter_list_. The extra
	 * entries stay FALSE.
	 */
	public void clearFilters()
	{
		this.filter_list_.clear();
	}
	
	public FILTER_STRINGENCY getStringency() {
		return this.stringency_;
	}

	public void setStringency(FILTER_STRINGENCY stringency) {
		this.stringency_ = stringency;
	}

	/**
	 * Filters are closed before the wrapped stream. If a filter throws, the remaining filters and
	 * the stream are left open.
	 */
	public void close() throws IOException {
		if(this.filter_list_ != null && this.filter_list_.size() > 0)
		{
			for(BioSequenceFilterInterface<T> filter : this.filter_list_)
			{
				filter.close();
			}
		}
		super.close();
	}
	
	/**
	 * Returns the internal list itself, not a copy. It reflects the last write and may be cut
	 * short by an early return.
	 */
	public ArrayList<Boolean> getCurrentFilterStatus()
	{
		return this.filter_status_;
	}

}
