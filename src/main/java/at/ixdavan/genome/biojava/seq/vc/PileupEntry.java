package at.ixdavan.genome.biojava.seq.vc;

import at.ixdavan.genome.biojava.exception.PileupEntryException;
import at.ixdavan.genome.biojava.io.GenericParsedEntry;

import java.util.HashMap;

/**
 * Class to represent one row of pileup file which is used to 
 * store task of calling SNP from the aligned reads.
 * 
 * A pileup file is a 10- as opposed to 6-column format. The additional four
 * columns represent the reference base, the consensus quality, SNP quality 
 * and the maximum mapping quality of the reads covering the base.
 * It optionally gives the genotype, dbSNP, and HapMap information.
 */
public class PileupEntry extends GenericParsedEntry
{
	private static final String CHROMOSOME = "chr";
	private static final String REFERENCE_COORDINATE = "coord";	
	private static final String REFERENCE_BASE = "ref_base";
	private static final String GENOTYPE = "genotype";
	private static final String CONSENUS_QUALITY = "cons_qual";
	private static final String SNP_QUALITY = "snp_qual";
	private static final String RMS_MAPPING_QUALITY = "rms_mq";
	private static final String COVERING_READS = "cov_reads";
	private static final String READ_BASES = "read_bases";
	private static final String BASE_QUALITIES = "base_quals";
	
	private static final String	FST_INDEL_ALLELE = "fst_indel_allele";
	private static final String SND_INDEL_ALLELE = "snd_indel_allele";
	private static final String	COVERING_FST_INDELS = "cov_fst_indels";
	/**
	 * Keys for the read counts of the second most frequent indel and of other indels.
	 */
	private static final String	COVERING_SND_INDELS = "cov_snd_indels";
	private static final String	COVERING_TRD_INDELS = "cov_trd_indels";
		
	/**
	 * Set only by setReferenceBase when it receives '*'; nothing resets it to false.
	 */
	private boolean isIndel = false;
	/**
	 * Every column lives in this map. The six-column constructor sets no qualities, so their
	 * getters then return 0.
	 */
	private HashMap<String, Object> pileupData = new HashMap<String, Object>();

	
	/**
	 * Basic constructor. Creates reference base column column entry in pileup.
	 * @param chrom Chromosome name/id.
	 * @param coord Reference coordinate. Convention is to use 1-based coordinator system.
	 * @param refBase Reference base.
	 * @param covReads Number of reads that cover the site.
	 * @param readBases String containing base info from mapped reads. See specification for details.
	 * @param baseQualities String containing BASE quality info from mapped reads.
	 * @throws PileupEntryException
	 * @see PileupEntry#PileupEntry(String, long, char, String, int, int, int, int, String, String)
	 */
	public PileupEntry(String chrom, long coord, char refBase, int covReads, String readBases, String baseQualities)
	throws PileupEntryException
	{
		
		setChrom(chrom);
		setCoordinate(coord);
		setReferenceBase(refBase);
		// Covering reads must be set before read bases and base qualities, because both setters
		// read this count to check their lengths.
		setCoveringReads(covReads);
		setReadBases(readBases);
		setBaseQualities(baseQualities);
	}
	
