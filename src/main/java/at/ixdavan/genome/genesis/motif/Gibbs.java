package at.ixdavan.genome.genesis.motif;

import at.ixdavan.genome.genesis.Genesis;
import at.ixdavan.genome.genesis.cluster.ExpressionMatrix;
import at.ixdavan.genome.util.swing.LogWindow;

import java.text.DecimalFormat;
import java.util.Random;

import javax.swing.JOptionPane;

public class Gibbs
{
  private int maxElementTypes = 100;
  private int[] elementLengths;
  private int[] targetSites;
  private ExpressionMatrix expressionMatrix;
  private LogWindow logWindow;
  private Genesis genesis;
  private Random random;
  private SequenceSet sequenceSet;

  private int bestIteration = -1;
  private int bestRun = -1;
  private int iteration;
  private int cycle;

  private DecimalFormat formatter;
  private Alphabet alphabet;
  private int seed = 18364592;
  private SequenceSite sites;
  private int elementTypeCount;
  private int[] scratch;
  private SequenceSite bestSites;
  // sites corresponding to the best run
  private SequenceSite finalSites;
  private FragmentedModel[] models;
  private double pseudoCount;
  private double priorWeight;
  // number of iterations to try
  private int maxIterations;
  // maximum number of sampling cycles per iteration
  private int maxCycles;
  // reporting interval during gibbs sampling
  private int reportInterval;
  // flag for displaying debugging output
  private boolean debugOutput;
  private boolean showSummary;
  // reports information per parameter every sampling cycle
  private boolean logIpp;
  private boolean printMatrices;
  private boolean printTransfac;
  // number of cycles without improvement before declaring convergence
  private int patience;
  private double[] logPriors;
  private double[] savedPriors;
  private double[] unusedBuffer;
  // optional beta priors parameters
  private BetaPrior betaPriors[];
  private double priorMean;


  /**
   * These wrappers let a slot in an array have its underlying array replaced in place, which the
   * swaps in the sampling loop rely on.
   */
  public class intarray
  {
    public int[] values;


    public intarray(int len)
    {
      values = new int[len];
    }
  }

  public class doublearray
  {
    public double[] values;


    public doublearray(int len)
    {
      values = new double[len];
    }
  }

  public class booleanarray
  {
    public boolean[] values;


    public booleanarray(int len)
    {
      values = new boolean[len];
    }
  }

  /**
   * Constructor.
   *
   * @param genesis
   * @param expressionMatrix
   * @param elementLengths
   * @param targetSites
   */
  public Gibbs(Genesis genesis, ExpressionMatrix expressionMatrix, int[] elementLengths, int[] targetSites)
  {
    this.expressionMatrix = expressionMatrix;
    this.elementLengths = elementLengths;
    this.genesis = genesis;
    this.targetSites = targetSites;

    elementTypeCount = this.elementLengths.length;
    // After the warning the sampler does not start.
    if (elementTypeCount > maxElementTypes)
    {
      JOptionPane.showMessageDialog(this.genesis, "Too many element types", "Error", JOptionPane.ERROR_MESSAGE);
      return;
    }

    alphabet = new Alphabet("ACGT", null);

    // Lengths outside 2..120 likewise stop it after the warning.
    for (int i = 0; i < elementTypeCount; i++)
      if ((this.elementLengths[i] < 2) || (this.elementLengths[i] > 120))
      {
        JOptionPane.showMessageDialog(this.genesis, "Element length out of range", "Error", JOptionPane.ERROR_MESSAGE);
        return;
      }

    // seed still holds its initial value here, so the generator is unseeded. seed becomes -1,
    // which is the value the closing log line reports.
    if (seed == 18364592)
    {
      random = new Random();
      seed = -1;
    }
    else
      random = new Random(seed);

    sequenceSet = new SequenceSet(this.expressionMatrix, alphabet);
    sites = new SequenceSite(this.expressionMatrix, elementTypeCount, this.elementLengths, sequenceSet);

    for (int t = 0; t < elementTypeCount; t++)
    {
      for (int x = 0; x < sequenceSet.sequenceCount; x++)
      {
        if (sites.placeRandomSite(t, x) == -1)
          System.out.println("too many sites; try a smaller number");
      }
    }

    // Two fixed decimals and a grouping size of 0: 1234.5 prints as 1234.50 with no thousands
    // separator in an English locale.
    formatter = new DecimalFormat();
    formatter.setMaximumFractionDigits(2);
    formatter.setMinimumFractionDigits(2);
    formatter.setGroupingSize(0);

    bestSites = null;
    finalSites = null;

    // default configuration settings
    maxIterations = 50;
    maxCycles = 500;
    reportInterval = 1;
    pseudoCount = 0.100000;
    priorWeight = 0.050000;
    debugOutput = false;
    priorMean = 0.800000;
    logIpp = false;
    showSummary = false;
    printMatrices = false;
    printTransfac = false;

    // current multinomial models
    models = null;
    // log prior probability for the model
    logPriors = null;
    // log prior probabilities
    savedPriors = null;
    unusedBuffer = null;
    // beta priors
    betaPriors = null;
    patience = 10;
    // scratch vector for sites
    scratch = new int[sequenceSet.maxLength];

    // Sampling runs on its own thread, so the constructor returns before any result exists. The
    // outcome arrives later through genesis.showMotifSites.
    startSampling();
  }

