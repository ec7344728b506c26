/*
 * Counts symbols per position for oligos of a fixed length. add and remove change count and
 * counts[position][symbol], and probability multiplies one raw count per position. Symbols outside
 * counts' bounds throw ArrayIndexOutOfBoundsException.
 */
package at.ixdavan.genome.genesis.motif;

public class OrderType
{
  long          width;
  long          length;
  long          count;
  double        pseudoCount;
  double[/*0..length-1*/][/*0..width-1*/] counts;

  void remove(long oligo[/*0..length-1*/])
  {
    count--;
    for (long position = 0; position < length; position++) 
      counts[(int)position][(int)oligo[(int)position]]--;
  }

  public double probability(long oligo[/*0..length-1*/], long nOligo, long pos)
  {
    long n;
    if (pos >= length) System.out.println("not that many positions in order");
    double prob = 1.0;
    for (n = 0; n < length; n++) 
      {
	// At pos the count of nOligo is used, and before pos the count of oligo's own symbol. After
	// pos it uses the symbol one index earlier, oligo[n-1].
	if (n == pos) prob *= counts[(int)n][(int)nOligo];
	else if (n < pos) prob *= counts[(int)n][(int)oligo[(int)n]];
	else prob *= counts[(int)n][(int)oligo[(int)(n-1)]];
      }
    return prob;
  }
  
  void add(long oligo[/*0..length-1*/])        
   {
     count++;
     for (long position = 0; position < length; position++) 
       counts[(int)position][(int)oligo[(int)position]]++;
   }    
}
