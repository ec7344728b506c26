package at.ixdavan.genome.genesis.motif;

/**
 * Holds at most capacity values. Both heaps share item ids, and highHeap is keyed by -value so its
 * minimum is the largest value.
 */
public class MinMaxHeap
{  
  int   freeIds[];              // pool of unused ids, where ids are numbers corresponding to items in the heaps
  int   freeCount;              // number of items in the pool (size of the pool)
  int   capacity;               // capacity of the heaps (lowHeap and highHeap)
  Heap  lowHeap;                // min heap
  Heap  highHeap;               // max heap    

  // constructor
  public MinMaxHeap(int ncapacity, int narity)
    {
      freeIds = new int[ncapacity];
      lowHeap = new Heap(ncapacity, narity);
      highHeap = new Heap(ncapacity, narity);
      capacity = ncapacity;
      freeCount = capacity;
      for (int i = 0; i < capacity; i++) freeIds[i] = i;
    }
  
  // insert an item to the heaps
  public void insert(double value)
    {
      int item = 0;
      if (freeCount > 0)
	{
	  item = freeIds[freeCount-1];
	  freeCount--;
	} 	
      else if (highHeap.key[highHeap.heap[1]] < -value)
	{
	  item = highHeap.extractMin();
	  lowHeap.delete(item);
	}
      else return;
      lowHeap.insert(item,value);
      highHeap.insert(item,-value);               	      
    }           
   
}