  /**
   * Initializes the Gibbs datastructures.
   */
  public void initialize()
  {
    int sCount = sequenceSet.sequenceCount;

    // logWindow is created at the top of the sampling thread's run, so this method expects to be
    // called from there.
    logWindow.AppendText("Initializing Gibbs datastructures");

    if (betaPriors != null)
    {
      for (int t = 0; t < elementTypeCount; t++)
      {
        betaPriors[t].reset();
        double totalWidth = 0.000000;
        for (int i = 0; i < sCount; i++)
        {
          // avoids counting sequences that were too short
          int widthTemp = ((Sequence) sequenceSet.sequences.get(i)).length - sites.siteWidths[t] + 1;
          // A sequence of length 100 with width 8 offers 93 start positions. Lengths at or below
          // width - 1 give zero or less and add nothing.
          if (widthTemp > 0)
            totalWidth += (double) widthTemp;
        }
        betaPriors[t].setTotalPositions(totalWidth);
      }
    }

    if (betaPriors != null)
    {
      sites = new SequenceSite(this.expressionMatrix, elementTypeCount, elementLengths, sequenceSet);
      for (int t = 0; t < elementTypeCount; t++)
      {
        if (sites.sampleSites(t, targetSites[t], 500) == false)
          System.out.println(targetSites[t] + "expected");
      }
    }
    else
    {
      sites = new SequenceSite(this.expressionMatrix, elementTypeCount, elementLengths, sequenceSet);
      for (int t = 0; t < elementTypeCount; t++)
      {
        for (int x = 0; x < sequenceSet.sequenceCount; x++)
        {
          if (sites.placeRandomSite(t, x) == -1)
            System.out.println("too many sites; try a smaller number");
        }
      }
    }

    if (models != null)
    {
      for (int i = 0; i < elementTypeCount; i++)
      {
        if (models[i] != null)
          models[i] = null;
      }
    }
    else
      models = new FragmentedModel[elementTypeCount];

    double totalWidth;
    for (int t = 0; t < elementTypeCount; t++)
    {
      if (betaPriors == null)
      {
        totalWidth = 0.000000;
        for (int i = 0; i < sequenceSet.sequenceCount; i++)
          totalWidth += (double) sites.siteCounts[t].values[i];
        // The pseudocount total scales with the number of placed sites, e.g. 20 sites times 0.1
        // gives 2.0.
        totalWidth *= pseudoCount;
      }
      else
        totalWidth = targetSites[t] * pseudoCount;

      models[t] = new FragmentedModel(null, sites.siteWidths[t], totalWidth, sequenceSet.letterCounts, alphabet);

      for (int j = 0; j < sCount; j++)
      {
        sites.collectSitesAt(t, j, scratch);
        for (int i = 0; i < sites.siteCounts[t].values[j]; i++)
        {
          models[t].addSite(((Sequence) sequenceSet.sequences.get(j)).residues, scratch[i] - 1);
          if (betaPriors != null)
          {
            betaPriors[t].updated = true;
            betaPriors[t].count += 1;
          }
        }
      }
      if (betaPriors != null)
        logPriors[t] = betaPriors[t].logPrior();
    }
  }

