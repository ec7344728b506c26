package at.ixdavan.genome.go.datamodel;

/**
 * One synonym of a goterm. id is the goterm's id, so several synonyms can share it. A null text
 * shows up as "null" in Term.getTermSynonymsString.
 */
public class TermSynonym
{
    /**
     * contains the text of the synonym of the goterm.
     */
    private String text;

    /**
     * type of the synonym.
     */
    private String type;

    /**
     * id of the goterm.
     */
    private int id;

   /**
     * Creates a new Term Synonym object.
     *
     * @param id id of the goterm
     * @param text text of the synonym
     * @param type type of the synonym
     */
    public TermSynonym(int id, String text, String type)
    {
        this.id = id;
        this.text = text;
        this.type = type;
    }

    /**
     * returns type of the synonym.
     *
     * @return type
     */
    public String getType()
    {
        return type;
    }

    /**
     * setter for type of synonym.
     *
     * @param type type
     */
    public void setType(String type)
    {
        this.type = type;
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

    /**
     * getter for text of the synonym.
     *
     * @return text synonym
     */
    public String getText()
    {
        return text;
    }

    /**
     * setter for text of synonym.
     *
     * @param text synonym
     */
    public void setText(String text)
    {
        this.text = text;
    }

}
