/*
 * Wraps one or two doubles that sort by the first value. The first constructor sets the first
 * value and an extra int index, leaving the second value null. The second constructor sets both
 * values, leaving the index at 0.
 */
package at.ixdavan.genome.util;

/**
  * Class that stores double values that can be compared.
  * Two values that can be compared are stored.
  */

public class SortDouble implements Comparable {
    private Double[] values;
    private int additionalIndex;

    public SortDouble(double value, int additionalIndex) {
        values = new Double[2];
        values[0] = new Double(value);
        this.additionalIndex = additionalIndex;
    }

    public SortDouble(double value1, double value2) {
        values = new Double[2];
        values[0] = new Double(value1);
        values[1] = new Double(value2);
    }

    public int compareTo(Object o) {
        // Only the first values are compared, with Double.compareTo. The second value and the
        // index play no part, and o must be a SortDouble.
        return values[0].compareTo(((SortDouble) o).getValue());
    }

    public Double getValue() {
        return values[0];
    }

    public void setValue(double val) {
        values[0] = new Double(val);
    }

    public Double getValue(int idx) {
        return values[idx];
    }

    public double doubleValue() {
        return (double) values[0];
    }

    public double doubleValue(int idx) {
        return (double) values[idx];
    }

    public int getAdditionalIndex() {
        return additionalIndex;
    }
}
