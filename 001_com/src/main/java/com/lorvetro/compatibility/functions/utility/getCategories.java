/*
 * Exposes a script function that collects the distinct values a named no-argument method returns
 * across a Vector of items, in first-seen order. The static helper does the work and declares the
 * reflection exceptions, which exec wraps into a PnutsException.
 */
package com.lorvetro.compatibility.functions.utility;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getCategories extends PnutsFunctionEx
{
    public getCategories()
    {
        super("getCategories", new int[] { 3 },
            "getCategories(Vector items, String methodName, Object nullValue)");
    }

    protected Object exec(Object[] args, Context context)
    {
        if (!defined(args.length))
        {
            undefined(args, context);
            return null;
        }

        try
        {
            Vector items = (Vector) args[0];
            String methodName = (String) args[1];
            return getcategories(items, methodName, args[2]);
        }
        catch (Exception e)
        {
            throw new PnutsException(e, context);
        }
    }

    /**
     * A null result is replaced by nullValue, or skipped when nullValue is also null.
     * Deduplication uses indexOf and therefore equals, so a nullValue equal to a real value merges
     * with it. For example, results B, null, A, B with nullValue "None" give [B, None, A].
     */
    protected static Vector getcategories(Vector items, String methodName,
        Object nullValue) throws NoSuchMethodException, IllegalAccessException,
        InvocationTargetException
    {
        Vector v = new Vector();
        for (int i = 0; i < items.size(); i++)
        {
            Object obj = items.elementAt(i);
            // The method is looked up on each item's own class, so mixed item types are allowed.
            Method method = obj.getClass().getMethod(methodName, null);
            Object result = method.invoke(obj, null);
            if (result != null)
            {
                if (v.indexOf(result) == -1)
                    v.addElement(result);
            }
            else if (nullValue != null)
            {
                if (v.indexOf(nullValue) == -1)
                    v.addElement(nullValue);
            }
        }

        return v;
    }
}
