package at.ixdavan.genome.util;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

/** This class stores each element in an array consisting of objects (= columns).
  * It can be sorted using an implementation of the comparator interface.<br>
  * Each line can switch on or off visibility. In case of switched off visibility,
  * nothing changes. Only, the visibility property is added.
  */

public class SortContainer {
    private Vector elements=new Vector();
    private Vector visibilities=new Vector();

    public SortContainer() 
    {
    }

    /** Adds an element consisting of two columns.
      * @param col1 the first column element.
      * @param col2 the second column element.
      */

    public void addElement(Object col1, Object col2) {
        elements.add(new ObjectPair(col1,col2));
        visibilities.add(new Boolean(true));
    }

    /** Adds elements to this sort container pair wise.<br>
     *  Only as many elements as the smaller of col1Vec and col2Vec holds are added.
      * @param col1Vec vector containing the first column element.
      * @param col2Vec vector containing the second column element.
      */

    public void addElements(Vector col1Vec, Vector col2Vec) {
        int i, length = Math.min(col1Vec.size(),col2Vec.size());

        for (i=0;i<length;i++) {
            elements.add(new ObjectPair(col1Vec.get(i),col2Vec.get(i)));
            visibilities.add(new Boolean(true));
        }
    }

    /** Sort elements using a comparator object specified as the first argument.
      * @param obj comparator defining the rules how to compare object i with object j.
      * @param col column which is sorted.
      */

    public void sort(Comparator obj, int col) {
        GeneralComparator gen = new GeneralComparator(obj,col);

        // each line takes its visibility along
        for (int j=0;j<elements.size();j++)
            ((ObjectPair) elements.get(j)).value = visibilities.get(j);
        Collections.sort(elements,gen);
        for (int j=0;j<elements.size();j++)
            visibilities.set(j, ((ObjectPair) elements.get(j)).getValue());
    }

    /** Gets object i from element j.
      * @param j element line.
      * @param i column to be returned.
      */

    public Object getElement(int j, int i) {
        return ((ObjectPair) elements.get(j)).getObject(i);
    }

    public void setObject(int j, int i, Object ob) {
        ((ObjectPair) elements.get(j)).setObject(i,ob);
    }

    /** Gets all elements in column i.
      * @param i column to be returned.
      */

    public Vector getElements(int i) {
        Vector ret = new Vector();
        int j;

        for (j=0;j<elements.size();j++) {
            ret.add(getElement(j,i));
        }
        return ret;
    }

    public Vector getVisibleElements(int i) {
        Vector ret = new Vector();
        int j;

        for (j=0;j<elements.size();j++) {
            if (isVisible(j)) {
                ret.add(getElement(j,i));
            }
        }
        return ret;
    }

    public int size() {
        return elements.size();
    }

    public boolean isVisible(int i) {
        return ((Boolean) visibilities.get(i)).booleanValue();
    }

    public void setVisible(int idx, boolean visible) {
        visibilities.set(idx, new Boolean(visible));
    }

    public void setAllVisible(boolean visible) {
        for (int i=0;i<visibilities.size();i++) {
            visibilities.set(i, new Boolean(visible));
        }
    }

    private class ObjectPair {
        private Object[] objects = new Object[3];
        private Object value;

        public ObjectPair(Object col1, Object col2) {
            objects[0] = col1;
            objects[1] = col2;
        }

        public Object getObject(int col) {
            return objects[col];
        }

        public Object getValue() {
            return value;
        }

        public void setObject(int col, Object ob) {
            objects[col] = ob;
        }
    }

    public class GeneralComparator implements Comparator {
        private Comparator comparator;
        private int index;

        public GeneralComparator(Comparator comparator, int index) {
            this.comparator = comparator;
            this.index = index;
        }

        public int compare(Object o1, Object o2) {
            ObjectPair pair1 = (ObjectPair) o1;
            ObjectPair pair2 = (ObjectPair) o2;
            Object objEl1, objEl2;
            objEl1 = pair1.getObject(index);
            objEl2 = pair2.getObject(index);
            
            return comparator.compare(objEl1,objEl2);
        }

        public boolean equals(Object obj) {
            return obj.equals(this);
        }
    }
}
