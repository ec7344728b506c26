package at.ixdavan.genome.biojava.seq.fastq.filter;

import at.ixdavan.genome.biojava.seq.fastq.FastqSequence;
import at.ixdavan.genome.biojava.seq.fastq.writer.FastqSequenceOutputStream;
import at.ixdavan.genome.biojava.seq.fastq.writer.PEFastqSequenceOutputStream;
import at.ixdavan.genome.biojava.seq.io.filter.FilteringBioSequenceOutputStream.FILTER_STRINGENCY;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * <p>
 * Activates filters based on {@link PEFastqFilterInterface} for each sequence or pair of
 * sequences
 * </p>
 */
public class FilteringPEFastqSequenceOutputStream extends PEFastqSequenceOutputStream {

  /**
   * ENFORCE_ALL by default: a pair is written only if every filter accepts it.
   */
  private FILTER_STRINGENCY stringency = FILTER_STRINGENCY.ENFORCE_ALL;

  private ArrayList<PEFastqFilterInterface> filters = new ArrayList<PEFastqFilterInterface>();
  /**
   * Holds one entry per filter, in the same order as filters; it is updated on each write call.
   */
  private ArrayList<Boolean> filterStatus = new ArrayList<Boolean>();

  /**
   * <p>
   * Constructs an instance of {@link FilteringPEFastqSequenceOutputStream}
   * that inherits all the additional internals from
   * {@link PEFastqSequenceOutputStream}. No filters are applied.
   * </p><p>
   * @param os1 The underlying {@link FastqSequenceOutputStream} where filtered
   * sequences or sequences from pair1 are written to.
   * @param os2 The underlying {@link FastqSequenceOutputStream} where other sequences or
   * sequences from pair2 are written to.
   */
  public FilteringPEFastqSequenceOutputStream(FastqSequenceOutputStream os1,
                                              FastqSequenceOutputStream os2) throws Exception {
    super(os1, os2);
  }

  /**
   * <p>
   * Constructs an instance of {@link FilteringPEFastqSequenceOutputStream}
   * that applies the filters given in the list of {@link PEFastqFilterInterface} objects
   * </p><p>
   * @param os1 The underlying {@link FastqSequenceOutputStream} where filtered
   * sequences or sequences from pair1 are written to.
   * @param os2 The underlying {@link FastqSequenceOutputStream} where other sequences or
   * sequences from pair2 are written to.
   * @param filters
   */
  public FilteringPEFastqSequenceOutputStream(FastqSequenceOutputStream os1,
                                              FastqSequenceOutputStream os2,
                                              List<PEFastqFilterInterface> filters) throws Exception {
    super(os1, os2);
    if (filters != null) {
      // The list is copied, so later changes to the caller's list do not affect this stream.
      this.filters.addAll(filters);
      for (int i = 0; i < filters.size(); i++) {
        this.filterStatus.add(Boolean.FALSE);
      }
    }
  }

  /**
   * <p>
   * Constructs an instance of {@link FilteringPEFastqSequenceOutputStream}
   * with one filter and inherits all the additional internals
   * from {@link PEFastqSequenceOutputStream}.
   * </p><p>
   * @param os1 The underlying {@link FastqSequenceOutputStream} where filtered
   * sequences or sequences from pair1 are written to.
   * @param os2 The underlying {@link FastqSequenceOutputStream} where other sequences or
   * sequences from pair2 are written to.
   * @param filter
   */
  public FilteringPEFastqSequenceOutputStream(FastqSequenceOutputStream os1,
                                              FastqSequenceOutputStream os2,
                                              PEFastqFilterInterface filter) throws Exception {
    super(os1, os2);
    if (filter != null) {
      this.filters.add(filter);
      this.filterStatus.add(Boolean.FALSE);
    }
  }

  /**
   * <p>
   * Constructs an instance of {@link FilteringPEFastqSequenceOutputStream}
   * that applies the filter that is passed in the constructor with the specified
   * {@link FILTER_STRINGENCY}.
   * </p><p>
   * @param os1 The underlying {@link FastqSequenceOutputStream} where filtered
   * sequences or sequences from pair1 are written to.
   * @param os2 The underlying {@link FastqSequenceOutputStream} where other sequences or
   * sequences from pair2 are written to.
   * @param filter
   * @param stringency
   */
  public FilteringPEFastqSequenceOutputStream(FastqSequenceOutputStream os1,
                                              FastqSequenceOutputStream os2,
                                              PEFastqFilterInterface filter,
                                              FILTER_STRINGENCY stringency) throws Exception {
    this(os1, os2, filter);
    this.stringency = stringency;
  }

