package at.ixdavan.genome.go.datamodel;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A goterm with its names, synonyms, gene tables and counts. genes and totalGenes are filled
 * separately; nothing here adds a gene to both.
 */
public class Term
{
    /**
     * id of the goterm.
     */
    private int id;

	/**
	 * type of relationship to this Term in case it is add as a hierachy -> default -> no relationship.
	 */
	private int relationshipType = -1;

    /**
     * accession of the goterm.
     */
    private String accession;

    /**
     * name of the goterm.
     */
    private String name;

    /**
     * type of the goterm.
     */
    private String type;

    /**
     * integer format with exactly six integer digits and no grouping.
     */
    private DecimalFormat integerFormat = new DecimalFormat();
 
    /**
     * scientific fromat.
     */
    private DecimalFormat scientificFormat = new DecimalFormat("0.###E0");
 
    /**
     * definition of the goterm.
     */
    private TermDefinition termDefinition;

    /**
     * list of synonyms.
     */
    private Vector synonyms;

    /**
     * list of goterm to the root.
     */
    private Vector graphPath;

    /**
     * list with instances ov GoGeneProductCount according to this goterm (with geneProduct counts).
     */
    private Vector goGeneProcuctCounts;

    /**
     * contains all non redundant genes which map to this term.
     */
    private Hashtable genes;

    /**
     * contains the sum of the non redundant genes mapping to this term. If this term is not a
     * leaf the set of genes contains the sum of genes of all child terms.
     */
    private Hashtable totalGenes;

	/**
	 * flag if this term is obsolete.
	 */
	private boolean obsolete;

	/**
	 * flag if this is a root =true.
	 */
	private boolean root;
    
	/**
     * leaf position in case this is a tree.
     */
    private int leafPosition;
    
    /**
     * number of levels bleo this leaf in case this is a tree.
     */
    private int leafDistance;

    /**
     * total geneProductCount.
     */
    private int geneProductCount;
  
    /**
     * pValue of the corresponding term.
     */
    private double pValue = Double.NaN;

	/**
	 * Creates a new Term object.
	 *
	 * @param id term id
	 * @param name term name
	 * @param type term type
	 * @param accession term accession
	 * @param obsolete obsolete flag
	 * @param root root flag
	 */
	public Term(int id, String name, String type, String accession, boolean obsolete, boolean root)
    {
    	this.id = id;
        this.name = name;
        this.type = type;
        this.accession = accession;
        this.obsolete = obsolete;
        this.root=root;
        integerFormat.setMaximumIntegerDigits(6);
        integerFormat.setMinimumIntegerDigits(6);
        integerFormat.setGroupingUsed(false);
        
        // Synonyms, gene product counts and both gene tables start empty, so their getters do not
        // return null unless a setter stores null. graphPath stays null until setGraphPath is
        // called.
        synonyms = new Vector();
		
		DecimalFormatSymbols symb = new DecimalFormatSymbols();
		symb.setDecimalSeparator(".".charAt(0));
		scientificFormat.setDecimalFormatSymbols(symb);
        
        goGeneProcuctCounts = new Vector();
        genes = new Hashtable();
        totalGenes = new Hashtable();
    }
	
	/**
	 * clears the genes and the gene product count.
	 */
	public void reset()
	{
        // New tables replace the old ones instead of clearing them, so collections returned
        // earlier by getGenes or getTotalGenes keep the previous genes. Gene product count
        // entries, synonyms and the pValue are left as they are.
        genes = new Hashtable();
        totalGenes = new Hashtable();
        geneProductCount=0;
	}

	/**
	 * @return accession, name and counts of this term
	 */
	public String getDescription()
	{
     	// The total is left out when there are no gene product count entries. Example: counts 3
     	// and 4, geneProductCount 5 and two genes give "acc : name (7,5,2)"; with no entries it
     	// gives "acc : name (5,2)". A null name throws.
     	String TotalGoProduct ="";
        if (getTotalGoGeneProductCounts()>=0)
        	TotalGoProduct=getTotalGoGeneProductCounts()+",";
        
        return getAccession()+" : "+getName().replaceAll("_", " ")  + " (" + TotalGoProduct +getGeneProductCount() +","+ getNumberOfNonRedundandGenes() + ")";
	}