  /**
   * Start the sampler.
   */
  public void startSampling()
  {
    Thread t1 = new Thread()
    {
      public void run()
      {
        // log information window
        logWindow = new LogWindow("Gibbs sampling", 60, 45);
        int sCount = sequenceSet.sequenceCount;
        MinMaxHeap mmHeap = null;
        int mmHeapSize = 100;

        OrderType discard = null;
        booleanarray unusedTrials = null;

        // current log-likelihood ratio
        doublearray[] current = new doublearray[3];
        // missing position information
        doublearray[] parameters = new doublearray[3];
        char[] timeBuffer = new char[50];

        String savedHostName = "";
        DecimalFormat edit = null;

        logWindow.AppendText("Number of iterations = " + Long.toString(maxCycles));

        // heap for finding maximum of log-likelihood ratio
        mmHeap = new MinMaxHeap(mmHeapSize, 3);

        double baseLLR = sequenceSet.informationContent();
        for (int o = 0; o <= 2; o++)
        {
          current[o] = new doublearray(elementTypeCount);
          parameters[o] = new doublearray(elementTypeCount);
        }

        // degrees of freedom: width * alphabet size - 1
        int[] degrees = new int[elementTypeCount];
        // previousBest starts at -1 and best at 0, so the loop condition holds on entry and the
        // first run's best sites are kept. After that, runs stop when a run's best exactly equals
        // the best so far, or after maxIterations runs. A lower score leaves previousBest
        // unchanged and another run is tried.
        double previousBest = -1;
        double best = 0;
        int ippEntries = 0;
        boolean changed = true;

        iteration = 0;

        // for each iteration (try) ..
        while (iteration < maxIterations && previousBest != best)
        {
          logWindow.AppendText("-- " + (iteration + 1) + " ------------------------------------------");
          if (previousBest < best)
            previousBest = best;

          best = 0.000000;

          // initialize arrays; sample motif instances; initialize model
          initialize();
          if (iteration == 0)
          {
            int siteTotal = 0;
            // find degrees of freedom
            for (int h = 0; h < elementTypeCount; h++)
            {
              // ACGT has 4 letters, so a width-8 motif gives 8 * 4 - 1 = 31 degrees of freedom.
              degrees[h] = (sites.siteWidths[h] * alphabet.size - 1);
              int num = sites.siteCounts[h].values[0];
              siteTotal += num;
              for (int l = 1; l < sCount; l++)
              {
                if (num != sites.siteCounts[h].values[l])
                  changed = false;
              }
            }
          }

          int stopCount = 0;
          // The cycle loop bound is inclusive, so one run can take maxCycles + 1 cycles, 501 with
          // the default of 500.
          cycle = 0;
          // **********************************************************************
          // Gibbs sampling cycles
          // **********************************************************************
          while (cycle <= maxCycles)
          {
            // report progress
            if (cycle > 0)
            {
              // reportInterval must be nonzero, or this modulo throws ArithmeticException.
              if (cycle % reportInterval == 0)
              {
                // output progress
                for (int h = 0; h < sites.typeCount; h++)
                {
                  if (debugOutput == true)
                    System.out.println(" motif " + h + "A" + " cycle " + cycle + "\n");

                  // h + 65 maps type 0 to 'A', type 1 to 'B', and so on.
                  if (models[h].columnCount == models[h].width)
                    logWindow.AppendText(" motif " + String.valueOf((char) (h + 65)) + " cycle " + Long.toString(cycle));
                }
              }
            }

            // for each site, remove a motif instance and update motif models
            for (int s, x = 0; x < sCount; x++)
            {
              for (int t = 0; t < sites.typeCount; t++)
              {
                // The site is taken out of both sites and the model before updateProbabilities
                // runs. Each candidate position is then scored against a model that excludes this
                // site, and chooseSite draws from those fresh probabilities.
                scratch = sites.collectSitesAt(t, x, scratch);
                s = sites.siteCounts[t].values[x];
                // s and scratch are read before any site of this type and sequence moves. The loop
                // therefore visits exactly the sites present when the sequence was reached, even
                // though each pass relocates one of them.
                for (int w, i = 0; i < s; i++)
                {
                  w = scratch[i];
                  w--; // sampling sites are indexed from 1 not 0
                  sites.removeSite(t, x, w);
                  models[t].removeSite(((Sequence) sequenceSet.sequences.get(x)).residues, w);
                  updateProbabilities(t, x, models[t], discard);
                  w = sites.chooseSite(t, x);
                  models[t].addSite(((Sequence) sequenceSet.sequences.get(x)).residues, w);
                }
              }
            }

            // check for convergence
            double lradm = 0.000000, delta = 0.000000;
            // sum log-likelihood ratios and information per parameter over all motif types
            for (int h = 0; h < elementTypeCount; h++)
            {
              parameters[0].values[h] = sites.relativeEntropy(h);
              current[0].values[h] = models[h].logLikelihood();

              // Every type is measured against the same baseLLR, computed once from the sequence
              // set, so lradm is the gain over background summed across types.
              lradm += current[0].values[h] - baseLLR;
              delta += ((current[0].values[h] - parameters[0].values[h]) - baseLLR) / degrees[h];
            }

            // output information per parameter
            if (logIpp == true)
            {
              logWindow.AppendText(Double.toString(delta));
              ippEntries++;
            }

            // insert llr
            mmHeap.insert(0 - lradm);
            if (lradm > best)
            {
              stopCount = 0;
              best = lradm;
              // this is the best so far
              saveBest();

              // swap log-likelihoods
              double[] foo = current[1].values;
              current[1].values = current[0].values;
              current[0].values = foo;
              // swap position information
              foo = parameters[1].values;
              parameters[1].values = parameters[0].values;
              parameters[0].values = foo;
            }
            else
            {
              // With patience 10, a run stops on the 11th consecutive cycle that fails to beat
              // best. Any improvement resets the count to 0.
              stopCount += 1;
              // declare convergence
              if (stopCount > patience)
                break;
            }
            cycle += 1;
          }
          logWindow.AppendText("End Gibbs " + formatter.format(best));

          // After this swap, slot 2 holds the values of the best run across iterations, and the
          // final report reads it.
          if (previousBest < best)
          {
            // swap log-likelihoods
            double[] foo = current[2].values;
            current[2].values = current[1].values;
            current[1].values = foo;
            // swap position information
            foo = parameters[2].values;
            parameters[2].values = parameters[1].values;
            parameters[1].values = foo;

            // reinstate the best sites
            restoreBest();
          }

          // free memory
          for (int h = 0; h < elementTypeCount; h++)
            models[h] = null;
          // Models and sites are dropped here. initialize rebuilds both at the start of the next
          // run, and rebuildModels works from finalSites.
          models = null;
          sites = null;

          // global iterations
          if (previousBest == best)
            break;
          iteration += 1;
        }

        logWindow.AppendText("best = " + Double.toString(best) + "; oldbest = " + Double.toString(previousBest));
        // models rebuilt from the best sites
        FragmentedModel[] foundModels = rebuildModels();

        if (printTransfac == true)
        {
          logWindow.AppendText("//\nID   XXX\nAC   A00000\nDE   ");
          logWindow.AppendText("CC   comments\nNU   " + String.valueOf(finalSites.typeCount));
        }

        // Computing posterior distribution for the locations of all sites.
        // Scale all PDFs for display.

        int[] parray = new int[finalSites.typeCount];
        for (int t = 0; t < finalSites.typeCount; t++)
          parray[t] = t;

        for (int n = 0; n < finalSites.typeCount; n++)
        {
          int s = 0; // only the first motif type is reported
          // information per parameter for the motif
          String ipp = "";

          logWindow.AppendText("MOTIF " + String.valueOf((char) (65 + s)));

          // maximum posterior
          double bestPdf = -2147483647.000000, lhood;
          double scalefactor;

          logWindow.AppendText("");

          // The cast to long truncates toward zero, so 12.9 bits prints as 12.
          logWindow.AppendText("Complete log-likelihood ratio  = " + String.valueOf((long) (current[2].values[s] - baseLLR)) + " bits");
          logWindow.AppendText("Missing position information   = " + String.valueOf((long) (parameters[2].values[s])) + " bits");
          double mLlR = current[2].values[s] - parameters[2].values[s] - baseLLR;
          ipp = String.valueOf((long) (mLlR));
          logWindow.AppendText("Log-likelihood ratio statistic = " + ipp + " bits");
          logWindow.AppendText("Degrees of freedom             = " + String.valueOf(degrees[s]));
          ipp = String.valueOf(mLlR / degrees[s]);
          logWindow.AppendText("Information per parameter      = " + ipp + " bits");

          for (int j = 0; j < sCount; j++)
          {
            // Start positions run from 0 to length - width inclusive, e.g. 93 positions for length
            // 100 and width 8.
            int shift = ((Sequence) sequenceSet.sequences.get(j)).length - foundModels[s].width;

            double sitepdf[] = finalSites.probabilities[s].rows[j].values;
            char[] aseq = ((Sequence) sequenceSet.sequences.get(j)).residues;
            lhood = 0.000000;

            // score every position; occupied positions are scored with their site removed
            for (int i = 0; i <= shift; i++)
            {
              // An occupied position is scored with its own site removed so the site does not
              // count toward itself. It is then added back so the model ends unchanged.
              if (finalSites.occupancy[j].values[i] == s + 1)
              {
                foundModels[s].removeSite(aseq, i);
                sitepdf[i] = foundModels[s].likelihoodRatio(aseq, i);
                foundModels[s].addSite(aseq, i);
              }
              else
              {
                sitepdf[i] = foundModels[s].likelihoodRatio(aseq, i);
              }
              lhood += sitepdf[i];
              bestPdf = Math.max(bestPdf, sitepdf[i]);
            }
            finalSites.probabilities[s].rows[j].values = sitepdf;
          }

          // scale the log probabilities by the log of the maximum
          scalefactor = Math.log(bestPdf);

          for (int j = 0; j < sCount; j++)
          {
            int shift = ((Sequence) sequenceSet.sequences.get(j)).length - foundModels[s].width;
            double[] jj = finalSites.probabilities[s].rows[j].values;

            for (int i = 0; i <= shift; i++)
            {
              jj[i] = Math.log(jj[i]);
              jj[i] /= scalefactor;
            }
            finalSites.probabilities[s].rows[j].values = jj;
          }

          // show total score and pwm
          foundModels[s].print(logWindow);
          logWindow.AppendText("MOTIF " + String.valueOf((char) (65 + s)));
          if (debugOutput == false)
          {
            finalSites.printAlignment(logWindow, s, null, null);
            if (printTransfac == true)
              finalSites.printSequences(logWindow, s, finalSites.probabilities[s], null);
            if (printMatrices == true)
              finalSites.printSites(logWindow, s, finalSites.probabilities[s], null);
          }
        }

        logWindow.AppendText("seed " + Long.toString(seed));
        logWindow.AppendText("Best iteration " + Long.toString(bestIteration));
        logWindow.AppendText("Best run " + Long.toString(bestRun));

        if (logIpp == true)
          logWindow.AppendText("number of ipp entries = " + Long.toString(ippEntries));

        /* ***** store best hits in genesis ***** */
        int[] bestPositions = new int[finalSites.sequenceCount];
        // Only the first site of type 0 in each sequence is passed on.
        for (int i = 0; i < finalSites.sequenceCount; i++)
        {
          scratch = finalSites.collectSitesAt(0, i, scratch);
          // minus one because sampling sites are indexed from 1; -1 for a sequence without a site
          bestPositions[i] = (finalSites.siteCounts[0].values[i] > 0) ? scratch[0] - 1 : -1;
        }
        // 0-based
        genesis.showMotifSites(bestPositions, elementLengths[0]);
      } // end of run() in <code>Thread</code>
    };

    // The constructor returns right after start. Everything in run, including the calls into
    // genesis, happens on this worker thread.
    t1.setPriority(Thread.MIN_PRIORITY);
    t1.start();
  }

