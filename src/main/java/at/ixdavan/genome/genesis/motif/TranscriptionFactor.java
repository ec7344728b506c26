package at.ixdavan.genome.genesis.motif;

import at.ixdavan.genome.util.swing.LeafInfo;

import java.awt.Frame;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A transcription factor's counts matrix, loaded from the factor library that ships with the
 * program (the resource factors.txt beside this class; its format is described at its top).
 */
public class TranscriptionFactor {
    /** Whether a matrix is loaded. */
    public boolean loaded;

    /** The length of the matrix (its number of positions). */
    public int length;

    /** The counts: rows A, C, G and T, one column per position. */
    public int[][] matrix;

    /** The factor's name. */
    public String name;

    private String id;
    private int sumMax;
    private int sumMin;
    private Frame owner;

    /**
     * Creates a factor without matrix.
     *
     * @param owner the window library errors are shown over
     */
    public TranscriptionFactor(Frame owner) {
        this.owner = owner;
    }

    private static String[] libraryLines() {
        // The library is read again on every call; nothing is cached. Lines may end in \n or \r\n.
        try (InputStream in = TranscriptionFactor.class.getResourceAsStream("factors.txt")) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\r?\n");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Loads the matrix of a factor of the library.
     *
     * @param factorId the factor's id in the library
     */
    public void load(String factorId) {
        String[] lines = libraryLines();
        for (int k = 0; k < lines.length; k++) {
            // A factor starts at a line ">id<TAB>name". The four lines after it hold the counts of
            // A, C, G and T, with a label in field 0.
            String[] fields = lines[k].split("\t");
            if (fields[0].equals(">" + factorId)) {
                name = fields[1];
                matrix = new int[4][];
                for (int r = 0; r < 4; r++) {
                    String[] counts = lines[k + 1 + r].split("\t");
                    // Field 0 is the row label, not a count.
                    matrix[r] = new int[counts.length - 1];
                    for (int j = 1; j < counts.length; j++) {
                        matrix[r][j - 1] = Integer.parseInt(counts[j]);
                    }
                }
                // The length comes from row A. All four rows are read as the same length.
                length = matrix[0].length;
                sumMax = 0;
                sumMin = 0;
                // The highest and the lowest sum any window can reach, taking per column the
                // largest and the smallest of the four counts.
                for (int j = 0; j < length; j++) {
                    sumMax += Math.max(Math.max(matrix[0][j], matrix[1][j]), Math.max(matrix[2][j], matrix[3][j]));
                    sumMin += Math.min(Math.min(matrix[0][j], matrix[1][j]), Math.min(matrix[2][j], matrix[3][j]));
                }
                id = factorId;
                loaded = true;
                return;
            }
        }
        // For an unknown id, loaded, matrix and id keep their previous values.
        JOptionPane.showMessageDialog(owner, "The factor library has no factor " + factorId + ".",
            "Transcription factor", JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Loads the matrix of a factor of the library unless it is loaded already.
     *
     * @param factorId the factor's id in the library
     */
    public void loadIfNeeded(String factorId) {
        // A different id forces a reload, even while a matrix is loaded.
        if (!loaded || !factorId.equals(id)) {
            load(factorId);
        }
    }

    /**
     * The score of a window: the sum of the counts of its letters, scaled from 0 (the lowest sum
     * the matrix allows) to 1 (the highest). A letter other than A, C, G or T counts as the lowest
     * of its column.
     *
     * @param sequence the sequence
     * @param start the 0-based start of the window, at most the sequence length minus length
     * @return the score
     */
    public double score(String sequence, int start) {
        int sum = 0;
        for (int j = 0; j < length; j++) {
            int r = "ACGT".indexOf(Character.toUpperCase(sequence.charAt(start + j)));
            // Any letter other than A, C, G or T, N included, adds its column's minimum. For a
            // column with counts 5, 1, 0 and 4, that is 0.
            sum += (r < 0) ? Math.min(Math.min(matrix[0][j], matrix[1][j]), Math.min(matrix[2][j], matrix[3][j])) : matrix[r][j];
        }
        // With sumMin 10, sumMax 50 and sum 30 the score is 0.5. Equal sums give 0 / 0, which is
        // NaN.
        return (double) (sum - sumMin) / (sumMax - sumMin);
    }

    /**
     * @return the library as a tree: a node for each group of factors, a leaf of type 10 for each
     *         factor, with the factor's id as system information
     */
    public static DefaultMutableTreeNode libraryTree() {
        // Type 0 marks the root and type 1 a group.
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(new LeafInfo("Factors", 0, null));
        DefaultMutableTreeNode group = root;
        for (String line : libraryLines()) {
            String[] fields = line.split("\t");
            // A "= " line opens a group. Factors listed before any group hang directly on the
            // root.
            if (line.startsWith("= ")) {
                group = new DefaultMutableTreeNode(new LeafInfo(line.substring(2), 1, null));
                root.add(group);
            } else if (line.startsWith(">")) {
                // The leaf shows the name and keeps the id without its '>'.
                group.add(new DefaultMutableTreeNode(new LeafInfo(fields[1], 10, fields[0].substring(1))));
            }
        }
        return root;
    }
}
