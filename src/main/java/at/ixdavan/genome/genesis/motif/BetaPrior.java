package at.ixdavan.genome.genesis.motif;

/**
 * A prior on the number of sites of one motif type among the start positions: a binomial with the
 * expected share of sites as its probability, weighted by the prior's weight.
 */
public class BetaPrior {
    /** Whether sites were counted since the last reset. */
    public boolean updated;

    /** The sites counted. */
    public double count;

    /** The number of sites expected. */
    public double expectedSites;

    private double weight;
    private double totalPositions;

    /**
     * @param sites the number of sites expected
     * @param weight the weight of the prior
     * @param remainingPositions the start positions not taken by the sites
     */
    public BetaPrior(int sites, double weight, double remainingPositions) {
        expectedSites = sites;
        this.weight = weight;
        // Only until setTotalPositions replaces it.
        totalPositions = sites + remainingPositions;
    }

    /** Forgets the counted sites. */
    public void reset() {
        updated = false;
        count = 0;
    }

    /** @param totalPositions the number of start positions */
    public void setTotalPositions(double totalPositions) {
        this.totalPositions = totalPositions;
    }

    /** @return the log prior probability of the counted sites */
    public double logPrior() {
        // Weighted binomial log-likelihood without its coefficient. With 10 sites expected among
        // 1000 positions, p is 0.01. p must lie strictly between 0 and 1, otherwise a log of 0
        // enters.
        double p = expectedSites / totalPositions;
        return weight * (count * Math.log(p) + (totalPositions - count) * Math.log(1 - p));
    }
}