  /**
   * Compute the count of each symbol at height offset accounting for
   * site widths.
   *
   * @param t
   * @param offset
   * @return int[]
   */
  public int[] countColumn(int t, int offset)
  {
    // Returns null when any site of type t, shifted by offset, falls before position 1 or past the
    // sequence end. It also returns null when an offset outside the site width lands on an
    // unoccupied position. The result has one slot more than the alphabet size.
    int width = sites.siteWidths[t];
    int[] c = new int[alphabet.size + 1];
    Sequence seq;
    int pos;

    for (int i = 0; i < alphabet.size; i++)
      c[i] = 0;

    for (int j = 0; j < sequenceSet.sequenceCount; j++)
    {
      seq = (Sequence) sequenceSet.sequences.get(j);
      for (int k = 0; k < sites.siteCounts[t].values[j]; k++)
      {
        pos = sites.sitePositions[t].rows[j].values[k] + offset;
        // check for sites close to ends

        if ((pos > ((Sequence) sequenceSet.sequences.get(j)).length) || (pos < 1))
          return null;

        // outside the site width only occupied positions are counted
        if (offset >= width || offset < 0)
        {
          if (sites.occupancy[j].values[pos] == 0)
            return null;
        }

        c[seq.codes[pos]] += 1;
      }
    }

    return c;
  }

