package at.ixdavan.genome.genesis.promoser;

import java.util.Vector;

/**
 * Resulting Promoser object
 */
public class PromoserResult
{

  /** String denoting the dataset in use */
  private String dataSet;

  /** Vector with genomes */
  private Vector genomes;

  /** Vector with options */
  private Vector options;

  /** Vector with warnings */
  private Vector warnings;

  /** Vector with promoter data */
  private Vector promoters;

  /** Version of the service that served the query */
  private String version;

  /** FASTA sequence of promoters */
  public String fasta;

  /** Amount of IDs found in the dataset */
  public int idsFound;

  /**
   * All four lists start empty, so the getters return a non-null Vector unless a setter has been
   * passed null.
   */
  public PromoserResult()
  {
    super();
    genomes=new Vector();
    options=new Vector();
    warnings=new Vector();
    promoters=new Vector();
  }

  /**
   * @return the dataSet
   */
  public String getDataSet ()
  {
    return dataSet;
  }

  /**
   * @param dataSet the dataSet to set
   */
  public void setDataSet (String dataSet)
  {
    this.dataSet = dataSet;
  }

  /**
   * @return the genomes
   */
  public Vector getGenomes ()
  {
    return genomes;
  }

  /**
   * The cast and index are unchecked: an out-of-range pos throws, and a list set through
   * setGenomes holding other types throws ClassCastException.
   */
  public PromoserGenome getGenome (int pos)
  {
    return (PromoserGenome) genomes.get(pos);
  }

  /**
   * @param genomes the genomes to set
   */
  public void setGenomes (Vector genomes)
  {
    // Stores the caller's Vector itself, so later changes through either reference are shared.
    this.genomes = genomes;
  }

  public void addGenome(PromoserGenome a)
  {
    genomes.add(a);
  }

  /**
   * @return the options
   */
  public Vector getOptions ()
  {
    return options;
  }

  public PromoserOption getOption (int pos)
  {
    return (PromoserOption) options.get(pos);
  }

  /**
   * @param options the options to set
   */
  public void setOptions (Vector options)
  {
    this.options = options;
  }

  public void addOption(PromoserOption a)
  {
    options.add(a);
  }

  /**
   * @return the promoters
   */
  public Vector getPromoters ()
  {
    return promoters;
  }

  public PromoserPromoter getPromoter (int pos)
  {
    return (PromoserPromoter) promoters.get(pos);
  }

  /**
   * @param promoters the promoters to set
   */
  public void setPromoters (Vector promoters)
  {
    this.promoters = promoters;
  }

  public void addPromoter(PromoserPromoter a)
  {
    promoters.add(a);
  }

  /**
   * @return the version
   */
  public String getVersion ()
  {
    return version;
  }

  /**
   * @param version the version to set
   */
  public void setVersion (String version)
  {
    this.version = version;
  }

  /**
   * @return the warnings
   */
  public Vector getWarnings ()
  {
    return warnings;
  }

  public PromoserWarning getWarning (int pos)
  {
    return (PromoserWarning) warnings.get(pos);
  }
  /**
   * @param warnings the warnings to set
   */
  public void setWarnings (Vector warnings)
  {
    this.warnings = warnings;
  }

  public void addWarning (PromoserWarning a)
  {
    warnings.add(a);
  }

  /**
   * @return the fasta
   */
  public String getFasta ()
  {
    return fasta;
  }

  /**
   * @param fasta the fasta to set
   */
  public void setFasta (String fasta)
  {
    this.fasta = fasta;
  }

  /**
   * @return the idsFound
   */
  public int getIdsFound ()
  {
    return idsFound;
  }

  /**
   * @param idsFound the idsFound to set
   */
  public void setIdsFound (int idsFound)
  {
    // Stays 0 when the result has no IDs_found element or its text is not a valid integer.
    this.idsFound = idsFound;
  }
}
