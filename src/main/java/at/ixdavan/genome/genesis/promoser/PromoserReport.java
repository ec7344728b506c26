package at.ixdavan.genome.genesis.promoser;

/**
 * Report of a single putative TSS returned by Promoser
 */
public class PromoserReport
{
  /** Used accession ID */
  private String accession;

  /** Organism of the sequence and the putative TSS */
  private String organism;

  /** chromosome of the sequence from which the putative TSS has been determined */
  private String chromosome;

  /** strand acc. to genomic alignment */
  private String strand;

  /** genomic nucleotide sequence */
  private String sequence;

  /** transcription start site */
  private int tss;

  /** genomic length of the putative TSS cluster */
  private int length;

  /** 5' support of the putative TSS */
  private int support;

  /** quality of the prediction */
  private int quality;

  /** offset of the putative TSS */
  private int offset;

  /** ID of the subsequence that belongs to the given accession */
  private String subseqId;

  /**
   * Plain holder for one predicted TSS. The constructor stores every argument unchanged and checks
   * nothing, so null strings and any int values, negative ones included, are kept as given.
   */
  public PromoserReport (String accession,
                         String organism,
                         String chromosome,
                         String strand,
                         String sequence,
                         int tss,
                         int length,
                         int support,
                         int quality,
                         int offset,
                         String subseqId)
  {
    // Five adjacent parameters are ints (tss, length, support, quality, offset), so swapping two
    // of them at a call site still compiles and silently mixes up the fields.
    this.accession=accession;
    this.organism=organism;
    this.chromosome=chromosome;
    this.strand=strand;
    this.sequence=sequence;
    this.tss=tss;
    this.length=length;
    this.support=support;
    this.quality=quality;
    this.offset=offset;
    this.subseqId=subseqId;
  }

  /**
   * @return the accession
   */
  public String getAccession ()
  {
    return accession;
  }

  /**
   * @param accession the accession to set
   */
  public void setAccession (String accession)
  {
    // Setters overwrite without checks; a report is mutable, and every holder of the same
    // reference sees the change.
    this.accession = accession;
  }

  /**
   * @return the strand
   */
  public String getStrand ()
  {
    return strand;
  }

  /**
   * @param strand the strand to set
   */
  public void setStrand (String strand)
  {
    this.strand = strand;
  }

  /**
   * @return the offset
   */
  public int getOffset ()
  {
    return offset;
  }

  /**
   * @param offset the offset to set
   */
  public void setOffset (int offset)
  {
    this.offset = offset;
  }

  /**
   * @return the length
   */
  public int getLength ()
  {
    return length;
  }

  /**
   * @param length the length to set
   */
  public void setLength (int length)
  {
    this.length = length;
  }

  /**
   * @return the chromosome
   */
  public String getChromosome ()
  {
    return chromosome;
  }

  /**
   * @param chromosome the chromosome to set
   */
  public void setChromosome (String chromosome)
  {
    this.chromosome = chromosome;
  }

  /**
   * @return the subseqId
   */
  public String getSubseqId ()
  {
    return subseqId;
  }

  /**
   * @param subseqId the subseqId to set
   */
  public void setSubseqId (String subseqId)
  {
    this.subseqId = subseqId;
  }

  /**
   * @return the support
   */
  public int getSupport ()
  {
    return support;
  }

  /**
   * @param support the support to set
   */
  public void setSupport (int support)
  {
    this.support = support;
  }

  /**
   * @return the organism
   */
  public String getOrganism ()
  {
    return organism;
  }

  /**
   * @param organism the organism to set
   */
  public void setOrganism (String organism)
  {
    this.organism = organism;
  }

  /**
   * @return the sequence
   */
  public String getSequence ()
  {
    return sequence;
  }

  /**
   * @param sequence the sequence to set
   */
  public void setSequence (String sequence)
  {
    this.sequence = sequence;
  }

  /**
   * @return the quality
   */
  public int getQuality ()
  {
    return quality;
  }

  /**
   * @param quality the quality to set
   */
  public void setQuality (int quality)
  {
    this.quality = quality;
  }

  /**
   * @return the tss
   */
  public int getTss ()
  {
    return tss;
  }

  /**
   * @param tss the tss to set
   */
  public void setTss (int tss)
  {
    this.tss = tss;
  }
}