  /**
   * Updates the <code>sites.probabilities</code> for the sequence x
   * assuming the sites for motif type t have been removed.
   *
   * @param t
   * @param x
   * @param motif
   * @param disabledWidth
   */
  public void updateProbabilities(int t, int x, FragmentedModel motif, OrderType disabledWidth)
  {
    // Start positions 0 to length - width are scored. Positions that overlap a site get 0 and add
    // nothing to probabilityTotals, so the total covers only open positions.
    char[] seq = ((Sequence) sequenceSet.sequences.get(x)).residues;
    double[] probs = sites.probabilities[t].rows[x].values;
    int internalWidth = ((Sequence) sequenceSet.sequences.get(x)).length - motif.width;
    int currentClass = 0;
    double localPrior = 1.000000;
    String hitInfo = "";

    // The total is reset first because the loop below accumulates into it.
    sites.probabilityTotals[t].values[x] = 0.000000;

    for (int w = 0; w <= internalWidth; w++)
    {
      if (sites.overlapsSite(t, x, w) == false)
      {
        probs[w] = localPrior * motif.likelihoodRatio(seq, w);
        sites.probabilityTotals[t].values[x] += probs[w];
      }
      else
        probs[w] = 0.000000;
    }

    sites.probabilities[t].rows[x].values = probs;
  }

