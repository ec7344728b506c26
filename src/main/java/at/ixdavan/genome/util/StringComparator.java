package at.ixdavan.genome.util;

import java.util.Comparator;

/**
  * Implementation of comparator, which compares Strings in the natural order.
  */

public class StringComparator implements Comparator {

    public int compare(Object obj1, Object obj2) {
        return ((String) obj1).compareTo((String) obj2);
    }


    public boolean equals(Object obj) {
        return obj.equals(this);
    }
}
