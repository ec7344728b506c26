package at.ixdavan.genome.genesis.blast;

import at.ixdavan.genome.biojava.fasta.FastaParserFactory;

/**
 * One BLAST task of a comparative genomics project: its name (also the name of its result
 * directory and files), the database it searches and how.
 */
public class BlastTask
{
    private String index;
    private String name;
    /**
     * The header type stays BLAST until setDatabaseType or setDatabaseTypeCode changes it.
     */
    private int databaseTypeCode = FastaParserFactory.BLAST;
    private String databaseType;
    private String blastType;
    private String blastParameters;
    private String databaseToUse;
    private String proteinIndex;
    private String proteinFile;
    /**
     * When set, this groups the task with others of the same organism in the browser (see
     * getTaskClass).
     */
    private String organism;

    public String getIndex() { return index; }
    public void setIndex(String index) { this.index = index; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    /**
     * @return the header type code of the database (see FastaParserFactory)
     */
    public int getDatabaseTypeCode() { return databaseTypeCode; }
    /**
     * Setting the code directly leaves databaseType as it was, so the name and the code can then
     * disagree.
     */
    public void setDatabaseTypeCode(int databaseTypeCode) { this.databaseTypeCode = databaseTypeCode; }
    public String getDatabaseType() { return databaseType; }

    /**
     * Sets the database type as named in the project file, and its header type code.
     */
    public void setDatabaseType(String databaseType) {
        this.databaseType = databaseType;
        // The code is derived from the name, so setting the type also replaces any code set
        // earlier.
        this.databaseTypeCode = FastaParserFactory.getType(databaseType);
    }

    public String getBlastType() { return blastType; }
    public void setBlastType(String blastType) { this.blastType = blastType; }
    public String getBlastParameters() { return blastParameters; }
    public void setBlastParameters(String blastParameters) { this.blastParameters = blastParameters; }
    public String getDatabaseToUse() { return databaseToUse; }
    public void setDatabaseToUse(String databaseToUse) { this.databaseToUse = databaseToUse; }
    public String getProteinIndex() { return proteinIndex; }
    public void setProteinIndex(String proteinIndex) { this.proteinIndex = proteinIndex; }
    public String getProteinFile() { return proteinFile; }
    public void setProteinFile(String proteinFile) { this.proteinFile = proteinFile; }
    public String getOrganism() { return organism; }
    public void setOrganism(String organism) { this.organism = organism; }

    /**
     * Tasks of one class share a node in the project browser: the tasks of one organism, else
     * each task by itself.
     */
    public Object getTaskClass() { return organism != null ? organism : name; }
}
