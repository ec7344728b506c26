/*
 * HashMap that keeps every value put under a key in a Vector, so put appends instead of replacing;
 * getAll returns that Vector.
 */
package at.ixdavan.genome.util;

import java.util.HashMap;
import java.util.Vector;

public class MultipleHashMap
    extends HashMap
{
  public Vector getAll(Object key)
  {
    return (Vector) super.get(key);
  }

  @Override
  public Object put(Object key, Object value)
  {
    Vector keys = (Vector) get(key);
    if (keys == null)
      keys = new Vector();
    keys.add(value);

    return super.put(key, keys);
  }
}
