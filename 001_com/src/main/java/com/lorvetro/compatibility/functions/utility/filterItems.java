/*
 * Exposes a script function that keeps or drops each item of a Vector by reflectively calling a
 * named no-argument method on it and checking the returned value against a Vector of categories.
 * Inclusive mode keeps items whose value is listed, and exclusive mode keeps those whose value is
 * not. A null value is kept only when the null flag is set.
 */
package com.lorvetro.compatibility.functions.utility;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import java.lang.reflect.Method;
import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class filterItems extends PnutsFunctionEx
{
    public filterItems()
    {
        super("filterItems", new int[] { 5 },
            "filterItems(Vector items, Vector categories, String methodName, boolean bInclusive, bIncludeNull)");
    }

    protected Object exec(Object[] args, Context context)
    {
        if (!defined(args.length))
        {
            undefined(args, context);
            return null;
        }

        Vector filteredItems;

        try
        {
            filteredItems = new Vector();
            Vector items = (Vector) args[0];
            Vector categories = (Vector) args[1];
            String methodName = (String) args[2];
            boolean bInclusive = ((Boolean) args[3]).booleanValue();
            boolean bIncludeNull = ((Boolean) args[4]).booleanValue();
            for (int i = 0; i < items.size(); i++)
            {
                Object obj = items.elementAt(i);
                // The method is looked up on each item's own class, so mixed item types work as
                // long as each has a public no-argument method with this name.
                Method method = obj.getClass().getMethod(methodName, null);
                Object result = method.invoke(obj, null);
                if (result != null)
                {
                    // Membership uses Vector.indexOf, which compares values with equals.
                    int index = categories.indexOf(result);
                    if (index != -1 && bInclusive)
                        filteredItems.addElement(obj);
                    else if (index == -1 && !bInclusive)
                        filteredItems.addElement(obj);
                }
                else if (bIncludeNull)
                    filteredItems.addElement(obj);
            }
        }
        catch (Exception e)
        {
            throw new PnutsException(e, context);
        }

        return filteredItems;
    }
}
