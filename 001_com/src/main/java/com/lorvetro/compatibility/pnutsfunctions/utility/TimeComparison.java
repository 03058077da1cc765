package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.ui.Time;

import java.lang.reflect.Method;
import java.util.Comparator;

/**
 * Comparator ordering objects by a Time value read from a no-argument method named at
 * construction.
 */
class TimeComparison implements Comparator
{
	private String m_methodName;
	private boolean m_ascending;
	
	public TimeComparison(String methodName, boolean ascending)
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
		
			// Both values must be Time; a null or any other type leaves the pair tied.
			if (prop1 instanceof Time && prop2 instanceof Time)
			{
				compareInt = ((Time)prop1).compareTo((Time)prop2);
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
