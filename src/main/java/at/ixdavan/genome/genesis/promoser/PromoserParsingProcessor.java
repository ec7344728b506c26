package at.ixdavan.genome.genesis.promoser;

/**
 * Parses the PromoSer results of a project into the promoter statistics files.
 */
public class PromoserParsingProcessor {

    /**
     * The 16 dinucleotides, in the column order of the &lt;organism&gt;Dinucleotides.txt files.
     */
    public static String[] dinucleotides = {"AA", "AC", "AG", "AT", "CA", "CC", "CG", "CT",
        "GA", "GC", "GG", "GT", "TA", "TC", "TG", "TT"};
}
