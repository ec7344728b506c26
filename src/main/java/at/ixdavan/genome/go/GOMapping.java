package at.ixdavan.genome.go;

import at.ixdavan.genome.genesis.Group;
import at.ixdavan.genome.genesis.cluster.ExpressionMatrix;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Maps the genes of the loaded expression data to the gene groups that hold them.
 */
public class GOMapping {
    private static GOMapping instance;

    private GOMapping() {
    }

    /** @return the one instance */
    public static synchronized GOMapping getInstance() {
        // synchronized, so concurrent first calls still create only one instance.
        if (instance == null) {
            instance = new GOMapping();
        }
        return instance;
    }

    /**
     * @param matrix the expression data
     * @return for each gene identifier (annotation column 0), a Vector of the Integer indices
     *         into matrix.getGroups() of the groups that hold the gene; empty for a gene in no
     *         group
     */
    public Hashtable getGeneMapping(ExpressionMatrix matrix) {
        Hashtable mapping = new Hashtable();
        for (int row = 0; row < matrix.getGeneCount(); row++) {
            // Every gene gets an empty list first, so a gene in no group maps to an empty list.
            // Rows sharing an identifier share one entry.
            mapping.put(matrix.getAnnotation(0, row), new Vector());
        }
        Vector groups = matrix.getGroups();
        for (int g = 0; g < groups.size(); g++) {
            for (Object row : ((Group) groups.get(g)).getGenes()) {
                Vector refs = (Vector) mapping.get(matrix.getAnnotation(0, ((Integer) row).intValue()));
                // A group listing a gene twice, or holding two rows with one identifier, is
                // recorded only once.
                if (!refs.contains(Integer.valueOf(g))) {
                    refs.add(Integer.valueOf(g));
                }
            }
        }
        return mapping;
    }
}
