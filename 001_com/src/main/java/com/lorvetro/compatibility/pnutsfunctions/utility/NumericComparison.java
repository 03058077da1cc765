/*
 * Comparator that orders objects by the numeric value of a named no-argument getter, ascending or
 * descending. Both values are turned into doubles before comparing, and any failure makes the pair
 * compare as equal.
 */
package com.lorvetro.compatibility.pnutsfunctions.utility;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.Comparator;

class NumericComparison implements Comparator
{
	private String m_methodName;
	private boolean m_ascending;
	
	public NumericComparison(String methodName, boolean ascending)
	{
		m_methodName = methodName;
		m_ascending = ascending;
	}
	
	public int compare(Object o1, Object o2)
	{
		int compareInt=0;
		
		try
		{
			//
			//	Get the data to be compared from each object
			//
		
			// Use reflection on getXxx to obtain column of interest
			Method m = o1.getClass().getMethod(m_methodName,null);
			Object prop1 = m.invoke(o1,null);
			
			m = o2.getClass().getMethod(m_methodName,null);
			Object prop2 = m.invoke(o2,null);
		
			Double db1 = null;
			Double db2 = null;
			
			// Both values must have the same type. An Integer paired with a Long matches no
			// branch, leaves db1 and db2 null, and compares as equal.
			if (prop1 instanceof String && prop2 instanceof String)
			{
				// Strings are parsed, so "10" sorts after "9" (10.0 > 9.0 gives 1), where a string
				// compare would put it first. A non-numeric string throws, and the catch returns
				// 0.
				db1 = new Double((String)prop1);
				db2 = new Double((String)prop2);
			}
			else if (prop1 instanceof Integer && prop2 instanceof Integer)
			{
			    db1 = new Double(((Integer)prop1).intValue());
			    db2 = new Double(((Integer)prop2).intValue());
			}
			else if (prop1 instanceof Long && prop2 instanceof Long)
			{
			    db1 = new Double(((Long)prop1).longValue());
			    db2 = new Double(((Long)prop2).longValue());
			}
			else if (prop1 instanceof Float && prop2 instanceof Float)
			{	
			    db1 = new Double(((Float)prop1).floatValue());
			    db2 = new Double(((Float)prop2).floatValue());
			}
			else if (prop1 instanceof Double && prop2 instanceof Double)
			{	
			    db1 = ((Double)prop1);
			    db2 = ((Double)prop2);
			}
			else if (prop1 instanceof BigDecimal && prop2 instanceof BigDecimal)
			{
				db1 = new Double(((BigDecimal)prop1).doubleValue());
				db2 = new Double(((BigDecimal)prop2).doubleValue());
			}

			// Equal values, and any comparison involving NaN, leave compareInt at 0.
			if (db1 != null && db2 != null)
			{
				if (db1.doubleValue() < db2.doubleValue())
					compareInt = -1;
				else if (db1.doubleValue() > db2.doubleValue())
					compareInt = 1;
			}			

			// Reverse the sign for descending sort.
			if (!m_ascending)
				compareInt *= -1;
			
		}
		catch (Exception e)
		{
			//do nothing, list won't be sorted
		}
	
		return compareInt;

	}
}
