/*
 * Selects elements of a Vector by reflectively calling a named no-argument method on each one and
 * testing the result against a Vector of categories. When bInclusive is true, items whose result
 * is among the categories are kept, and when false, items whose result is not among them;
 * bIncludeNull decides whether items whose method returns null are kept. Kept items stay in input
 * order.
 */
package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.lang.reflect.Method;
import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Filters a collection of objects based on a specified categories and method to invoked
 */
public class filterItems
    extends PnutsFunctionEx
{
    public filterItems()
    {
        super("filterItems", new int[] {5}, "filterItems(Vector items, Vector categories, String methodName, boolean bInclusive, bIncludeNull)");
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
            Vector filteredItems = new Vector();
            Vector items = (Vector)args[0];
            Vector categories = (Vector)args[1];
            String methodName = (String)args[2];
            boolean bInclusive = ((java.lang.Boolean)args [3]).booleanValue();
            boolean bIncludeNull = ((java.lang.Boolean)args [4]).booleanValue();

            for (int i = 0; i < items.size(); i++)
            {
                Object obj = items.elementAt(i);
                // The method is looked up on each element's runtime class, so mixed types work as
                // long as each has a public no-argument method of that name; getMethod finds only
                // public methods.
                Method method = obj.getClass().getMethod(methodName, null);
                Object result = method.invoke(obj, null);
                if (result != null)
                {
                    // Membership uses Vector.indexOf, which compares with equals.
                    int index = categories.indexOf(result);
                    // With categories ["A","B"], results "A", "C" and null, bInclusive true and
                    // bIncludeNull false, only the first item is kept.
                    if (index != -1 && bInclusive)
                    {
                        filteredItems.addElement(obj);
                    }
                    else if (index == -1 && !bInclusive)
                    {
                        filteredItems.addElement(obj);
                    }
                }
                else if (bIncludeNull)
                {
                    filteredItems.addElement(obj);
                }

            }

            return filteredItems;

        }
        catch(Exception e)
        {
            // Reflection failures, a null element and failed casts of the arguments all come back
            // wrapped in PnutsException.
            throw new PnutsException(e, context);
        }

    }
}