  /**
   * Save the best set of sites, iteration and related info
   */
  public void saveBest()
  {
    // bestIteration records the cycle within the current run; restoreBest records the run itself
    // in bestRun.
    bestSites = sites.copy();
    bestIteration = cycle;
  }

  /**
   * Reinstate the best set of sites
   */
  public void restoreBest()
  {
    int numfiles = 1;

    // The saved sites are handed to finalSites and bestSites is cleared, so the next run's
    // saveBest starts fresh.
    finalSites = bestSites;
    bestSites = null;
    bestRun = iteration;
  }

  /**
   * Compare the site placements in two SequenceSite objects. Returns TRUE if the sites occur in the same places
   * in both objects.
   *
   * @param thisSites
   * @param otherSites
   * @return boolean
   */
  public boolean sameSites(SequenceSite thisSites, SequenceSite otherSites)
  {
    // Sequence sets are compared by identity and positions in stored order. The same sites stored
    // in a different order, or an equal but distinct sequence set, count as different.
    if ((thisSites.typeCount == otherSites.typeCount) &&
        (thisSites.sequenceSet == otherSites.sequenceSet))
    {
      for (int i = 0; i < thisSites.typeCount; i++)
      {
        if (thisSites.siteWidths[i] == otherSites.siteWidths[i])
        {
          for (int j = 0; j < thisSites.sequenceSet.sequenceCount; j++)
          {
            if (thisSites.siteCounts[i].values[j] == otherSites.siteCounts[i].values[j])
            {
              for (int k = 0; k < thisSites.siteCounts[i].values[j]; k++)
              {
                if (thisSites.sitePositions[i].rows[j].values[k] != otherSites.sitePositions[i].rows[j].values[k])
                  return false;
              }
            }
            else
              return false;
          }
        }
        else
          return false;
      }
      // sites are all equal
      return true;
    }
    else
      return false;
  }

