/*
 * Comparator that orders two objects by calling, through reflection, the same no-argument method
 * on each, named at construction, and comparing the Integer results, in ascending order unless
 * told otherwise. Only the method name and the direction are stored, so the comparator serializes
 * with default handling.
 */
package com.lorvetro.compatibility.client;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.Comparator;

public class IntegerComparison implements Comparator, Serializable
{
	private String m_methodName;
	private boolean m_ascending;

	/**
	 * Creates an ascending comparison on the Integer output of the named method
	 */
	public IntegerComparison(String methodName)
	{
		m_methodName = methodName;
		m_ascending = true;
	}

    /**
     * Creates a comparison on the Integer output of the named method in the given order
     */
    public IntegerComparison(String methodName, boolean ascending)
    {
        m_methodName = methodName;
        m_ascending = ascending;
    }

	private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException
	{
		// always perform the default de-serialization first
		aInputStream.defaultReadObject();
	}

	private void writeObject(ObjectOutputStream aOutputStream) throws IOException
	{
		aOutputStream.defaultWriteObject();
	}

    /**
     * Compares Integer type outputs
     */
    public int compare(Object p, Object q)
    {
        int result = 0;
        try
        {
            // The method is looked up on each object's own runtime class, so p and q may be
            // different types as long as each has a public no-argument method of that name.
            Method mp = p.getClass().getMethod(m_methodName, null);
            Object rp = mp.invoke(p, null);
            Method mq = q.getClass().getMethod(m_methodName, null);
            Object rq = mq.invoke(q, null);
            // If either result is not an Integer, null included, result stays 0; any exception
            // below is also swallowed with result at 0, so such pairs count as equal.
            if (rp instanceof Integer && rq instanceof Integer)
            {
                if (((Integer)rp).intValue() < ((Integer)rq).intValue())
                {
                    result = -1;
                }
                else if (((Integer)rp).intValue() > ((Integer)rq).intValue())
                {
                    result = 1;
                }
                else
                {
                    result = 0;
                }
            }
            // Descending order only flips the sign; for example, 3 against 5 gives -1, then 1.
            if (!m_ascending)
            {
                result *= -1;
            }
        }
        catch (Exception e)
        {
            // ignored
        }
        return result;
    }

    public boolean equals(Object obj)
    {
        return obj.equals(this);
    }

}
