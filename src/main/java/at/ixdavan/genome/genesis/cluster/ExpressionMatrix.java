package at.ixdavan.genome.genesis.cluster;

import at.ixdavan.genome.genesis.plugins.DataReader;
import at.ixdavan.genome.util.FloatMatrix;

import java.util.Vector;

/**
 * The loaded expression data: one row per gene and one column per experiment, with the gene
 * identifier sets (annotation columns), gene names, experiment names and the gene groups.
 */
public class ExpressionMatrix {
    private float[][] values;
    private String[][] annotations;
    private String[][] names;
    private String[] experimentNames;
    private String[] sequences;
    /**
     * Empty until groups are added. getGroups hands out this vector itself, so callers add to it
     * directly.
     */
    private Vector groups = new Vector();

    /**
     * Copies the data of a reader that has finished reading.
     *
     * @param reader the reader
     */
    public ExpressionMatrix(DataReader reader) {
        int genes = reader.getGeneCount();
        int experiments = reader.getExperimentCount();
        // Values are copied into this array, so later changes to the reader do not show here.
        values = new float[genes][experiments];
        for (int i = 0; i < genes; i++) {
            for (int j = 0; j < experiments; j++) {
                // The reader is indexed experiment first (j, i), while this matrix stores
                // values[gene][experiment].
                values[i][j] = reader.getExpressionRatio(j, i);
            }
        }
        int sets = reader.getGeneIdentifierCount();
        annotations = new String[sets][];
        names = new String[sets][];
        for (int s = 0; s < sets; s++) {
            // One annotation column per identifier set. Each array holds one entry per gene, in
            // reader order.
            annotations[s] = (String[]) reader.getGeneIdentifiers(s).toArray(new String[0]);
            // A set without names leaves names[s] null. hasGeneNames tests exactly that, and
            // getGeneName on such a set throws NullPointerException.
            if (reader.hasGeneNames(s)) {
                names[s] = (String[]) reader.getGeneNames(s).toArray(new String[0]);
            }
        }
        experimentNames = (String[]) reader.getExperimentNames().toArray(new String[0]);
    }

    /** @return the number of genes */
    public int getGeneCount() {
        return values.length;
    }

    /** @return the number of rows, one per gene */
    public int getRowCount() {
        return values.length;
    }

    /** @return the number of experiments */
    public int getExperimentCount() {
        // Counted from the names, not values, since with zero genes values has no row to count
        // columns from.
        return experimentNames.length;
    }

    /**
     * @param gene the gene
     * @param experiment the experiment
     * @return the value, NaN where the data has none
     */
    public float getValue(int gene, int experiment) {
        return values[gene][experiment];
    }

    /** @return the number of annotation columns, one per gene identifier set */
    public int getAnnotationCount() {
        return annotations.length;
    }

    /**
     * @param column the annotation column (identifier set)
     * @param gene the gene
     * @return the gene's identifier in that set
     */
    public String getAnnotation(int column, int gene) {
        return annotations[column][gene];
    }

    /**
     * @param column the annotation column (identifier set)
     * @return whether the set has gene names
     */
    public boolean hasGeneNames(int column) {
        return names[column] != null;
    }

    /**
     * @param column the annotation column (identifier set)
     * @param gene the gene
     * @return the gene's name in that set
     */
    public String getGeneName(int column, int gene) {
        return names[column][gene];
    }

    /**
     * @param experiment the experiment
     * @return its name
     */
    public String getExperimentName(int experiment) {
        return experimentNames[experiment];
    }

    /**
     * @param row the gene
     * @return the DNA sequence attached to the gene, or null
     */
    public String getSequence(int row) {
        // Null until setSequences is called. After that, the row must be within the array given.
        return sequences == null ? null : sequences[row];
    }

    /**
     * Attaches DNA sequences to the genes.
     *
     * @param sequences one sequence (or null) per gene
     */
    public void setSequences(String[] sequences) {
        // The array is kept as given, not copied, so the caller's later changes show here.
        this.sequences = sequences;
    }

    /** @return the gene groups (Group objects) */
    public Vector getGroups() {
        return groups;
    }

    /**
     * The Mahalanobis distance sqrt((x - c)' S^-1 (x - c)) of a point x from a centre c, for
     * the covariance matrix S of the centre's cluster.
     *
     * @param point the point x
     * @param centre the centre c
     * @param covariance the covariance matrix S
     * @return the distance
     */
    public static float mahalanobisDistance(float[] point, float[] centre, FloatMatrix covariance) {
        // The covariance is inverted on every call, even when many points are measured against one
        // cluster.
        FloatMatrix inverse = covariance.inverse();
        // centre must be at least as long as point, and the covariance must be n by n.
        int n = point.length;
        double sum = 0.0;
        for (int i = 0; i < n; i++) {
            for (int j = 0; j < n; j++) {
                // The sum is kept in double to limit rounding. With an identity covariance this is
                // the Euclidean distance: x=(3,4), c=(0,0) gives 5.
                sum += (double) (point[i] - centre[i]) * inverse.get(i, j) * (point[j] - centre[j]);
            }
        }
        return (float) Math.sqrt(sum);
    }
}