  /**
   * Construct the multinomial models from the set of sites.
   * Also computes the prior probabilities after the sites were built.
   * Returns models corresponding to the sites in the current sites.
   *
   * @return FragmentedModel[]
   */
  public FragmentedModel[] rebuildModels()
  {
    int sCount = sequenceSet.sequenceCount;
    int i, s = elementTypeCount;

    if (sites != null)
      sites = null;
    // Models are rebuilt from finalSites, the best run's sites, which also become the current
    // sites.
    sites = finalSites;

    if (betaPriors != null)
    {
      BetaPrior[] tmppriors = betaPriors;
      betaPriors = new BetaPrior[s];
      for (int t = 0; t < s; t++)
      {
        double totalPos = 0.000000;
        int sites_s = 0;
        for (i = 0; i < sCount; i++)
        {
          sites_s += sites.siteCounts[t].values[i];

          // avoids counting sequences that were too short
          int foo = ((Sequence) sequenceSet.sequences.get(i)).length - sites.siteWidths[t] + 1;
          if (foo > 0)
            totalPos += (double) foo;
        }

        // These are the positions left after the sites take their widths, e.g. 930 start positions
        // minus 20 sites of width 8 gives 770.
        double prior = totalPos - (sites.siteWidths[t] * sites_s);
        // Computes the prior probabilities after the sites were built
        betaPriors[t] = new BetaPrior(sites_s, priorMean, prior);
        logPriors[t] = savedPriors[t];
      }
    }

    if (models != null)
    {
      // reallocate models
      for (i = 0; i < elementTypeCount; i++)
      {
        if (models[i] != null)
          models[i] = null;
      }
    }
    else
      models = new FragmentedModel[elementTypeCount];

    // initialize the models
    for (int t = 0; t < elementTypeCount; t++)
    {
      double stotal;
      // Without beta priors the pseudocount total scales with the placed sites; with them it
      // scales with the prior's expected site count.
      if (betaPriors == null)
      {
        // sum up site counts
        stotal = 0.000000;
        for (i = 0; i < sequenceSet.sequenceCount; i++)
          stotal += (double) sites.siteCounts[t].values[i];
        stotal *= pseudoCount;
      }
      else
        stotal = betaPriors[t].expectedSites * pseudoCount;

      // createModels
      models[t] = new FragmentedModel(null, sites.siteWidths[t], stotal, sequenceSet.letterCounts, alphabet);

      // collect all the counts
      for (i = 0; i < sCount; i++)
      {
        sites.collectSitesAt(t, i, scratch);
        for (int o = 0; o < sites.siteCounts[t].values[i]; o++)
        {
          // Stored positions are 1-based, while addSite here takes 0-based ones.
          models[t].addSite(((Sequence) sequenceSet.sequences.get(i)).residues, scratch[o] - 1);
          if (betaPriors != null)
          {
            betaPriors[t].updated = true;
            betaPriors[t].count += 1;
          }
        }
      }
    }

    return models;
  }

  /**
   * Perform a sampling trial for motif i
   *
   * @param i
   * @param currentModel
   * @return boolean
   */
  private boolean sampleMotif(int i, FragmentedModel currentModel)
  {
    return drawShift(i, currentModel);
  }

