package at.ixdavan.genome.go.datamodel;

/**
 * Relation between two goterm ids with a relationship code and a distance.
 */
public class Term2Term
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
     * distance between term1 and term2.
     */
    private int distance;


    /**
     * Creates a new Term2Term object.
     *
     * @param term1Id      first goterm
     * @param term2Id      second goterm
     * @param relationship relationship type
     * @param distance     distance between the goterms
     */
    public Term2Term(int term1Id, int term2Id, int relationship, int distance)
    {
        // The constructor takes relationship before distance, the reverse of GraphPathObject. All
        // arguments are ints, so a call written for the other order compiles and stores the values
        // in the wrong fields.
        this.term1Id = term1Id;
        this.term2Id = term2Id;
        this.relationship = relationship;
        this.distance = distance;
    }

    /**
     * returns goterm1.
     *
     * @return goterm1
     */
    public int getTerm1Id()
    {
        // Returns the value given as the first constructor argument.
        return term1Id;
    }

    /**
     * sets goterm1.
     *
     * @param id goterm1
     */
    public void setTerm1Id(int id)
    {
        this.term1Id = id;
    }

    /**
     * returns goterm2.
     *
     * @return goterm2
     */
    public int getTerm2Id()
    {
        return term2Id;
    }

    /**
     * sets goterm2.
     *
     * @param id goterm2
     */
    public void setTerm2Id(int id)
    {
        this.term2Id = id;
    }

    /**
     * returns relationship between the two goterms.
     *
     * @return relationship
     */
    public int getRelationship()
    {
        return relationship;
    }

    /**
     * sets relationship between the two goterms.
     *
     * @param id relationship
     */
    public void setRelationship(int id)
    {
        relationship = id;
    }

    /**
     * returns distance between the two goterms.
     *
     * @return distance
     */
    public int getDistance()
    {
        return distance;
    }

    /**
     * sets distance between the two goterms.
     *
     * @param distance distance
     */
    public void setDistance(int distance)
    {
        this.distance = distance;
    }
}
