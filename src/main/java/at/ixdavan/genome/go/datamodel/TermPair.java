package at.ixdavan.genome.go.datamodel;

/**
 * Fixed pairing of a term with a count. There are no setters, so both stay as constructed; a null
 * term is accepted.
 */
public class TermPair
{
    /**
     * Term term.
     */
    private Term term;

    /**
     * count for the term.
     */
    private int count;

    /**
     * Creates a new TermPair object.
     *
     * @param term  term
     * @param count count for the term
     */
    public TermPair(Term term, int count)
    {
        this.term = term;
        this.count = count;
    }

    /**
     * returns count.
     *
     * @return count
     */
    public int getCount()
    {
        return count;
    }

    /**
     * returns term.
     *
     * @return term
     */
    public Term getTerm()
    {
        return term;
    }
}
