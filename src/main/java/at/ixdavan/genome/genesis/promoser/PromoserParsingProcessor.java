package at.ixdavan.genome.genesis.promoser;

import at.ixdavan.genome.util.GeneralUtils;
import at.ixdavan.genome.util.GenesisLog;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Collections;
import java.util.Vector;

import javax.xml.parsers.SAXParserFactory;

/**
 * Counts the promoters that PromoserRequestProcessor fetched and writes the files the promoter
 * views of the comparative genomics browser read. The entry of the "parsepromoter" command:
 * <pre>
 *   new PromoserParsingProcessor(log).parsePromoters(outputDirectory + "/Promoser", organismName);
 * </pre>
 * It reads the parts &lt;folder&gt;/&lt;organism&gt;.part01.xml, .part02.xml, ... up to the first
 * missing one (as fetchPromoters(accessions, folder, organism) stores them) with
 * PromoserResultHandler, logs their warnings (such as accessions without a promoter) and counts
 * the promoter sequences. A promoter reaches from 5000 bases upstream to 500 bases downstream of
 * its TSS, as PromoserRequestProcessor asks (one with less upstream is placed by its TSS, one
 * without a TSS from its first base); it is cut into 275 windows of 20 bases. Only A, C, G
 * and T count (any case); a word holding another letter is skipped, as is what lies beyond 5500
 * bases. Files written into the folder, tab separated, each with one header line:
 * <ul>
 * <li>&lt;organism&gt;Mers.txt: a row per octamer found: the octamer, then the number of its
 * occurrences starting in each window; the header names the windows by their start relative to
 * the TSS (-5000 ... 480).</li>
 * <li>&lt;organism&gt;ClusteringFactors.txt: the same rows, each count divided by the octamer's
 * mean count per window.</li>
 * <li>&lt;organism&gt;Dinucleotides.txt: the header names the dinucleotides (in the order of
 * dinucleotides), then a row per promoter position with the number of promoters in which each
 * dinucleotide starts there.</li>
 * <li>&lt;organism&gt;SignificantMers.txt: Octamer, Count, Peak (start of its fullest window),
 * PeakCount, ClusteringFactor (of that window), PValue, for the octamers whose fullest window holds
 * more occurrences than chance gives: the probability of as many occurrences in one window, were
 * the octamer's occurrences spread evenly over the windows (binomial), times the number of windows
 * and octamers, is below 0.05. Sorted by PValue.</li>
 * </ul>
 */
public class PromoserParsingProcessor
{
  /** The dinucleotides, the columns of the Dinucleotides file */
  public static String[] dinucleotides = {"AA", "AC", "AG", "AT", "CA", "CC", "CG", "CT",
                                          "GA", "GC", "GG", "GT", "TA", "TC", "TG", "TT"};

  /** Bases upstream of the TSS */
  public static final int UPSTREAM = 5000;

  /** Length of a promoter: 5000 bases upstream, 500 downstream of the TSS */
  public static final int PROMOTER_LENGTH = UPSTREAM + 500;

  /** Width of a window */
  public static final int WINDOW = 20;

  /** Number of windows */
  public static final int WINDOWS = PROMOTER_LENGTH / WINDOW;

  /** Number of octamers */
  private static final int MERS = 1 << 16;

  /** Limit of the corrected probability of a significant octamer */
  private static final double SIGNIFICANCE = 0.05;

  private GenesisLog log;

  public PromoserParsingProcessor (GenesisLog log)
  {
    this.log=log;
  }

