package at.ixdavan.genome.go.datamodel;

/**
 * Mutable holder for one gene product row of a goterm; every field can be changed through its
 * setter. There is no equals or hashCode, so two instances with equal values still count as
 * different in collections. Term adds up count over its list of these.
 */
public class GeneProductCount
{
    /**
     * symbol.
     */
    private String symbol;

    /**
     * gene name.
     */
    private String name;

    /**
     * number of genes coded with the same goterm (gene product cound).
     */
    private int count;

    /**
     * id of gene.
     */
    private int id;

    /**
     * Creates a new GeneProductCount object.
     *
     * @param id     id of gene
     * @param symbol symbol
     * @param name   gene name
     * @param count  gene product count
     */
    public GeneProductCount(int id, String symbol, String name, int count)
    {
        this.id = id;
        this.symbol = symbol;
        this.name = name;
        this.count = count;
    }

    /**
     * returns symbol.
     *
     * @return Returns the symbol.
     */
    public String getSymbol()
    {
        return symbol;
    }

    /**
     * sets symbol.
     *
     * @param symbol The symbol to set.
     */
    public void setSymbol(String symbol)
    {
        this.symbol = symbol;
    }

    /**
     * getter for count.
     *
     * @return count
     */
    public int getCount()
    {
        return count;
    }

    /**
     * setter for count.
     *
     * @param count count to set
     */
    public void setCount(int count)
    {
        this.count = count;
    }

    /**
     * returns name.
     *
     * @return name
     */
    public String getName()
    {
        return name;
    }

    /**
     * sets name.
     *
     * @param name name to set
     */
    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * returns id.
     *
     * @return id
     */
    public int getId()
    {
        return id;
    }

    /**
     * sets id.
     *
     * @param id id to set
     */
    public void setId(int id)
    {
        this.id = id;
    }
}