  /**
   * Weighs moving the sites of type t one column left or right against leaving them in place. The
   * result is false on every path.
   */
  private boolean drawShift(int t, FragmentedModel currentModel)
  {
    intarray[][] currentCounts = new intarray[2][15];
    int[] distance = new int[2];
    double[][] score = new double[2][15];
    boolean[] inrange = new boolean[2];
    int maxdist;

    // the computed fragment distance is discarded; a single shift is examined
    Math.max(Math.min(currentModel.width / 2, 10), 1);
    maxdist = 1;

    boolean[] earlyFragment = new boolean[maxdist + 3];

    // Index 0 extends left and index 1 extends right, one column each since maxdist is 1.
    distance[0] = maxdist;
    inrange[0] = false;
    distance[1] = maxdist;
    inrange[1] = true;

    int sum = sites.siteWidths[t];
    // sumd starts at 1.0, the weight of keeping the current placement. If the running sum never
    // reaches the random draw, no shift is chosen.
    double sumd = 1.0;

    // examine new half sites
    for (int h = 0; h < 2; h++)
    {
      score[h][0] = 1.0;
      for (int k = 0; k < distance[h]; k++)
      {
        int[] freq = new int[alphabet.size];
        currentCounts[h][k] = new intarray(alphabet.size);

        for (int i = 0; i < alphabet.size; i++)
          freq[i] = 0;

        if (inrange[h] == true) // extend right
        {
          int k2 = k + sum - 1;
          for (int j = 0; j < sequenceSet.sequenceCount; j++)  // for each sequence
          {
            if (freq == null)
              break;
            Sequence thisSequence = (Sequence) sequenceSet.sequences.get(j);

            for (int i2 = 0; i2 < sites.siteCounts[t].values[j]; i2++) // for each site
            {
              int aKind = k2 + sites.sitePositions[t].rows[j].values[i2];
              int siteno = sites.occupancy[j].values[aKind];
              earlyFragment[k] = sites.occupancy[j].values[aKind] == 0;
              if (aKind < thisSequence.length)
              {
                if (earlyFragment[k] == false)
                  if (siteno != t)
                    if (siteno != -t)
                    {
                      // A null freq marks a violation and stops the scan in this direction; the
                      // sequence loop checks it before moving to the next sequence.
                      freq = null;
                      break;
                    }
                freq[thisSequence.residues[aKind]]++;
              }
              else
              {
                freq = null;
                break;
              }
            }
          }
        }
        else   // extend left
        {
          int k2 = -k;
          for (int j = 0; j < sequenceSet.sequenceCount; j++)
          {
            if (freq == null)
              break;
            Sequence thisSequence = (Sequence) sequenceSet.sequences.get(j);

            for (int i2 = 0; i2 < sites.siteCounts[t].values[j]; i2++)
            {
              int aKind = k2 + sites.sitePositions[t].rows[j].values[i2];
              int siteno = sites.occupancy[j].values[aKind];
              earlyFragment[k] = sites.occupancy[j].values[aKind] == 0;
              if (aKind > 0)
              {
                if (earlyFragment[k] == false)
                  if (siteno != -t)
                  {
                    freq = null;
                    break;
                  }
                freq[thisSequence.residues[aKind]]++;
              }
              else
              {
                freq = null;
                break;
              }
            }
          }
        }

        if (freq == null) // found a violation, bail early
        {
          // With k equal to 0 this sets distance to -1, so the draw below skips that direction.
          distance[h] = k - 1;
          break;
        }

        currentCounts[h][k].values = freq;
        int ikx = inrange[h] ? k : sites.siteWidths[t] - k + 1;
        score[h][k] = currentModel.columnLikelihood(freq, ikx);
        score[h][k + 1] *= score[h][k];
        sumd += score[h][k];
      }
    }

    String hitInfo = "";
    double z = random.nextDouble() * sumd;
    double sum2 = 0;
    for (int h = 0; h < 2; h++)
    {
      char dChar;
      if (inrange[h] == true)
        dChar = '+';
      else
        dChar = '-';

      for (int k = 0; k < distance[h]; k++)   // new half site
      {
        sum2 += score[h][k];

        if (sum2 >= z)
        {
          hitInfo += "[" + String.valueOf(dChar);
          int ok = 0;
          while (ok < k)
          {
            if (earlyFragment[k] == true)
              System.out.println("Metropolis: Warning! ");
            else
              sites.shiftSites(t, inrange[h]);
            ok++;
          }
          hitInfo += "] " + score[h][k];
          logWindow.AppendText(hitInfo);
          hitInfo = "";
        }
      }
    }

    return false;
  }
}
