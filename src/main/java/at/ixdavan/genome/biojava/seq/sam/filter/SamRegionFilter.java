/*
 * Keeps SAM records whose aligned bases overlap regions from a BED file and reports capture
 * statistics. The constructors load the regions into sorted lists per chromosome, or per
 * chromosome and strand, and sum the reference bases they cover. filterOut either tests each
 * record through passesFilter, or, when an alignment file was given, looks the read or its mate up
 * in a name set built by a pre-scan with the same test. close logs the mode, counts, specificity
 * and coverage and closes the writers.
 */
package at.ixdavan.genome.biojava.seq.sam.filter;

import at.ixdavan.genome.biojava.ann.bed.BedEntry;
import at.ixdavan.genome.biojava.ann.bed.BedParser;
import at.ixdavan.genome.biojava.exception.BedEntryException;
import at.ixdavan.genome.biojava.exception.GenericEntryReaderException;
import at.ixdavan.genome.biojava.io.GenericEntry;
import at.ixdavan.genome.biojava.io.GenericEntryReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import net.sf.samtools.AlignmentBlock;
import net.sf.samtools.Cigar;
import net.sf.samtools.CigarElement;
import net.sf.samtools.SAMFileReader;
import net.sf.samtools.SAMFileWriter;
import net.sf.samtools.SAMRecord;
import net.sf.samtools.TextCigarCodec;

public class SamRegionFilter extends SamAbstractFilter {
	/**
	 * Keyed by chromosome, or by chromosome followed by the strand text when consStrand is set.
	 */
	private HashMap<String,List<BedEntry>> bedEntries;
	private boolean consStrand=false;
	/**
	 * Reference bases covered by at least one region, with overlaps counted once; this is the
	 * divisor of the coverage in close.
	 */
	private Long nUniqBases=new Long(0L);
	private Long nPassedBases = new Long(0L);
	private SAMFileWriter alteredSamWriter;	
	private long alteredCount=0L;
	/**
	 * Stays null unless an alignment file was given; in that case filterOut only looks names up
	 * here.
	 */
	private HashSet<String> passedRecords = null;

	public SamRegionFilter(File bedFile) throws FileNotFoundException, GenericEntryReaderException, BedEntryException{
		this(bedFile,false);
	}
	
	public SamRegionFilter(File bedFile, SAMFileWriter filteredTraceFile, SAMFileWriter alteredTraceFile, FileOutputStream logStream) throws FileNotFoundException, GenericEntryReaderException, BedEntryException{
		this(bedFile,false,filteredTraceFile,alteredTraceFile,logStream);
	}
	
	public SamRegionFilter(File bedFile, SAMFileWriter filteredTraceFile, SAMFileWriter alteredTraceFile, FileOutputStream logStream, File alignmentFile) throws FileNotFoundException, GenericEntryReaderException, BedEntryException{
		this(bedFile,false,filteredTraceFile,alteredTraceFile,logStream);
		initPassedRecords(alignmentFile);
	}
	
	public SamRegionFilter(File bedFile, boolean consStrand) throws FileNotFoundException, GenericEntryReaderException, BedEntryException{
		// This constructor and the one-argument one set up no writers or log, so tracing is off
		// and close writes nothing.
		this.consStrand=consStrand;
		parseBedFile(bedFile);
		calcNUniqBases();
	}
	
	public SamRegionFilter(File bedFile, boolean consStrand, SAMFileWriter filteredTraceFile, SAMFileWriter alteredTraceFile, FileOutputStream logStream) throws FileNotFoundException, GenericEntryReaderException, BedEntryException{
		super(filteredTraceFile,logStream);
		this.alteredSamWriter=alteredTraceFile;
		this.consStrand=consStrand;
		parseBedFile(bedFile);
		calcNUniqBases();
	}

	/**
	 * additionally collects the names of all reads of the alignment file that pass the filter
	 * */
	public SamRegionFilter(File bedFile, boolean consStrand, SAMFileWriter filteredTraceFile, SAMFileWriter alteredTraceFile, FileOutputStream logStream, File alignmentFile) throws FileNotFoundException, GenericEntryReaderException, BedEntryException{
		this(bedFile,consStrand,filteredTraceFile,alteredTraceFile,logStream);
		// The pre-scan needs the regions parsed first; it already counts and writes altered
		// records, before any filterOut call.
		initPassedRecords(alignmentFile);
	}
	
