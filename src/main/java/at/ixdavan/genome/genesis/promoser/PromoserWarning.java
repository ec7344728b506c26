package at.ixdavan.genome.genesis.promoser;

import java.util.Vector;

/**
 * Warning element in Promoser results
 */
public class PromoserWarning
{

  /** String containing warning type */
  public String type;

  /** String containing warning text */
  public String text;

  /** Vector containing accessions for the warning */
  public Vector accessions=new Vector() ;

  /**
   * @return the accessions
   */
  public Vector getAccessions ()
  {
    return accessions;
  }

  /**
   * @param accessions the accessions to set
   */
  public void setAccessions (Vector accessions)
  {
    // Stores the caller's Vector itself; passing null makes later getAccession and addAccession
    // calls throw.
    this.accessions = accessions;
  }

  /**
   * The list starts empty and grows by one entry per call, in call order.
   */
  public void addAccession (String a)
  {
    this.accessions.add(a);
  }

  public String getAccession (int pos)
  {
    // The cast and index are unchecked: an out-of-range pos throws, and non-String entries added
    // through setAccessions throw ClassCastException.
    return (String) accessions.get(pos);
  }

  /**
   * @return the text
   */
  public String getText ()
  {
    return text;
  }

  /**
   * @param text the text to set
   */
  public void setText (String text)
  {
    this.text = text;
  }

  /**
   * @return the type
   */
  public String getType ()
  {
    return type;
  }

  /**
   * @param type the type to set
   */
  public void setType (String type)
  {
    this.type = type;
  }

}
