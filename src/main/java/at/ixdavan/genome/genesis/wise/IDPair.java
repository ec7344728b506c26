/*
 * Mutable pair of two int ids; the constructor sets both, so the -1 defaults are replaced before
 * any getter can see them.
 */
package at.ixdavan.genome.genesis.wise;

public class IDPair {

    private int firstId = -1;
    private int secondId = -1;

    public IDPair(int one, int two) {
        this.firstId = one;
        this.secondId = two;
    }

    public int getFirstId() {
        return firstId;
    }

    public void setFirstId(int firstId) {
        this.firstId = firstId;
    }

    public int getSecondId() {
        return secondId;
    }

    public void setSecondId(int secondId) {
        this.secondId = secondId;
    }
}