	private void initPassedRecords(File alignmentFile){
		this.passedRecords = new HashSet<String>();
		SAMFileReader inputSam = new SAMFileReader(alignmentFile);
		inputSam.setValidationStringency(SAMFileReader.ValidationStringency.SILENT);
		for (SAMRecord record : inputSam){
			if (passesFilter(record)){
				this.passedRecords.add(record.getReadName());
			}
		}
		inputSam.close();
	}
	
	private void parseBedFile(File bedFile) throws FileNotFoundException, GenericEntryReaderException, BedEntryException{
		bedEntries = new HashMap<String,List<BedEntry>>();
		GenericEntryReader<BedEntry> bedReader = new GenericEntryReader<BedEntry>(new FileInputStream(bedFile), new BedParser());
		// A first line that is a header (track, browser or comment) is skipped; any other is the
		// first region.
		GenericEntry first = bedReader.next();
		if(first!=null) { 
			BedEntry be = null;  
	   		for(be = first.getContent().matches("(?s)(track|browser|#).*") ? bedReader.nextParsedEntry() : new BedParser().parseEntry(first); be != null; be = bedReader.nextParsedEntry()){
	   			String key=this.getKey(be);
	   			if (bedEntries.containsKey(key)){
	   				bedEntries.get(key).add(be);
	   			} 
	   			else {
	   				List<BedEntry> entries = new ArrayList<BedEntry>();
	   				entries.add(be);
	   				bedEntries.put(key, entries);
	   			}
	   		}
	   	}
		// sort 
		Iterator<List<BedEntry>> it = bedEntries.values().iterator();
		while (it.hasNext()){
			List<BedEntry> entries = it.next();
			// The binary search in isInRegion and the sweep in calcNUniqBases rely on this order
			// putting earlier starts first.
			Collections.sort(entries);
		}
	}
			
	private String getKey(BedEntry be) throws BedEntryException{
		String key=be.getChrom();

		if (be==null || key==null){
			throw new BedEntryException("Sam Region Filter requires bed entry and chromosome information to be set.");
		}
		if (this.consStrand){
			if (be.getStrand()==null)
				throw new BedEntryException("Sam Region Filter can't consider consStrand information if this information is not set in the bed file.");
			else
				key+=be.getStrand().toString();
		}
		return key;
	}

	// strand unspecific
	private void calcNUniqBases(){
		if (bedEntries!=null){
			if (this.consStrand){
				Set<String> keySet = this.bedEntries.keySet();
				Set<String> chroms = new HashSet<String>();
				for (String key : keySet){
					// Dropping the last key character recovers the chromosome; both strands are
					// merged and re-sorted so a base covered on both counts once, and chroms keeps
					// the other strand's key from adding it again.
					String chrom = key.substring(0,key.length()-1);
					if (!chroms.contains(chrom)){
						List<BedEntry> entries = new ArrayList<BedEntry>();
						List<BedEntry> forwardEntries = this.bedEntries.get(chrom+BedEntry.STRAND_TYPE.FORWARD.toString());
						if (forwardEntries!=null)
							entries.addAll(forwardEntries);
						List<BedEntry> reverseEntries = this.bedEntries.get(chrom+BedEntry.STRAND_TYPE.REVERSE.toString());
						if (reverseEntries!=null)
							entries.addAll(reverseEntries);
						Collections.sort(entries);
						calcNUniqBases(entries);
						chroms.add(chrom);
					}
				}
			}
			else {
				for (List<BedEntry> entries : this.bedEntries.values()){
					calcNUniqBases(entries);
				}
			}
		}
	}
	
	private void calcNUniqBases(List<BedEntry> entries){
		if (entries!=null){
			Iterator<BedEntry> it = entries.iterator();
			BedEntry b2 = null;
			if (it.hasNext()){
				BedEntry b1 = it.next();		
				// b1 is the entry reaching furthest right so far, and each later entry adds only
				// its part past that end. Example: [0,10), [5,15), [20,25) add 10, then 15-10=5,
				// then 25-20=5, for 20.
				nUniqBases+=b1.getEnd()-b1.getStart();
				while (it.hasNext()){
					b2 = it.next();
					Long len = b2.getEnd();
					if (b1.getEnd() > b2.getStart()){ // 1st case: b1 and b2 overlap
						len-=b1.getEnd();					
					}
					else {  // 2nd case: no overlap
						len-=b2.getStart();	
					}
					if (len>0)
						nUniqBases+=len;
					if (b2.getEnd() > b1.getEnd())
						b1=b2;
				}
			}				
		}	
	}
	
