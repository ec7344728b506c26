package at.ixdavan.genome.go.datamodel;

/**
 * Link between two goterm ids with a distance and a relationship code, stored as given without
 * checks. There is no equals or hashCode, so equal values do not make equal objects.
 */
public class GraphPathObject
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
     * distance between term1 and term2.
     */
    private int distance;

    /**
     * relationship type.
     */
    private int relationship;

    /**
     * Creates a new GraphPathObject object.
     *
     * @param term1Id      first goterm
     * @param term2Id      second goterm
     * @param distance     distance between term1Id and term2Id
     * @param relationship relationship type.
     */
    public GraphPathObject(int term1Id, int term2Id, int distance,
        int relationship)
    {
        // The constructor takes distance before relationship, the reverse of Term2Term; since all
        // four are ints, mixing up the two orders compiles silently and swaps the values.
        this.term1Id = term1Id;
        this.term2Id = term2Id;
        this.distance = distance;
        this.relationship = relationship;
    }

    /**
     * returns distance.
     *
     * @return the distance
     */
    public int getDistance()
    {
        return distance;
    }

    /**
     * setter for distance.
     *
     * @param distance the distance to set
     */
    public void setDistance(int distance)
    {
        this.distance = distance;
    }

    /**
     * returns term1Id.
     *
     * @return term1Id
     */
    public int getTerm1Id()
    {
        return term1Id;
    }

    /**
     * setter for term1Id.
     *
     * @param term1Id term1Id.
     */
    public void setTerm1Id(int term1Id)
    {
        this.term1Id = term1Id;
    }

    /**
     * returns term2Id.
     *
     * @return term2Id.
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

    /**
     * getter for relationship.
     *
     * @return relationship.
     */
    public int getRelationship()
    {
        return relationship;
    }

    /**
     * setter for relationship.
     *
     * @param relationship the relationship to set
     */
    public void setRelationship(int relationship)
    {
        this.relationship = relationship;
    }
}