  /**
   * <p>
   * Constructs an instance of {@link FilteringPEFastqSequenceOutputStream}
   * that applies the filters given in the list of {@link PEFastqFilterInterface} objects
   * for each incoming read. The underlying filter stringency is determined by {@link FILTER_STRINGENCY}.
   * </p><p>
   * @param os1 The underlying {@link FastqSequenceOutputStream} where filtered
   * sequences or sequences from pair1 are written to.
   * @param os2 The underlying {@link FastqSequenceOutputStream} where other sequences or
   * sequences from pair2 are written to.
   * @param filters
   * @param stringency
   */
  public FilteringPEFastqSequenceOutputStream(FastqSequenceOutputStream os1,
                                              FastqSequenceOutputStream os2,
                                              List<PEFastqFilterInterface> filters,
                                              FILTER_STRINGENCY stringency) throws Exception {
    this(os1, os2, filters);
    this.stringency = stringency;
  }

  @Override
  public boolean write(FastqSequence s1, FastqSequence s2) throws IOException {

    if (s1 != null && s2 != null) {

      // no filters
      if (this.filters == null || this.filters.size() <= 0) {
        return super.write(s1, s2);
      }

      int pos = 0;
      int counter = 0;
      boolean write = false;
      Iterator<PEFastqFilterInterface> iterator = this.filters.iterator();

      // reset the filterstatus list
      if (this.filterStatus != null && this.filterStatus.size() > 0) {

        for (int i = 0; i < this.filterStatus.size(); i++) {

          this.filterStatus.set(i, Boolean.FALSE);
        }
      }

      // The loop stops early once ATLEAST_ONE has a hit, so later filters are not run and keep
      // status FALSE.
      while (iterator.hasNext() && !write) {
        boolean result = iterator.next().accept(s1, s2);
        // Setting by index assumes filterStatus has at least as many entries as filters.
        this.filterStatus.set(pos++, new Boolean(result));
        switch(this.stringency) {
        case ENFORCE_ALL:
          if (!result) {
            // at least one has let it slip through
            return false;
          }
          break;
        case ENFORCE_ONLY_ONE:
          // ENFORCE_ONLY_ONE rejects on the second accepting filter; counter counts accepts from
          // earlier filters only, since it is raised after the switch.
          if (result && counter > 0) {
            // we already have one and just hit on another one
            return false;
          }
          break;
        case ENFORCE_ATLEAST_ONE:
          if (result) {
            write = true;
          }
          break;
        // ENFORCE_NONE writes only when no filter accepts; the first accept rejects the pair.
        case ENFORCE_NONE:
          if (result) {
            return false;
          }
        }
        if (result) {
          counter++;
        }
      }
      // if we got all the way to here without having been tripped up by
      // one of the filters, we have to write
      // also true for the other filters
      if (counter == this.filters.size() && FILTER_STRINGENCY.ENFORCE_ALL.equals(this.stringency)) {
        write = true;
      }
      if (counter == 1 && FILTER_STRINGENCY.ENFORCE_ONLY_ONE.equals(this.stringency)) {
        write = true;
      }
      if (!write && FILTER_STRINGENCY.ENFORCE_NONE.equals(this.stringency) && counter == 0) {
        write = true;
      }
      if (write) {
        return super.write(s1, s2);
      }
      // no hits, so we don't write
      else {
        return false;
      }
    }
    // A pair with a null member is never written and is not passed to the filters.
    return false;
  }

  /**
   * <p>
   * Adds a filter to the filter collection
   * </p><p>
   * @param filter
   */
  public void addFilter(PEFastqFilterInterface filter) {

    if (filter != null) {
      this.filters.add(filter);
      this.filterStatus.add(Boolean.FALSE);
    }
  }

  /**
   * <p>
   * Empties the filter list
   * </p><p>
   */
  public void clearFilters() {

    // Only filters is cleared and filterStatus keeps its old size; a later addFilter appends after
    // those entries, so status positions then no longer line up with filter positions.
    this.filters.clear();
  }

  public FILTER_STRINGENCY getStringency() {

    return this.stringency;
  }

  public void setStringency(FILTER_STRINGENCY stringency) {

    this.stringency = stringency;
  }

  /**
   * Each filter is closed before the underlying output streams.
   */
  @Override
  public void close() throws IOException {

    if (this.filters != null && this.filters.size() > 0) {

      for (PEFastqFilterInterface filter : this.filters) {

        filter.close();
      }
    }
    super.close();
  }

  /**
   * <p>
   * Returns the status of the last filtering step, i.e.
   * the result(s) of all filters from the last sequence or sequence pair
   * </p><p>
   * @return The filter status
   */
  public ArrayList<Boolean> getCurrentFilterStatus() {

    // Returns the internal list itself, so a caller sees, and can change, the status of later
    // writes.
    return this.filterStatus;
  }
}