  /**
   * Reads the promoters of an organism and writes its four files
   * @param folder folder of the parts and of the files written
   * @param organism organism, the base name of the parts and the start of the files' names
   * @return the number of promoters counted, 0 when there is no part
   */
  public int parsePromoters (String folder, String organism) throws Exception
  {
    long startTime = System.currentTimeMillis();
    Vector sequences = new Vector();
    // The loop stops at the first missing part number, so parts after a gap are never read. Part
    // 100 is named part100.
    for (int part = 1; new File(folder + "/" + organism + ".part" + String.format("%02d", part) + ".xml").exists(); part++)
    {
      File file = new File(folder + "/" + organism + ".part" + String.format("%02d", part) + ".xml");
      PromoserResultHandler handler = new PromoserResultHandler();
      SAXParserFactory.newInstance().newSAXParser().parse(file, handler);
      PromoserResult result = handler.getResult();
      log.info(file.getName() + ": " + result.getPromoters().size() + " promoters of " + result.getIdsFound() + " accessions");
      for (int i = 0; i < result.getWarnings().size(); i++)
      {
        PromoserWarning warning = result.getWarning(i);
        log.warn(warning.getType() + ": " + warning.getText() + " " + warning.getAccessions());
      }
      // A promoter with TSS t (1-based, in the sequence PromoSer cut it from) starts min(t - 1, 5000)
      // bases upstream of its TSS; N (not counted) fills the bases missing upstream, so each base
      // counts at its position relative to the TSS. One without a TSS counts from its first base.
      for (int i = 0; i < result.getPromoters().size(); i++)
      {
        int tss = result.getPromoter(i).getTss();
        if (result.getPromoter(i).getSequence() != null)
          sequences.add("N".repeat((tss > 0) ? Math.max(0, UPSTREAM + 1 - tss) : 0) + result.getPromoter(i).getSequence().toUpperCase());
      }
    }
    // Without a promoter no file is written.
    if (sequences.size() == 0)
    {
      log.error("No promoters of " + organism + " in " + folder);
      return 0;
    }

    // Indexed by octamer number, 0 to 65535. Entries stay null for octamers never seen, and only
    // seen octamers get a count row.
    MerInfo[] mers = new MerInfo[MERS];
    int[][] merCounts = new int[MERS][];
    int[][] dinucleotideCounts = new int[PROMOTER_LENGTH][dinucleotides.length];
    int positions = 0;
    for (int s = 0; s < sequences.size(); s++)
    {
      String sequence = (String) sequences.get(s);
      // Bases past 5500 are ignored. positions ends as the number of dinucleotide starts of the
      // longest promoter, at most 5499.
      int length = Math.min(sequence.length(), PROMOTER_LENGTH);
      positions = Math.max(positions, length - 1);
      for (int p = 0; p + 1 < length; p++)
      {
        int dinucleotide = index(sequence, p, 2);
        if (dinucleotide >= 0)
          dinucleotideCounts[p][dinucleotide]++;
        // An octamer counts only when all eight bases lie within the cut length. Its last start is
        // 5492, in window 274.
        int mer = (p + 8 <= length) ? index(sequence, p, 8) : -1;
        if (mer >= 0)
        {
          if (mers[mer] == null)
          {
            mers[mer] = new MerInfo(mer);
            mers[mer].setName(sequence.substring(p, p + 8));
            merCounts[mer] = new int[WINDOWS];
          }
          mers[mer].increment();
          // Counted in the window of its first base. The TSS, at index 5000, falls in window 250,
          // headed 0.
          merCounts[mer][p / WINDOW]++;
        }
      }
    }

    BufferedWriter merFile = new BufferedWriter(new FileWriter(folder + "/" + organism + "Mers.txt"));
    BufferedWriter factorFile = new BufferedWriter(new FileWriter(folder + "/" + organism + "ClusteringFactors.txt"));
    merFile.write("Octamer");
    factorFile.write("Octamer");
    for (int w = 0; w < WINDOWS; w++)
    {
      merFile.write("\t" + (w * WINDOW - UPSTREAM));
      factorFile.write("\t" + (w * WINDOW - UPSTREAM));
    }
    Vector significant = new Vector();
    final double[] pValues = new double[MERS];
    int[] peaks = new int[MERS];
    for (int m = 0; m < MERS; m++)
    {
      if (mers[m] == null)
        continue;
      // The count is spread over all 275 windows, even those beyond a short promoter's end. The
      // mean is above 0 because the octamer occurred.
      double mean = (double) mers[m].getCount() / WINDOWS;
      merFile.write("\n" + mers[m].getName());
      factorFile.write("\n" + mers[m].getName());
      for (int w = 0; w < WINDOWS; w++)
      {
        merFile.write("\t" + merCounts[m][w]);
        factorFile.write("\t" + ((merCounts[m][w] == 0) ? "0" : Float.toString((float) (merCounts[m][w] / mean))));
        // peaks starts at window 0, and only a strictly fuller window replaces it, so ties keep
        // the earliest window.
        if (merCounts[m][w] > merCounts[m][peaks[m]])
          peaks[m] = w;
      }
      // Multiplied by 275 windows times 65536 octamers (18,022,400) and capped at 1. The raw tail
      // must therefore be below about 2.8e-9.
      pValues[m] = Math.min(1, tail(mers[m].getCount(), merCounts[m][peaks[m]], 1.0 / WINDOWS) * WINDOWS * MERS);
      if (pValues[m] < SIGNIFICANCE)
        significant.add(mers[m]);
    }
    merFile.write("\n");
    merFile.close();
    factorFile.write("\n");
    factorFile.close();

    // Collections.sort is stable, so equal PValues keep octamer index order.
    Collections.sort(significant, (a, b) -> Double.compare(pValues[((MerInfo) a).getIndex()], pValues[((MerInfo) b).getIndex()]));
    BufferedWriter significantFile = new BufferedWriter(new FileWriter(folder + "/" + organism + "SignificantMers.txt"));
    significantFile.write("Octamer\tCount\tPeak\tPeakCount\tClusteringFactor\tPValue\n");
    for (int i = 0; i < significant.size(); i++)
    {
      MerInfo mer = (MerInfo) significant.get(i);
      int peak = merCounts[mer.getIndex()][peaks[mer.getIndex()]];
      // The peak divided by the mean: count 550 with peak 20 gives 20 * 275 / 550 = 10.
      significantFile.write(mer.getName() + "\t" + mer.getCount() + "\t" + (peaks[mer.getIndex()] * WINDOW - UPSTREAM) + "\t" + peak
                            + "\t" + (float) (peak * (double) WINDOWS / mer.getCount()) + "\t" + pValues[mer.getIndex()] + "\n");
    }
    significantFile.close();

    BufferedWriter dinucleotideFile = new BufferedWriter(new FileWriter(folder + "/" + organism + "Dinucleotides.txt"));
    dinucleotideFile.write(String.join("\t", dinucleotides) + "\n");
    // Row p is position p of the padded promoter, p - 5000 relative to the TSS. Rows carry no
    // position label.
    for (int p = 0; p < positions; p++)
    {
      for (int d = 0; d < dinucleotides.length; d++)
        dinucleotideFile.write(((d > 0) ? "\t" : "") + dinucleotideCounts[p][d]);
      dinucleotideFile.write("\n");
    }
    dinucleotideFile.close();

    log.info(sequences.size() + " promoters of " + organism + " counted, " + significant.size() + " significant octamers, in " + GeneralUtils.getTime(startTime));
    return sequences.size();
  }