	/**
	 * @return name without underscore
	 */
	public String getNameString()
	{
		    // replaceAll takes a regex, but "_" has no special meaning there, so every underscore
		    // becomes a space.
		    return getName().replaceAll("_", " ");
	}
  
    /**
     * getter for accession.
     *
     * @return Returns accession number
     */
    public String getAccession()
    {
        return accession;
    }

    /**
     * setter for accession.
     *
     * @param accession accession to set
     */
    public void setAccession(String accession)
    {
        this.accession = accession;
    }

    /**
     * getter for goterm id.
     *
     * @return id
     */
    public int getId()
    {
        return this.id;
    }
    
    /**
     * getter for id as String.
     *
     * @return Returns the id as String.
     */
    public String getIdString()
    {
        return String.valueOf(this.id);
    }
    
    /**
     * setter for id.
     *
     * @param id The id to set.
     */
    public void setId(int id)
    {
        this.id = id;
    }
    
    /**
     * getter for obsolete.
     *
     * @return obsolete flag
     */
    public boolean isObsolete()
    {
        return this.obsolete;
    }
    
    /**
     * setter for obsolete.
     *
     * @param obsolete The obsolete flag to set.
     */
    public void setObsolete(boolean obsolete)
    {
        this.obsolete=obsolete;
    }


    /**
     * returns root.
     *
     * @return isRoot Returns the isRoot.
     */
    public boolean isRoot()
    {
        return this.root;
    }

    /**
     * sets root.
     *
     * @param isroot The isRoot to set.
     */
    public void setRoot(boolean isroot)
    {
        this.root = isroot;
    }


    /**
     * getter for goterm name.
     *
     * @return name
     */
    public String getName()
    {
        return this.name;
    }

    /**
     * setter for goterm name.
     *
     * @param name name to set
     */
    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * getter for type.
     *
     * @return type
     */
    public String getType()
    {
        return type;
    }
    
   /**
     * getter for type.
     *
     * @return type without underscore
     */
    public String getTypeString()
    {
        return getType().replaceAll("_", " ");
    }

    /**
     * setter for type.
     *
     * @param type type ti set
     */
    public void setType(String type)
    {
        this.type = type;
    }

    /**
     * getter for Vector synonyms.
     *
     * @return synonyms vector
     */
    public Vector getSynonyms()
    {
        return synonyms;
    }

    /**
     * setter for Vector synonyms.
     *
     * @param synonyms vector to set
     */
    public void setSynonyms(Vector synonyms)
    {
        this.synonyms = synonyms;
    }

    /**
     * adds synonyms to the vector synonyms.
     *
     * @param synonym synonym to add at the vector
     */
    public void addSynonyms(TermSynonym synonym)
    {
        this.synonyms.add(synonym);
    }
    
    public TermSynonym getSynonym(int i){
    return (TermSynonym)(synonyms.get(i));
    }

    /**
     * returns string of all synonyms.
     *
     * @param delimiter text put between the synonyms
     * @return synonyns to string
     */
    public String getTermSynonymsString(String delimiter)
    {
    	// The delimiter goes only between texts: "a" and "b" with ", " give "a, b", and no
    	// synonyms give "". Every element must be a TermSynonym, or the cast in getSynonym throws.
    	String s = "";
		for (int i=0;i<synonyms.size();i++){
			
			s += getSynonym(i).getText();
			if (i<synonyms.size()-1)
				s +=delimiter;
		}
		return s;
    }

    /**
     * getter for term definition.
     *
     * @return termDefinition
     */
    public TermDefinition getTermDefinition()
    {
        return termDefinition;
    }

    /**
     * setter for term definition.
     *
     * @param termDefinition termDefinition to set
     */
    public void setTermDefinition(TermDefinition termDefinition)
    {
        this.termDefinition = termDefinition;
    }

    /**
     * returns vector of GraphPathObject for the goterm.
     *
     * @return graph holds all different paths of the goterm to the root
     */
    public Vector getGraphPath()
    {
        return graphPath;
    }

    /**
     * sets the vector of GraphPathObject to the goterm.
     *
     * @param path graphPath to set
     */
    public void setGraphPath(Vector path)
    {
        this.graphPath = path;
    }

    /**
     * getter for relationshipType.
     *
     * @return relationshipType
     */
    public int getRelationshipType()
    {
        return relationshipType;
    }

    /**
     * setter for relationshipType.
     *
     * @param relationshipType The relationshipType to set.
     */
    public void setRelationshipType(int relationshipType)
    {
        this.relationshipType = relationshipType;
    }

