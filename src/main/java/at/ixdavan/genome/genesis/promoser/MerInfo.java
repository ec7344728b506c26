/*
 * Mutable counter record holding a name, a running count and an index position. Either constructor
 * leaves the fields it does not set at their defaults, so index stays -1 when built by name and
 * count.
 */
package at.ixdavan.genome.genesis.promoser;

public class MerInfo {

    private String name = "";
    private int count = 0;
    private int index = -1;

    /**
     * Index-only construction keeps name empty and count zero, so counting can start from this
     * object with increment or addCount.
     */
    public MerInfo(int i) {

        index = i;
    }

    public MerInfo(String merName, int merCount) {

        name = merName;
        count = merCount;

    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Negative amounts are accepted and lower the count.
     */
    public void addCount(int countAdd) {

        count += countAdd;
    }

    public void increment() {

        count++;
    }


    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

}
