package at.ixdavan.genome.genesis.promoser;

/**
 * A promoter of a PromoSer result: a report of a putative TSS, filled element by element by
 * PromoserResultHandler, plus the promoter's genomic extension and upstream overlap.
 */
public class PromoserPromoter extends PromoserReport
{
  /** extension of the promoter in the genome */
  private int genomicExtension;

  /** overlap of the promoter with an upstream gene */
  private int upstreamOverlap;

  /**
   * An empty promoter; the setters fill it.
   */
  public PromoserPromoter ()
  {
    // Every report field starts null or 0 until PromoserResultHandler sets it.
    super(null, null, null, null, null, 0, 0, 0, 0, 0, null);
  }

  /**
   * @param genomicExtension the genomic extension to set
   */
  public void setGenomicExtension (int genomicExtension)
  {
    this.genomicExtension = genomicExtension;
  }

  /**
   * @param upstreamOverlap the upstream overlap to set
   */
  public void setUpstreamOverlap (int upstreamOverlap)
  {
    this.upstreamOverlap = upstreamOverlap;
  }
}