	public boolean filterOut(SAMRecord record) {
		if (this.passedRecords != null){ // names of all passing reads are already known
			// A properly paired read also passes when its mate's name passed, so it is kept when
			// either mate lies in a region.
			if (this.passedRecords.contains(record.getReadName()) || (record.getProperPairFlag() && this.passedRecords.contains(this.getPairName(record.getReadName())))){
				// Passed bases add the whole read length, not just the aligned part, and feed the
				// coverage in close.
				this.nPassedBases+=record.getReadLength();
				this.np++;
				return false;
			}
		}
		else if (this.passesFilter(record)){
			this.nPassedBases+=record.getReadLength();
			this.np++;
			return false;
		}
		this.traceFilteredSequence(record);
		return true;
	}
	
	private Object getPairName(String readName) {
		// Swaps a trailing /1 for /2 and back, so r7/1 gives r7/2; a name without either suffix
		// comes back unchanged and matches only itself.
		String pairName = readName.substring(0,readName.length()-1);
		if (readName.endsWith("/1"))
			return pairName + "2";
		else if (readName.endsWith("/2"))
			return pairName + "1";
		return readName;
	}

	private boolean passesFilter(SAMRecord record){
		if (record!=null){
			if (record.getReadUnmappedFlag())
				return false;
			// A non-zero mapping quality is taken as a single best hit, so only the record's own
			// alignment blocks are tested.
			if (record.getMappingQuality()!=0){ // just check one alignment								
				return this.isReadInRegion(record.getReferenceName(),!record.getReadNegativeStrandFlag(),record.getAlignmentBlocks());
			}
			else { 
				// A mapping quality of 0 is treated as several equal hits, which are read from the
				// XA tag.
				String alternHits = record.getStringAttribute("XA");
				if (alternHits == null) // no alternative hits // drop it
					return false; 
				
				int nRegions = 0;
				if (this.isReadInRegion(record.getReferenceName(),!record.getReadNegativeStrandFlag(),record.getAlignmentBlocks())){
					nRegions++;				
				}
				
				// Each hit gives a chromosome, a signed 1-based start whose sign substring(1) cuts
				// off, and a CIGAR; the strand tested is always the read's own flag.
				String[] alternatives = alternHits.split(";");
				for (String aln : alternatives){
					// chr21,+9812766,120M,;
					// chrom,(+|-)start,CIGAR,#Mismatches
					String[] split = aln.split(",");
					if (this.isReadInRegion(split[0],!record.getReadNegativeStrandFlag(),Integer.parseInt(split[1].substring(1)),split[2])){
						nRegions++;
					}
				}
				
				// The read passes only when exactly one hit, primary or alternative, lies in a
				// region, and it is then recorded as altered. Zero hits or several hits in regions
				// drop it.
				if (1 == nRegions){
					this.traceAlteredSequence(record);
					return true;
				}

				return false;
			}	
		}
		return true;
	}
		
	private boolean isReadInRegion(String refName, boolean forward, int alnStart, String cigarStr) {
		if (refName!=null && cigarStr!=null){
			Cigar cigar = TextCigarCodec.getSingleton().decode(cigarStr);
			if (cigar==null)
				return false;
			// Turns the 1-based start into the 0-based position the regions use. Example: start
			// 101 with 10M5D20M tests [100,110), skips five bases for the deletion, then tests
			// [115,135).
			int refBase=alnStart-1;			
			for (CigarElement e : cigar.getCigarElements()) {
	            switch (e.getOperator()) {
	            case H:
	                break; // ignore hard clips
	            case P:
	                break; // ignore pads
	            case S:
	                break; // soft clip read bases
	            case N:
	                refBase += e.getLength();
	                break;
	            case D:
	                refBase += e.getLength();
	                break;
	            case I:
	                break;
	            case M:
	            case EQ:
	            case X:	                
                    // Returns at the first overlapping block, so later blocks are not checked.
                    if (this.isInRegion(refName,forward,refBase,e.getLength())){
                    	 return true;
                    }
	            	refBase += e.getLength();
	                break;
	            default:
	                throw new IllegalStateException("Case statement didn't deal with cigar op: " + e.getOperator());
	            }
	        }
		}
		return false;
	}

	private boolean isReadInRegion(String refName, boolean forward, List<AlignmentBlock> alnBlocks){
		if (refName!=null && !refName.isEmpty() && alnBlocks!=null){
			for (AlignmentBlock alnBlock : alnBlocks){			
				if (this.isInRegion(refName, forward, alnBlock)){
					return true;
				}
			}
		}
		return false;
	}

