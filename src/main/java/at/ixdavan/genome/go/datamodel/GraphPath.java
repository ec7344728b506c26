package at.ixdavan.genome.go.datamodel;

/**
 * Plain link between two goterm ids with an integer relationship code, stored as given without
 * checks. Unlike GraphPathObject it carries no distance. All constructor arguments are ints, so
 * swapped arguments compile without warning.
 */
public class GraphPath
{
    /**
     * first goterm.
     */
    private int term1Id;

    /**
     * second goterm.
     */
    private int term2Id;

    /**
     * relationship between the goterms.
     */
    private int relationship;

    /**
     * Creates a new GraphPath object.
     *
     * @param term1Id      first goterm
     * @param term2Id      second goterm
     * @param relationship relationship between the goterms
     */
    public GraphPath(int term1Id, int term2Id, int relationship)
    {
        this.term1Id = term1Id;
        this.term2Id = term2Id;
        this.relationship = relationship;
    }

    /**
     * returns relationship.
     *
     * @return Returns the relationship.
     */
    public int getRelationship()
    {
        return relationship;
    }

    /**
     * setter for relationship.
     *
     * @param relationship The relationship to set.
     */
    public void setRelationship(int relationship)
    {
        this.relationship = relationship;
    }

    /**
     * getter for term1Id.
     *
     * @return the term1Id
     */
    public int getTerm1Id()
    {
        return term1Id;
    }

    /**
     * setter for term1Id.
     *
     * @param term1Id the term1Id to set
     */
    public void setTerm1Id(int term1Id)
    {
        this.term1Id = term1Id;
    }

    /**
     * getter for term2Id.
     *
     * @return the term2Id
     */
    public int getTerm2Id()
    {
        return term2Id;
    }

    /**
     * setter for term2Id.
     *
     * @param term2Id the term2Id to set
     */
    public void setTerm2Id(int term2Id)
    {
        this.term2Id = term2Id;
    }
}
