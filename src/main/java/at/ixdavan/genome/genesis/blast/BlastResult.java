/*
 * Holds the header fields of one parsed BLAST XML output and its iterations in document order.
 * BlastResultHandler fills it, and callers read the iterations by index.
 */
package at.ixdavan.genome.genesis.blast;

import java.util.Vector;

/**
 * A BLAST (Basic Local Alignment Search Tool) result.
 */
public class BlastResult
{
    private String program;

    private String version;
    
    /**
     * Starts as an empty string, unlike the other header fields, which stay null until they are
     * set.
     */
    private String reference = "";
    
    private String db;
    
    private Vector iterations = new Vector();
    
    public String getProgram()
    {
        return program;
    }

    public String getVersion()
    {
        return version;
    }

    public String getReference()
    {
        return reference;
    }

    public String getDb()
    {
        return db;
    }

    public void setProgram(String string)
    {
        program = string;
    }

    public void setVersion(String string)
    {
        version = string;
    }

    public void setReference(String string)
    {
        reference = string;
    }

    public void setDb(String string)
    {
        db = string;
    }

    public void addIteration(BlastIteration i)
    {
        iterations.add(i);
    }
    
    /**
     * Returns the field itself, so changes made through it change this result.
     */
    public Vector getIterations()
    {
        return iterations;
    }
    
    /**
     * The index is zero-based in insertion order; an index out of range makes Vector throw
     * ArrayIndexOutOfBoundsException.
     */
    public BlastIteration getIteration(int number)
    {
        return (BlastIteration)iterations.get(number);
    }
}