	/**
	 * Basic full-featured constructor.
	 * @param chrom Chromosome name/id.
	 * @param coord Reference coordinate. Convention is to use 1-based coordinator system.
	 * @param refBase Reference base.
	 * @param covReads Number of reads that cover the site.
	 * @param readBases String containing base info from mapped reads. See specification for details.
	 * @param baseQualities String containing BASE quality info from mapped reads.
	 * @throws PileupEntryException if invalid entry fields are provided.
	 * @see PileupEntry#PileupEntry(String, long, char, int, String, String)
	 * @see PileupEntry#setGenotype(String)
	 * @see PileupEntry#setConsensusQuality(int)
	 * @see PileupEntry#setSNPQuality(int)
	 * @see PileupEntry#setRMSMappingQuality(int)
	 * @see PileupEntry#setCoveringReads(int)
	 * @see PileupEntry#setReadBases(String)
	 * @see PileupEntry#setBaseQualities(String)
	 */
	public PileupEntry(String chrom, long coord, char refBase, String genotype, int consQual, 
		int snpQual, int rmsMappingQual, int covReads, String readBases, String baseQualities)
	throws PileupEntryException
	{		
		setChrom(chrom);
		setCoordinate(coord);
		setReferenceBase(refBase);
		setGenotype(genotype);
		setConsensusQuality(consQual);
		setSNPQuality(snpQual);
		setRMSMappingQuality(rmsMappingQual);
		setCoveringReads(covReads);
		setReadBases(readBases);
		setBaseQualities(baseQualities);
	}
	
	/**
	 * Basic constructor. Creates indel in pileup.
	 * @param chrom Chromosome name/id.
	 * @param coord Reference coordinate. Convention is to use 1-based coordinator system.
	 * @param genotype Genotype info.
	 * @param consQual Consensus quality Phred.
	 * @param snpQual SNP quality Phred.
	 * @param rmsMappingQual RMS mapping quality Phred.
	 * @param covReads Number of reads that cover the site.
	 * @param fstIndelAllele Seqeunce of most frequent indel.
	 * @param sndIndelAllele Sequence of 2nd most frequent indel.
	 * @param nFstIndelAllele Number of reads supporting most frequent indel.
	 * @param nSndIndelAllele Number of reads supporting 2nd most frequent indel.
	 * @param nTrdIndelAllele Number of reads supporting other indels.
	 * @throws PileupEntryException
	 */
	public PileupEntry(String chrom, long coord, String genotype, int consQual, 
		int snpQual, int rmsMappingQual,  int covReads, 
		String fstIndelAllele, String sndIndelAllele,
		int nFstIndelAllele, int nSndIndelAllele, int nTrdIndelAllele)
	throws PileupEntryException
	{		
		setChrom(chrom);
		setCoordinate(coord);
		// '*' marks the entry as an indel.
		setReferenceBase('*');
		setGenotype(genotype);
		setConsensusQuality(consQual);
		setSNPQuality(snpQual);
		setRMSMappingQuality(rmsMappingQual);
		setCoveringReads(covReads);
		this.pileupData.put(FST_INDEL_ALLELE, fstIndelAllele);
		this.pileupData.put(SND_INDEL_ALLELE, sndIndelAllele);
		this.pileupData.put(COVERING_FST_INDELS, new Integer(nFstIndelAllele));
		this.pileupData.put(COVERING_SND_INDELS, new Integer(nSndIndelAllele));
		this.pileupData.put(COVERING_TRD_INDELS, new Integer(nTrdIndelAllele));
	}
	
	/**
	 * Get chromosome name/id.
	 * @return Chromosome id/name.
	 */
	public String getChrom() 
	{
		// Returns null only if the constructor failed before storing the chromosome.
		return (String) pileupData.get(CHROMOSOME);
	}
	
	/**
	 * Set chromosome name/id.
	 * @param chrom Chromosome name/id.
	 * @throws PileupEntryException if provided chromosome name is not valid (e.g. empty of null).
	 */
	public void setChrom(String chrom) throws PileupEntryException 
	{
		if ( chrom == null || chrom.isEmpty() )
			throw new PileupEntryException("Chromosome name is a required field."+
			" Therefore variable chrom can not be null or empty.");
		
		this.pileupData.put(CHROMOSOME, chrom);
	}
	
	/**
	 * Get reference coordinate.
	 * @return Reference coordinate in 1-based coordinate system.
	 */
	public long getCoordinate() { return (Long) this.pileupData.get(REFERENCE_COORDINATE); }
	
