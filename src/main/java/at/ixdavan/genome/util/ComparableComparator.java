package at.ixdavan.genome.util;

import java.lang.reflect.Method;
import java.util.Comparator;

/**
 * Compares objects using the compareTo-Method supplied
 * on construction.
 * Is nessecary, as instances of primitive types, e.g.
 * Integer or Char are hidden behind java.lang-Object.
 * The only possibility to retrieve their compareTo-method
 * is by reflection.
 */
public class ComparableComparator implements Comparator
{
	private Method compareMethod = null;

	/**
	 * @param c: canonical name of supplied objects' class
	 */
	@SuppressWarnings("unchecked")
	public ComparableComparator(String c)
	{
		// Looks up compareTo(Object), the parameter type compareTo has in compiled form. The class
		// name must be fully qualified for Class.forName.
		Class[] cC = new Class[1];
		cC[0] = (new Object()).getClass();
		try
		{
			Class clazz = Class.forName(c);
			compareMethod = clazz.getMethod("compareTo", cC);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public int compare(Object o1, Object o2)
	{
		Object[] args = new Object[1];
		// A failure of the lookup or the reflective call is rethrown unchecked.
		int result = Integer.MIN_VALUE;
		try
		{
			// Nulls sort after all non-null values, and two nulls are equal.
			if(o1 == null && o2 == null)
			{
				result = 0;
			}
			else if(o1 == null && o2 != null)
			{
				result = 1;
			}
			else if(o1 != null && o2 == null)
			{
				result = -1;
			}
			else
			{
				args[0] = o2;
				result = ((Integer)compareMethod.invoke(o1, args)).intValue();
			}
		}
		catch(Exception e)
		{
			throw new IllegalStateException(e);
		}
		
		return result;
	}
	
	@Override
	public boolean equals(Object o)
	{
		return this == o;
	}
}
