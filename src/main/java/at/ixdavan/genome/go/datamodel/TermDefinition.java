package at.ixdavan.genome.go.datamodel;

/**
 * Definition text of one goterm, with count, xref and source stored as given. Nothing is checked,
 * null strings included, even though xref is described as never null.
 */
public class TermDefinition
{
    /**
     * goterm id.
     */
    private int id;

    /**
     * number of the total definitions.
     */
    private int count;

    /**
     * definition of the goterm.
     */
    private String definition;

    /**
     * xref is suggested to be the source: it should never be null.
     */
    private String xref;

    /**
     * source of the definition.
     */
    private String source;

    /**
     * Creates a new TermDefinition object.
     *
     * @param id goterm id
     * @param definition definition of the goterm
     * @param count number of definitions
     * @param xref xref
     * @param source source of the definition
     */
    public TermDefinition(int id, String definition, int count, String xref,
        String source)
    {
        // The constructor takes xref before source. Both are Strings, so swapping them compiles
        // silently; pass them by position with care.
        this.id = id;
        this.definition = definition;
        this.count = count;
        this.xref = xref;
        this.source = source;
    }

    /**
     * returns number of defintions for this term.
     *
     * @return Returns the count.
     */
    public int getCount()
    {
        return count;
    }

    /**
     * sets count.
     *
     * @param count The count to set.
     */
    public void setCount(int count)
    {
        this.count = count;
    }

    /**
     * returns the stored source.
     *
     * @return source
     */
    public String getSource()
    {
        return source;
    }

    /**
     * setter for the stored source.
     *
     * @param xref source
     */
    public void setSource(String xref)
    {
        this.source = xref;
    }

    /**
     * returns the stored xref.
     *
     * @return xref
     */
    public String getXref()
    {
        return xref;
    }

    /**
     * setter for the stored xref.
     *
     * @param source xref
     */
    public void setXref(String source)
    {
        this.xref = source;
    }

    /**
     * returns definition of the goterm.
     *
     * @return definition
     */
    public String getDefinition()
    {
        return definition;
    }

    /**
     * setter of definition.
     *
     * @param definition The definition to set.
     */
    public void setDefinition(String definition)
    {
        this.definition = definition;
    }

    /**
     * getter for id.
     *
     * @return id
     */
    public int getId()
    {
        return id;
    }

    /**
     * setter for id.
     *
     * @param id id to set
     */
    public void setId(int id)
    {
        this.id = id;
    }
}