	/**
	 * Set coordinate in reference sequence in 1-based coordinator system.
	 * @param coord Reference coordinate in 1-based coordinate system.
	 * @throws PileupEntryException if passed coordinate belongs to 0-based coordinate system.
	 */
	public void setCoordinate(long coord) throws PileupEntryException
	{ 
		// Zero and negative values are rejected, so a 0-based coordinate of 0 fails here.
		if ( coord < 1 ) 
			throw new PileupEntryException("Reference coordinate must be one-based.");
		
		this.pileupData.put(REFERENCE_COORDINATE, new Long(coord));
	}

	/**
	 * Get reference base.
	 * @return Reference base.
	 */
	public char getReferenceBase() { return (Character) this.pileupData.get(REFERENCE_BASE); }
	
	/**
	 * Provide reference base.
	 * @param refBase Reference base.
	 * @throws PileupEntryException if invalid base is provided.
	 * @see PileupEntry#checkRefBase(char)
	 */
	public void setReferenceBase(char refBase) throws PileupEntryException 
	{
		// '*' bypasses the base check and flags the entry as an indel.
		if ('*' == refBase)
		{
			// means site has an indel
			this.isIndel = true;
			this.pileupData.put(REFERENCE_BASE, new Character(refBase));
			return;
		}
		else if ( !checkRefBase(refBase) )
			throw new PileupEntryException("Invalid reference base. Allowed values: [ACGTNacgtn]");
		else 
			this.pileupData.put(REFERENCE_BASE, new Character(refBase));
	}
	
	/**
	 * Returns TRUE if pileup entry refers to indel
	 * (i.e. entry is not a SNP).
	 * @return TRUE if pileup entry refers to indel
	 */
	public boolean isIndel()
	{
		return isIndel;
	}
	
	/**
	 * Get genotype of position.
	 * @return Genotype.
	 */
	public String getGenotype() { return (String) this.pileupData.get(GENOTYPE); }
	
	/**
	 * Set genotype of position.
	 * @param genotype Genotype.
	 * @throws PileupEntryException
	 * @see PileupEntry#checkGenotype(String)
	 */
	public void setGenotype(String genotype) throws PileupEntryException
	{
		// A null or empty genotype fails the check and throws.
		if (checkGenotype(genotype))
		{
			this.pileupData.put(GENOTYPE, genotype);
		}
		else
			throw new PileupEntryException("Invalid genotype "+genotype);
	}
	
	/**
	 * Get consensus quality.
	 * @return Consensus quality in Phred.
	 */
	public int getConsensusQuality() { return (Integer) this.pileupData.getOrDefault(CONSENUS_QUALITY, 0); }
	
	/**
	 * Set consensus quality. 
	 * @param consQual Consensus quality. If set to 255 then g. position is covered by too few reads
	 * 				   or simply the mapping quality is low (need to validate). We DO NOT validate this.
	 * @throws PileupEntryException if invalid consensus quality is passed.
	 */
	public void setConsensusQuality(int consQual) throws PileupEntryException
	{
		// Only negative values are rejected; 255 is stored as given.
		if ( consQual < 0 ) 
			throw new PileupEntryException("Invalid consensus quality.");
		this.pileupData.put(CONSENUS_QUALITY, new Integer(consQual));
	}
	
	/**
	 * Get SNP quality.
	 * @return SNP quality.
	 */
	public int getSNPQuality() { return (Integer) this.pileupData.getOrDefault(SNP_QUALITY, 0); }
	
	/**
	 * Set SNP quality.
	 * @param snpQual SNP quality.
	 * @throws PileupEntryException if invalid SNP quality is passed.
	 */
	public void setSNPQuality(int snpQual) throws PileupEntryException 
	{ 
		if ( snpQual < 0 ) 
			throw new PileupEntryException("Invalid SNP quality.");
		this.pileupData.put(SNP_QUALITY, snpQual);
	}
	
