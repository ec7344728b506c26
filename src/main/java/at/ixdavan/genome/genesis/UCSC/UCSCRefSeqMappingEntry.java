package at.ixdavan.genome.genesis.UCSC;

import at.ixdavan.genome.genesis.sequence.Feature;

import java.text.DecimalFormat;
import java.util.Vector;

/**
 * Parses one tab-separated mapping line. The line needs at least 11 columns, and column 8 is
 * skipped.
 */
public class UCSCRefSeqMappingEntry {

	private String geneName = null;
	private String name = null;
	private String chromosome = null;
	private String strand = null;
	
	private long txStart = -1;
	private long txEnd = -1;
	
	private long cdsStart = -1;
	private long cdsEnd = -1;
	
	private Vector exons = null;
	
	private DecimalFormat numberFormat = new DecimalFormat();
	
	public UCSCRefSeqMappingEntry(String line){
		
		String values[] = line.split("\t");
		
		geneName 	= 	values[0];
		name 		= 	values[1];
		// Drops the first three characters, so "chr12" becomes "12".
		chromosome	=	values[2].substring(3);
		strand		=	values[3];
		
		txStart		=	Long.parseLong(values[4]);
		txEnd		=	Long.parseLong(values[5]);
		
		cdsStart	=	Long.parseLong(values[6]);
		cdsEnd		=	Long.parseLong(values[7]);
		
		
		exons = new Vector();
		
		// Both are comma lists. A trailing comma yields no empty item, and exE must hold at least
		// as many items as exS.
		String exS[] = values[9].split(",");
		String exE[] = values[10].split(",");
		
		for (int i=0; i<exS.length; i++){
			
			if (exS.length > 0){
				exons.add(new Feature(new Long(exS[i]).longValue(), new Long(exE[i]).longValue(), "Exon"));
			}
			
		}
	
		numberFormat.setGroupingSize(3);
		
	}

	/**
	 * @return Returns the chromosome.
	 */
	public String getChromosome() {
		return chromosome;
	}
	
	public Integer getChromosomeNumber(){
		// Throws NumberFormatException for a non-numeric name such as "X".
		return new Integer(chromosome);
	}

	/**
	 * @param chromosome The chromosome to set.
	 */
	public void setChromosome(String chromosome) {
		this.chromosome = chromosome;
	}

	/**
	 * @return Returns the cdsEnd.
	 */
	public long getCdsEnd() {
		return cdsEnd;
	}
	
	public long getCdsLength(){
		// Counts both ends, so start 100 and end 199 give 100.
		return cdsEnd-cdsStart+1;
	}

	/**
	 * @param cdsEnd The cdsEnd to set.
	 */
	public void setCdsEnd(long cdsEnd) {
		this.cdsEnd = cdsEnd;
	}

	/**
	 * @return Returns the cdsStart.
	 */
	public long getCdsStart() {
		return cdsStart;
	}

	/**
	 * @param cdsStart The cdsStart to set.
	 */
	public void setCdsStart(long cdsStart) {
		this.cdsStart = cdsStart;
	}

	/**
	 * @return Returns the exons.
	 */
	public Vector getExons() {
		return exons;
	}
	
	/**
	 * Needs at least one exon. The trailing ", " is cut off, giving for example "1,200, 3,400".
	 */
	public String getExonEnds(){
		
		String s = "";
		
		for (Feature f : (Vector<Feature>)exons){
			s += numberFormat.format(f.getEnd())+", ";
		}
		
		return s.substring(0,s.length()-2);
		
	}
	
	public String getExonStarts(){
		
		String s = "";
		
		for (Feature f : (Vector<Feature>)exons){
			s += numberFormat.format(f.getStart())+", ";
		}
		
		return s.substring(0,s.length()-2);
		
	}
	
	public int getExonCount(){
		return exons.size();
	}

	/**
	 * @return Returns the name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name The name to set.
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return Returns the geneName.
	 */
	public String getGeneName() {
		return geneName;
	}

	/**
	 * @param geneName The geneName to set.
	 */
	public void setGeneName(String geneName) {
		this.geneName = geneName;
	}

	/**
	 * @return Returns the strand.
	 */
	public String getStrand() {
		return strand;
	}

	/**
	 * @param strand The strand to set.
	 */
	public void setStrand(String strand) {
		this.strand = strand;
	}

	/**
	 * @return Returns the txEnd.
	 */
	public long getTxEnd() {
		return txEnd;
	}

	public long getTxLength(){
		return txEnd-txStart+1;
	}
	
	/**
	 * @param txEnd The txEnd to set.
	 */
	public void setTxEnd(long txEnd) {
		this.txEnd = txEnd;
	}

	/**
	 * @return Returns the txStart.
	 */
	public long getTxStart() {
		return txStart;
	}

	/**
	 * @param txStart The txStart to set.
	 */
	public void setTxStart(long txStart) {
		this.txStart = txStart;
	}
}
