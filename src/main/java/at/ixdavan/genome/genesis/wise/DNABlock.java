/*
 * Groups, in reading order, the aligned sections that the alignment parsers collect between '>'
 * lines, with two integer bounds at indices 0 and 1 that start at zero and change only through
 * setBound.
 */
package at.ixdavan.genome.genesis.wise;

import java.util.Vector;

public class DNABlock {

    private int[] bounds;
    public Vector sections;


    public DNABlock() {
        bounds = new int[2];
        sections = new Vector();
    }


    public void addSection(DNABlockSection section) {
        sections.add(section);
    }

    public int getSectionCount() {
        return sections.size();
    }

    public DNABlockSection getSection(int n) {
        return (DNABlockSection) sections.get(n);
    }


    public int getBound(int bound) {
        return bounds[bound];
    }


    public void setBound(int which, int position) {
        bounds[which] = position;
    }

}
