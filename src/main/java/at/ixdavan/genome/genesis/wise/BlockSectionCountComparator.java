/*
 * Orders DNABlockAlignment objects by block count, most blocks first; equals is true only for this
 * same comparator instance.
 */
package at.ixdavan.genome.genesis.wise;

import java.util.Comparator;

public class BlockSectionCountComparator implements Comparator {
    public int compare(Object a, Object b)
    {
        DNABlockAlignment o1 = (DNABlockAlignment) a;
        DNABlockAlignment o2 = (DNABlockAlignment) b;
        return -(new Integer(o1.getBlocks().size()).compareTo(new Integer(o2.getBlocks().size())));
    }
    @Override
    public boolean equals(Object a)
    {
        return a == this;
    }

}