	/**
	 * Get RMS mapping quality.
	 * @return RMS mapping quality.
	 */
	public int getRMSMappingQuality() { return (Integer) this.pileupData.getOrDefault(RMS_MAPPING_QUALITY, 0); }
	
	/**
	 * Set Root Mean Square (RMS) mapping quality.
	 * @param rmsMappingQual RMS mapping quality.
	 * @throws PileupEntryException if invalid RMS mapping quality is passed.
	 */
	public void setRMSMappingQuality(int rmsMappingQual) throws PileupEntryException 
	{ 
		if ( rmsMappingQual < 0 ) 
			throw new PileupEntryException("Invalid RMS mapping quality");
		this.pileupData.put(RMS_MAPPING_QUALITY, rmsMappingQual);
	}
	
	/**
	 * Get number of reads covering the site.
	 * @return Number of reads covering the site.
	 */
	public int getCoveringReads() { return (Integer) this.pileupData.get(COVERING_READS); }
	
	/**
	 * Set number of reads that cover the site.
	 * @param covReads Number of reads that cover the site.
	 * @throws PileupEntryException if invalid number of reads is passed.
	 */
	public void setCoveringReads(int covReads) throws PileupEntryException
	{ 
		// Zero is accepted despite the message; only negative counts throw.
		if ( covReads < 0 )
			throw new PileupEntryException("Number of reads covering a site must be positive.");
		this.pileupData.put(COVERING_READS, new Integer(covReads));
	}
	
	/**
	 * Get read bases.
	 * @return Bases that correspond to mapped reads.
	 */
	public String getReadBases() {return  (String) this.pileupData.get(READ_BASES); }
	
	/**
	 * Set bases from mapped reads. 
	 * @param readBases 			Bases that correspond to mapped reads. 
	 * 								The read bases is a string representing the bases from reads 
	 * 								aligning to the reference position. 
	 * 								Such information could be also found in MAQ's maqview. See Specs.
	 * 								<li> <code> X ([+-][0-9]+[ACGTNacgtn]+) </code>: indel between the current and the next position.
	 * @throws PileupEntryException if read bases string is invalid.
	 */
	public void setReadBases(String readBases) throws PileupEntryException 
	{ 
		// Throws NullPointerException if covering reads has not been set yet.
		int nCovReads = getCoveringReads();
		
		// Only a lower bound: markers such as '^', '$' and indel signs make the string longer than
		// the read count, so no upper limit applies.
		if ( readBases.length() < nCovReads)
			throw new PileupEntryException("Wrong number of read bases.");
		
		if ( !checkReadBases(readBases) ) throw new PileupEntryException("Invalid read bases string.");
		this.pileupData.put(READ_BASES, readBases);
	}
	
	/**
	 * Get base qualities.
	 * @return Base qualities.
	 */
	public String getBaseQualities() {return  (String) this.pileupData.get(BASE_QUALITIES); }
	
	/**
	 * Set base (ASCII-33) qualities of reads covering the site.
	 * @param baseQualities String of MAPQ values (i.e. quality scores). 
	 * 						It must have the same length as the number of covering reads.
	 * @throws PileupEntryException if base qualities are invalid.
	 */
	public void setBaseQualities(String baseQualities) throws PileupEntryException 
	{ 
		// Throws NullPointerException if covering reads has not been set yet.
		int nCovReads = getCoveringReads();
		
		// Exactly one quality character per covering read; for example, 5 reads need a 5-character
		// string.
		if ( baseQualities.length() != nCovReads  )
			throw new PileupEntryException("Wrong number of base qualities - expected length is: "+ nCovReads );
		
		this.pileupData.put(BASE_QUALITIES, baseQualities); 
	}
	
	
	/**
	 * Accepts only A, C, G, T or N in either case; '*' is handled by the caller.
	 */
	private boolean checkRefBase(char base)
	{
		char nt = Character.toUpperCase(base);
		
		if (	'A' == nt || 'C' == nt || 'G' == nt || 'T' == nt ||
				'N' == nt	 	)
			return true;
		else 
			return false;
	}
	
