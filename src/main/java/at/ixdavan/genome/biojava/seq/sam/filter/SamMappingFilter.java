/*
 * Drops unmapped SAM records and counts those that still carry a non-empty CIGAR, then logs that
 * count after the shared pass and fail counts.
 */
package at.ixdavan.genome.biojava.seq.sam.filter;

import java.io.FileOutputStream;
import java.io.IOException;

import net.sf.samtools.SAMFileWriter;
import net.sf.samtools.SAMRecord;

public class SamMappingFilter extends SamAbstractFilter {
	private int hangOverCount=0;
	
	public SamMappingFilter(){
		super();
	}
	
	public SamMappingFilter(SAMFileWriter traceFile, FileOutputStream logStream){
		super(traceFile,logStream);		
	}

	public boolean filterOut(SAMRecord record) {
		if (record!=null){
			if (record.getReadUnmappedFlag()){
				// An unmapped read with a CIGAR counts as a hang-over, but it is still filtered
				// out.
				if (!record.getCigar().isEmpty()){
					this.hangOverCount++;
				}
				this.traceFilteredSequence(record);
				return true; // filter out unmapped sequences
			}
			else {
				this.np++;
			}
		}
		return false;
	}

	public void close() throws IOException {
		// Passing false keeps the log open so that the extra line follows the shared counts.
		super.close(false);		
		if (logStream!=null){
			String logMsg="Number of \"hang over\" sequences that also failed filter (due to set ReadUnmappedFlag):\t"+this.hangOverCount+"\n";
			logStream.write(logMsg.getBytes());
			logStream.close();
		}
	}
}