  /**
   * @return the number of the word of the given length at position start (A, C, G, T as base-4
   * digits), -1 when it holds another letter
   */
  private static int index (String sequence, int start, int length)
  {
    int index = 0;
    for (int i = start; i < start + length; i++)
    {
      // Only upper-case A, C, G and T match. N or any other letter ends the word with -1.
      int base = "ACGT".indexOf(sequence.charAt(i));
      if (base < 0)
        return -1;
      // Base 4 in the order A, C, G, T. "AC" is 1 and "TT" is 15, matching the dinucleotides
      // array.
      index = index * 4 + base;
    }
    return index;
  }

  /**
   * @return the probability of at least k successes in n trials of probability q
   */
  private static double tail (int n, int k, double q)
  {
    // Log of P(X = k) = C(n, k) q^k (1-q)^(n-k), built in logs so the coefficient and powers stay
    // in range for thousands of trials.
    double logTerm = k * Math.log(q) + (n - k) * Math.log(1 - q);
    for (int i = 1; i <= k; i++)
      logTerm += Math.log(n - k + i) - Math.log(i);
    double term = Math.exp(logTerm);
    double sum = 0;
    // k is the peak, never below the mean n*q, so from i = k on the terms only shrink. Stopping at
    // an underflowed 0 drops nothing that counts.
    for (int i = k; i <= n && term > 0; i++)
    {
      sum += term;
      // Ratio P(X = i+1) / P(X = i).
      term *= (double) (n - i) / (i + 1) * q / (1 - q);
    }
    return sum;
  }
}