    /**
     * returns vector of goGeneProcuctCount for the goterm.
     *
     * @return Returns the goGeneProcuctCounts
     */
    public Vector getGoGeneProcuctCounts()
    {
        return this.goGeneProcuctCounts;
    }
    
    public GeneProductCount getGoGeneProcuctCount(int i)
    {
        // The cast throws if setGoGeneProcuctCounts stored a vector holding other types.
        return (GeneProductCount)this.goGeneProcuctCounts.get(i);
    }
  

    /**
     * sets a vector of goGeneProcuctCount for the goterm.
     *
     * @param goGeneProcuctCounts goGeneProcuctCount to set
     */
    public void setGoGeneProcuctCounts(Vector goGeneProcuctCounts)
    {
        this.goGeneProcuctCounts = goGeneProcuctCounts;
    }

    /**
     * @param geneProductCount gene product count to add
     */
    public void addGeneProcuctCount(GeneProductCount geneProductCount)
    {
        this.goGeneProcuctCounts.add(geneProductCount);
    }

    /**
     * @return sum of all gene product counts, -1 if there are none
     */
    public int getTotalGoGeneProductCounts()
    {
    	// -1 means "no entries", so it can be told apart from entries whose counts add up to 0.
    	// Example: counts 3 and 4 give 7. The int sum wraps silently past Integer.MAX_VALUE.
    	int returnNumber=-1;
    	if (goGeneProcuctCounts.size()>0)
    		returnNumber=0;
        for (int i = 0; i < goGeneProcuctCounts.size(); i++)
        	returnNumber+=getGoGeneProcuctCount(i).getCount();

        return returnNumber;
    }

    /**
     * @return geneProductCount
     */
    public int getGeneProductCount()
    {
        return geneProductCount;
    }

    /**
     * set geneProductCount.
     * 
     * @param geneProducts the geneProductCount to set.
     */
    public void setGeneProductCount(int geneProducts)
    {
    	this.geneProductCount=geneProducts;
    }
    

  
    /**
     * @return number of non redundant genes
     */
  public int getNumberOfNonRedundandGenes()
    {
    return genes.size();
    }
  
  public int getNumberOfTotalNonRedundandGenes()
  {
    return totalGenes.size();
  }

    
    /**
     * adds a gene.
     *
     * @param gene gene to add
     */
    public void addGene(String gene)
    {
        // As Hashtable keys, genes are kept once each, so adding the same gene twice does not
        // change the count. A null gene throws NullPointerException. The empty string is only a
        // placeholder value. totalGenes is not touched here.
        genes.put(gene,"");
    }
    
    /**
     * adds a gene to the total genes.
     *
     * @param gene gene to add
     */
    public void addTotalGene(String gene)
    {
        totalGenes.put(gene,"");
    }


    /**
     * get non redundand genes.
     *
     * @return get list of genes
     */
    public Collection getGenes()
    {
        // This is a live key view of the table, so removing through it removes genes from this
        // term. Its order is not defined.
        return genes.keySet();
    }
    
    /**
     * get total non redundand genes.
     *
     * @return get list of genes
     */
    public Collection getTotalGenes()
    {
        return totalGenes.keySet();
    }

    public void calculateStatistics()
    {
    }

    /**
     * @return accession and name
     */
    public String toString()
    {
    	return getAccession()+" : "+getName().replaceAll("_", " ");
    }

	/**
	 * @return leafPosition
	 */
	public int getLeafPosition()
	{
		return leafPosition;
	}

	/**
	 * @param leafPosition leaf position to set
	 */
	public void setLeafPosition(int leafPosition)
	{
		this.leafPosition = leafPosition;
	}

	/**
	 * @return leafDistance
	 */
	public int getLeafDistance()
	{
		return leafDistance;
	}

	/**
	 * @param leafDistance leaf distance to set
	 */
	public void setLeafDistance(int leafDistance)
	{
		this.leafDistance = leafDistance;
	}

	/**
	 * @return Returns the pValue.
	 */
	public double getPValue()
	{
		// The value is NaN until set, meaning no value yet. Every comparison with NaN is false, so
		// check it with Double.isNaN.
		return pValue;
	}

	/**
	 * @param value The value to set.
	 */
	public void setPValue(double value)
	{
		pValue = value;
	}
}
