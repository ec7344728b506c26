package at.ixdavan.genome.genesis.motif;

/**
 * A sequence range. name stays null until assigned.
 */
public class Motif
{
  public int start;          // start sequence position
  public int end;            // end sequence position
  public String name;

  // constructor
  public Motif(int start_, int end_)
    {
      start = start_;
      end = end_;
    }
}
