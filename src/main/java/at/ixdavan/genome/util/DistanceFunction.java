package at.ixdavan.genome.util;

/**
 * Definition of mandatory functions for calculating row and column distance.
 */
public interface DistanceFunction
{
    /**
     * Returns the distance between the specified rows of the matrix.
     * @param param1 index of the first row
     * @param param2 index of the second row
     * @param param3 the matrix
     * @return the distance between the specified rows of the matrix.
     */
    public float getRowDistance(int param1, int param2, at.ixdavan.genome.util.FloatMatrix param3);

    /**
     * return the distance between the specified columns of the matrix.
     * @param param1 index of the first column
     * @param param2 index of the second column
     * @param param3 the matrix
     * @return the distance between the specified columns of the matrix.
     */
    public float getColumnDistance(int param1, int param2, at.ixdavan.genome.util.FloatMatrix param3);
    
} /* ENDCLASS */
