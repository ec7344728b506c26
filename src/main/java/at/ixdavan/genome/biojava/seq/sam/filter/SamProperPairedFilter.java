/*
 * Drops paired SAM records that are not flagged as a proper pair, and proper pairs where the read
 * or its mate is unmapped, while unpaired records pass. The second case is counted on its own and
 * logged after the shared pass and fail counts.
 */
package at.ixdavan.genome.biojava.seq.sam.filter;

import java.io.FileOutputStream;
import java.io.IOException;

import net.sf.samtools.SAMFileWriter;
import net.sf.samtools.SAMRecord;

public class SamProperPairedFilter extends SamAbstractFilter {
	private long singleUnmappedPairCount=0L;

	public SamProperPairedFilter(){
		super();
	}
	
	public SamProperPairedFilter(SAMFileWriter traceFile, FileOutputStream logStream){
		super(traceFile,logStream);		
	}

	public boolean filterOut(SAMRecord record) {
		if (record!=null){
			if (record.getReadPairedFlag()){
				if (!record.getProperPairFlag()){
					this.traceFilteredSequence(record);
					return true; // filter out non proper paired sequences
				}
				else if (record.getReadUnmappedFlag() || record.getMateUnmappedFlag()) {
					this.traceFilteredSequence(record);
					singleUnmappedPairCount++;
					return true; // filter out if the read or its mate is unmapped
				}
			}
			// Unpaired reads reach this point and pass, while a null record passes without being
			// counted.
			this.np++;
		}
		return false;
	}

	public void close() throws IOException {
		super.close(false);		
		if (logStream!=null){
			String logMsg="Number of properly paired reads with at least one read unmapped (handling a bwa \"feature\"):\t"+this.singleUnmappedPairCount+"\n";
			logStream.write(logMsg.getBytes());
			logStream.close();
		}
	}
}
