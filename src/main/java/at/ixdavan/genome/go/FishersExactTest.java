package at.ixdavan.genome.go;

/**
 * Fisher's exact test for a 2x2 table. Results and the last table are kept in fields, and each
 * call overwrites the state the next call builds on.
 */
public class FishersExactTest {
    double leftResult; // result for left-tailed test
    double rightResult; // result for right-tailed test
    double twoTailedResult; // result for 2-tailed test
    double leftSum; // sum of probabilities on left side
    double rightSum; // sum of probabilities on right side
    double leftTailP; // total probability in the left tail
    double rightTailP; // total probability in the right tail
    double observed; // observed a
    double rowMargin; // row 1 marginal sum
    double colMargin; // column 1 marginal sum
    double tableTotal; // grand total
    double tableProbability; // probability of table with observed a

    public static final int MODE_LEFT = 1;
    public static final int MODE_RIGHT = 2;
    public static final int MODE_TWO_SIDED = 3;


// Computes natural log of gamma function.

    public double logGamma(double x) {
        // A Lanczos-type series. x must be positive, since x itself is a divisor.
        double lgamma;
        lgamma = 0.0 + .1659470187408462e-06 / (x + 7);
        lgamma += .9934937113930748e-05 / (x + 6);
        lgamma -= .1385710331296526 / (x + 5);
        lgamma += 12.50734324009056 / (x + 4);
        lgamma -= 176.6150291498386 / (x + 3);
        lgamma += 771.3234287757674 / (x + 2);
        lgamma -= 1259.139216722289 / (x + 1);
        lgamma += 676.5203681218835 / x;
        lgamma += 0.9999999999995183;
        lgamma = Math.log(lgamma);
        lgamma = lgamma - 5.581061466795328 - x + (x - 0.5) *
                Math.log(x + 6.5);
        return lgamma;

    }

    // Computes log of factorial function via the log gamma function.

    public double logFactorial(double x) {
        double y;
        // 0! and 1! are both 1, so their log is 0. Anything below 1 is also mapped to 0.
        if (x <= 1) return (0);
        y = logGamma(x + 1.0);
        return (y);
    }

    // Computes log of binomial coefficient.

    public double logBinomial(double a, double b) {
        double y;
        y = logFactorial(a) - logFactorial(b) - logFactorial(a - b);
        return (y);
    }

    /* Computes hypergeometric probability after taking logs. Required
    to avoid arithmetic over/underflow
    */
    public double hypergeometricProb(double a, double b, double c, double d) {
        double y;
        // Log of C(b,a)·C(d-b,c-a)/C(d,c): the chance of a in the top-left cell when row 1 sums to
        // b, column 1 to c and the table to d.
        y = logBinomial(b, a) + logBinomial(d - b, c - a) -
                logBinomial(d, c);
        y = Math.exp(y);
        return (y);
    }

    //  Computes the hypergeometric probability for a new observed value, keeping the current margins
    public double probabilityAt(double b) {
        double bp; // hypergeometric probablity
        bp = updateProbability(b, 0.0, 0.0, 0.0);
        return (bp);
    }

    // Computes hypergeometric probabilities using simple method if
    // possible, or calls "hypergeometricProb" for arithmetic checks.

    public double updateProbability(double b, double rm, double cm, double t) {
        double bp;
        // All-zero margins mean "same table, new a". A value adjacent to the last observed one is
        // derived from the stored probability by the one-step ratio. Every multiple of 10 and
        // every jump is recomputed from logs, which restarts the ratio chain.
        if ((rm == 0) && (cm == 0) && (t == 0)) {
            if ((b % 10 == 0) || (b != observed + 1 && b != observed - 1)) {
                observed = b;
                bp = hypergeometricProb(observed, rowMargin, colMargin, tableTotal);
                tableProbability = bp;
                return (bp);
            } else if (b == observed + 1) {
                // P(a+1) = P(a)·(r-a)(c-a)/((a+1)(a+1+t-r-c)). For example, r=3, c=4, t=10 and a
                // going from 0 to 1 multiplies by 3·4/(1·4)=3.
                bp = tableProbability * (((rowMargin - observed) / b) *
                       ((colMargin - observed) / (b + tableTotal - rowMargin - colMargin)));
                observed = b;
                tableProbability = bp;
                return (bp);
            } else if (b == observed - 1) {

                bp = tableProbability *
                        ((observed / (rowMargin - (b))) *
                        ((observed + tableTotal - rowMargin - colMargin) / (colMargin - (b))));
                observed = b;
                tableProbability = bp;
                return (bp);
            }
        } else {
            observed = b;
            rowMargin = rm;
            colMargin = cm;
            tableTotal = t;
        }
        bp = hypergeometricProb(observed, rowMargin, colMargin, tableTotal);
        tableProbability = bp;
        return (bp);
    }