	private boolean isInRegion(String alnChrom, boolean strand, AlignmentBlock alnBlock){
		// Alignment block starts are 1-based, hence the minus one.
		return this.isInRegion(alnChrom, strand, alnBlock.getReferenceStart()-1, alnBlock.getLength());
	}

	/**
	 * Checks whether the aligned stretch overlaps a bed region.
	 * 
	 * @param alnChrom chromosome
	 * @param forward strand
	 * @param alnRefStart 0-based start on the reference
	 * @param alnLen length of the aligned stretch
	 * @return true if a bed region overlaps the aligned stretch
	 */
	private boolean isInRegion(String alnChrom, boolean forward, int alnRefStart, int alnLen){
		List<BedEntry> entries=null;
		if (this.consStrand){
			if (forward)
				entries = this.bedEntries.get(alnChrom+BedEntry.STRAND_TYPE.FORWARD.toString());
			else 
				entries = this.bedEntries.get(alnChrom+BedEntry.STRAND_TYPE.REVERSE.toString());
		}
		else {
			entries = this.bedEntries.get(alnChrom);
		}
		if (entries ==null){
			return false;
		}
		int i; 
		try {
			// A miss returns minus the insertion point minus one, so -i-2 is the last entry
			// starting before the stretch. Example: regions [0,50), [100,200), [300,400) with a
			// stretch at 150 of length 20 give -3, then i=1, and [100,200) overlaps.
			i = Collections.binarySearch(entries, new BedEntry(alnChrom,alnRefStart,alnRefStart+alnLen),new BedEntryComparator());
			if (i<0)
				i=-i-2;
			// A stretch starting before every region gives -1, which is clamped to the first
			// entry.
			if (i<0)
				i=0;
			// Earlier regions start no later than the stretch but may be long enough to reach it.
			for (int j=0; j<i; j++){
				if (alnRefStart < entries.get(j).getEnd()){
					return true;
				}
			}
			// Scans until a region starts at or after the stretch's end; intervals are half-open,
			// so touching ends do not overlap.
			while (i<entries.size()){
				BedEntry bedEntry = entries.get(i);
				if (alnRefStart+alnLen <= bedEntry.getStart())
					break;
				if (alnRefStart < bedEntry.getEnd()){
					return true;
				}
				i++;
			}		
		} catch (BedEntryException e) {
			return false;
		}	
		return false;
	}

	private class BedEntryComparator implements Comparator<BedEntry> {
		public int compare(BedEntry b1, BedEntry b2){
			// Equal starts compare equal, so a found index may be any of them; the loops on both
			// sides of i cover the rest.
			return b1.getStart().compareTo(b2.getStart());
		}
	}
	
	private void traceAlteredSequence(SAMRecord record){
		this.alteredCount++;
		// The count grows even when nothing is written, so close reports it either way.
		if (this.alteredSamWriter != null && this.trace)
			this.alteredSamWriter.addAlignment(record);								
	}
	
	public void close() throws IOException {
		String logMsg=null; 
		if (logStream!=null){
			if (this.passedRecords != null){
				logMsg = "Filter required both mates matching the filter to pass filter.\n";
			} else {
				logMsg = "Filter did not require mates matching the filter to pass filter.\n";
			}
			logStream.write(logMsg.getBytes());
			if (this.consStrand){
				logMsg = "Filter considered strand information.\n";
			} else {
				logMsg = "Filter did not consider strand information.\n";			
			}
			logStream.write(logMsg.getBytes());
		}
		// Writes the shared counts and closes the filtered writer, but leaves the log open for the
		// lines below.
		super.close(false);
		if (this.logStream!=null){
			logMsg="Number of sequences with > 1 best hit, whereby just 1 best hit lies in one region:\t"+this.alteredCount+"\n";
			logStream.write(logMsg.getBytes());			
			// Example: 80 passed and 20 failed records give 80.0%; with no records this prints
			// NaN.
			logMsg="Capture specifity:\t"+((double)np/(np+nf)*100.0)+"%\n";
			logStream.write(logMsg.getBytes());
			// Mean depth over the region bases: 2,000,000 passed bases over 1,000,000 unique bases
			// print 2.0X.
			logMsg="Coverage:\t"+((double)nPassedBases.longValue()/nUniqBases.longValue())+"X\n";
			logStream.write(logMsg.getBytes());
			logStream.close();
		}
		if (this.alteredSamWriter!=null)
			this.alteredSamWriter.close();		
	}	
}
