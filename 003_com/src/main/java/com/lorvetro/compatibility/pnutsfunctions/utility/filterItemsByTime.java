package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.compatibility.ui.Time;

import java.lang.reflect.Method;
import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * The filterItemsByTime function loops thru a list of objects and calling the
 * method specified on each to get a Time value for each object.  If the value from 
 * method falls between the minimum and maximum times, the object is included in a
 * resultant collection that is returned from this function.
 */
public class filterItemsByTime extends PnutsFunctionEx {

    public filterItemsByTime() {
        // Takes exactly four arguments: the items, a no-argument method name, and the lower and
        // upper time bounds.
        super("filterItemsByTime", new int[] {4}, "filterItemsByTime(Vector items, String methodName, Time minTime, Time maxTime)");
    }

    protected Object exec(Object args[], Context context) {
        if (!defined(args.length)) {
            undefined(args, context);
            return null;
        }
        try {
            Vector filteredItems = new Vector();
            Vector items = (Vector) args[0];
            String methodName = (String) args[1];
            Time minTime = (Time) args[2];
            Time maxTime = (Time) args[3];
            // A null bound is replaced with a far past or far future Time, so either end can be
            // left open.
            if (minTime == null)
                minTime = new Time(100, 1, 1);
            if (maxTime == null)
                maxTime = new Time(9999, 1, 1);
            for (int i = 0; i < items.size(); i++) {
                Object obj = items.elementAt(i);
                Class c = obj.getClass();
                Method method = c.getMethod(methodName, null);
                Object result = method.invoke(obj, null);
                if (result instanceof Time) {
                    Time time = (Time) result;
                    // The lower bound is exclusive and the upper bound inclusive; items whose
                    // method returns a non-Time value are skipped.
                    if (maxTime.compareTo(time) >= 0 && time.compareTo(minTime) > 0)
                        filteredItems.addElement(obj);
                }
            }
            return filteredItems;
        } catch (Exception e) {
            throw new PnutsException(e, context);
        }
    }
}