    public double computeTails(double b, double rm, double cm, double t) {
        double bp;
        double ml, mu, bn;
        // a can range from max(0, r+c-t) to min(r,c). If only one value is possible, every tail is
        // 1.
        mu = (int) ((rm < cm) ? rm : cm);
        ml = (int) (rm + cm - t);
        ml = (ml > 0) ? ml : 0;
        if (ml == mu) {
            leftTailP = 1.0;
            leftSum = 1.0;
            rightTailP = 1.0;
            rightSum = 1.0;
            return (1.0);
        }
        bp = updateProbability(b, rm, cm, t);
        leftSum = 0;
        bn = probabilityAt(ml);
        double uml = ml;
        ml = ml + 1;
        // Walks inward from the lowest a, summing the probabilities below the observed one. The
        // 1e-8 relative tolerance treats nearly equal values as equal, so round-off does not drop
        // a tie.
        while (bn < (0.99999999 * bp)) {
            leftSum += bn;
            bn = probabilityAt(ml);
            uml = ml;
            ml = ml + 1;
        }
// correct round-off by resetting small values
        ml = uml;
        if (bn < (1.00000001 * bp)) {
            leftSum += bn;
        } else {
            ml = ml - 1;
        }
        rightSum = 0;
        // Same walk, from the highest a downward.
        bn = probabilityAt(mu); // start at upper tail
        double umu = mu;
        mu = mu - 1;
        while (bn < (0.99999999 * bp)) {
            rightSum += bn;
            bn = probabilityAt(mu);
            umu = mu;
            mu = mu - 1;
        }
// correct round-off by resetting small values
        mu = umu;
        if (bn < (1.00000001 * bp)) {
            rightSum += bn;
        } else {
            mu = mu + 1;
        }
        // The observed a lies on the side whose walk stopped closer to it. That tail is the direct
        // sum; the other is its complement plus the observed probability, since both tails include
        // it.
        if (Math.abs(ml - b) < Math.abs(mu - b)) {
            leftTailP = leftSum;
            rightTailP = 1 - leftSum + bp;
        } else {
            leftTailP = 1 - rightSum + bp;
            rightTailP = rightSum;
        }
        return (bp);
    }

    public double getPValue(double a, double rm, double cm, double t, int mode) {
        // The arguments are the four cell counts; negative counts are taken as positive.
        a = a < 0 ? a * -1 : a;
        rm = rm < 0 ? rm * -1 : rm;
        cm = cm < 0 ? cm * -1 : cm;
        t = t < 0 ? t * -1 : t;
        // Row 1 = a+rm, column 1 = a+cm, total = all four cells. For example, 1,2,3,4 gives
        // computeTails(1, 3, 4, 10).
        computeTails(a, a + rm, a + cm, a + rm + cm + t);
        leftResult = leftTailP;
        rightResult = rightTailP;
        // The two-sided value sums all tables no more likely than the observed one. It is capped
        // at 1 because the two walks can count the same tables.
        twoTailedResult = leftSum + rightSum;
        twoTailedResult = (twoTailedResult > 1.0) ? 1.0 : twoTailedResult;
        // An unknown mode returns NaN.
        double pval = Double.NaN;
        switch (mode) {
            case MODE_LEFT:
                pval = leftResult;
                break;
            case MODE_RIGHT:
                pval = rightResult;
                break;
            case MODE_TWO_SIDED:
                pval = twoTailedResult;
                break;
        }
        return pval;
    }


}
