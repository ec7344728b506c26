package at.ixdavan.genome.util.swing;

import java.util.Vector;

import org.jfree.data.AbstractXYDataset;

/**
 * One series of values for an XY plot: X is the item index, Y the value.
 */
public class GenesisXYDataset extends AbstractXYDataset {

    private Number[] values;

    /**
     * @param values the values, each a Number
     */
    public GenesisXYDataset(Vector values) {
        // toArray into a Number[] throws ArrayStoreException if any element is not a Number.
        this.values = (Number[]) values.toArray(new Number[values.size()]);
    }

    /**
     * @param values the values
     */
    public GenesisXYDataset(float[] values) {
        this.values = new Number[values.length];
        for (int i = 0; i < values.length; i++) {
            this.values[i] = Float.valueOf(values[i]);
        }
    }

    /**
     * The series argument is ignored throughout, since there is only series 0.
     */
    public int getItemCount(int series) {
        return values.length;
    }

    /**
     * X is the 0-based position of the value, not a value of the data.
     */
    public Number getXValue(int series, int item) {
        return Integer.valueOf(item);
    }

    public double getX(int series, int item) {
        return item;
    }

    public Number getYValue(int series, int item) {
        return values[item];
    }

    public double getY(int series, int item) {
        return values[item].doubleValue();
    }

    public int getSeriesCount() {
        return 1;
    }

    public String getSeriesName(int series) {
        return "Values";
    }

    /**
     * @return the error of a value, or null when the data has none
     */
    public Number getError(int series, int item) {
        // Always null: these values carry no error.
        return null;
    }
}
