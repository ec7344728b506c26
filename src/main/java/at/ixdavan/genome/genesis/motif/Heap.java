package at.ixdavan.genome.genesis.motif;

/**
 * d-ary min-heap of integer item ids. position[item] is the item's slot in heap, and -1 marks an
 * item as absent.
 */
public class Heap
{
  int  capacity;
  int  size;  
  int  arity;  // heap degree, i.e., number of children of each node         
  int  position[];
  int  heap[];
  int  key[];

  // constructor
  Heap(int ncapacity, int narity)
    {
      int i;

      capacity = ncapacity;
      arity = narity;
      size = 0;
      heap = new int[ncapacity+1];
      position = new int[ncapacity];
      key = new int[ncapacity];
      for (i=0; i<ncapacity; i++) position[i] = -1;
    }

  public void insert(int item, double nkey)
    {
      if (item < 0) System.out.println("fatal! item to insert is < 0");
      if (position[item] != -1) delete(item);
      // Keys are stored truncated to int, so 2.1 and 2.9 compare as equal.
      key[item] = (int)nkey;
      size++;
      siftUp(item, size);
    }

  int delete(int item)
    {
      if (position[item] == -1) return(-1);
      // The last element fills the vacated slot and is sifted up or down from there.
      int last = heap[size--];
      if ((item != last)&&(key[last] <= key[item]))
	{
	  siftUp(last, position[item]);
	}
      else if ((item != last)&&(key[last] > key[item])) siftDown(last, position[item]);                    
      position[item] = -1;
      return item;

    } 
    
  public int extractMin()
    {
      if (size == 0) return -1;
      int min = heap[1];
      delete(heap[1]);
      return min;
    }
    

  /** sift-up (percolate-up): swap node with parent to reestablish the heap order
   * @param item    element to sift up
   * @param pos     position in the heap array corresponding to item 
   */
  void siftUp(int item, int pos)
    {
      int parPos = parent(pos);
      // Parents shift down into the hole and item is written once, so position stays in step with
      // heap.
      while((pos > 1)&&(key[heap[parPos]] > key[item]))
	{
	  heap[pos] = heap[parPos];	  
	  position[heap[pos]] = pos;
	  pos = parPos;
	  parPos = parent(pos);
	}
      heap[pos] = item;
      position[item] = pos;
    }    

  public int parent(int pos)
    {
      // One-based layout: with arity 2, slot 3 has parent 1 and children 4 and 5.
      return((pos+arity-2)/arity);
    }

  // sift-down (percolate-down): swap node with smallest child until heap order is reestablished
  public void siftDown(int item, int pos)
    {
      int minChild = minChild(pos);
      while((minChild != -1)&&(key[heap[minChild]] < key[item]))      
	{
	  heap[pos] = heap[minChild];
	  position[heap[pos]] = pos;
	  pos = minChild;
	  minChild = minChild(pos);
	}
      heap[pos] = item;
      position[item] = pos;
    }

  // minimum child of a node
  int minChild(int pos)
    {
      int min;
      // -1 means no child lies within size. The scan never passes size.
      if ((min = firstChild(pos)) > size) return(-1);
      for (int i=min+1; (i<=lastChild(pos))&&(i<=size); i++) 
	if (key[heap[i]] < key[heap[min]]) min = i;
      return min;
    }    

  public int firstChild(int pos)
    {
      return arity*(pos-1)+2;  
    }

  public int lastChild(int pos)
    {
      return arity*pos+1;  
    }  

}
