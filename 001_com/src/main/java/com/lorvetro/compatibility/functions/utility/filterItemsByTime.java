/*
 * Exposes a script function that keeps the items of a Vector whose Time, read through a named
 * no-argument method called reflectively, lies inside a window. The window is open at minTime and
 * closed at maxTime. A null bound is replaced by a fixed Time built in the code, and the result is
 * a new Vector in input order.
 */
package com.lorvetro.compatibility.functions.utility;

import com.lorvetro.compatibility.function.PnutsFunctionEx;
import com.lorvetro.compatibility.ui.Time;

import java.lang.reflect.Method;
import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class filterItemsByTime extends PnutsFunctionEx
{
    public filterItemsByTime()
    {
        super("filterItemsByTime", new int[] { 4 },
            "filterItemsByTime(Vector items, String methodName, Time minTime, Time maxTime)");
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
            String methodName = (String) args[1];
            Time minTime = (Time) args[2];
            Time maxTime = (Time) args[3];
            // Substituting bounds here lets callers pass null for either side of the window.
            if (minTime == null)
                minTime = new Time(100, 1, 1);
            if (maxTime == null)
                maxTime = new Time(9999, 1, 1);
            for (int i = 0; i < items.size(); i++)
            {
                Object obj = items.elementAt(i);
                Method method = obj.getClass().getMethod(methodName, null);
                Object result = method.invoke(obj, null);
                // A result that is null or not a Time drops the item.
                if (result instanceof Time)
                {
                    Time time = (Time) result;
                    // The test is minTime < time <= maxTime, so an item whose time equals minTime
                    // is excluded and one equal to maxTime is kept.
                    if ((maxTime.compareTo(time) >= 0)
                        && (time.compareTo(minTime) > 0))
                        filteredItems.addElement(obj);
                }
            }
        }
        catch (Exception e)
        {
            throw new PnutsException(e, context);
        }

        return filteredItems;
    }
}