	/**
	 * Check if read base is valid.
	 * @param base
	 * @return TRUE if read base is valid.
	 */
	private boolean checkReadBase(char base)
	{
		// Accepts IUPAC codes except U, plus '.' and ',' for matches on either strand.
		char nt = Character.toUpperCase(base);
		
		if (	'A' == nt || 'C' == nt || 'G' == nt || 'T' == nt ||
				'N' == nt || 'M' == nt || 'R' == nt || 'W' == nt ||
				'S' == nt || 'Y' == nt || 'K' == nt || 'V' == nt ||
				'H' == nt || 'D' == nt || 'B' == nt || 
				 
				// read on fwd strand  
				 '.' == nt ||

				// read on rev strand
				 ',' == nt 
			)
			return true;
		else 
			return false;
	}
	
	/**
	 * Check if read bases string is valid based on format specification'.
	 * <br><b>Note</b> that many mutations are not supported for now. See MAQ format docs.
	 * @param readBases Read bases string.
	 * @return TRUE if read bases string is valid.
	 */
	private boolean checkReadBases(String readBases) 
	{
		for (int i = 0; i < readBases.length(); i++)
		{			
			char readBase = readBases.charAt(i);
			
			// start of a read segment; the following character is skipped
			if ('^' == readBase)
			{
				// Skips the character after '^', so it is never checked against the base alphabet.
				i++; 
				continue;
			}
			
			// indels
			if ( '+'  == readBase	 ||
				 '-'  == readBase 	)
			{
				// the sign, the length digits and that many inserted or deleted bases are skipped
				int length = 0;
				while (i + 1 < readBases.length() && Character.isDigit(readBases.charAt(i + 1)))
					length = length * 10 + readBases.charAt(++i) - '0';
				i += length;
				continue;
			}
			
			// end of read segment
			if ('$'	 == readBase) continue;
			// Any character outside the allowed set, including digits, makes the whole string
			// invalid.
			if ( !checkReadBase(readBase) ) return false;
		}
		
		return true;
	}

	/**
	 * Check if requested genotype is valid.
	 * @param genotype Genotype.
	 * @return TRUE if genotype is valid.
	 */
	private boolean checkGenotype(String genotype)
	{
		if (genotype == null) return false;
		
		int length = genotype.length();
		
		if ( length == 0) return false;
		
		if (length == 1)
		{
			// A single-character genotype uses a narrower set than read bases: no V, H, D or B.
			char nt = Character.toUpperCase(genotype.charAt(0));
			if (	'A' == nt || 'C' == nt || 'G' == nt || 'T' == nt ||
					'N' == nt || 'M' == nt || 'R' == nt || 'W' == nt ||
					'S' == nt || 'Y' == nt || 'K' == nt 
				)
				return true;
			else 
				return false;
		}
		
		if (length > 1)
		{
			// multi-character genotypes must contain a separator and an indel sign
			if (genotype.indexOf('/') == -1) return false;
			// Multi-character genotypes need both a '/' and a '+' or '-'; for example, "A/G" is
			// rejected.
			if (genotype.indexOf('+') == -1 && genotype.indexOf('-') == -1) return false;
		
			for (char ch:genotype.toCharArray())
			{
				ch = Character.toUpperCase(ch);
				 if ( 	ch != 'A' && ch != 'C' && ch != 'G' && ch != 'T' && ch != 'N' 
						&& ch != 'M' && ch != 'R' && ch != 'W' && ch != 'S' && ch != 'Y' 
						&& ch != 'K' &&
						 
						// separator
						ch != '/' && 
						 
						// indels
						ch != '+' && ch != '-' && ch != '*'
				 )
				return false;
			}
			return true;
		}
		
		// Unreachable, since every length has already returned.
		return true;
	}	
}
