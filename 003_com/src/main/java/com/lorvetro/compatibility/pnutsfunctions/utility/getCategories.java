/*
 * Builds the list of distinct values that a named no-argument public method returns across a
 * Vector of objects, calling the method reflectively on each item. exec unpacks the script
 * arguments and getcategories does the work; failures are rethrown as PnutsException.
 */
package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getCategories extends PnutsFunctionEx {
    public getCategories() {
        super("getCategories", new int[] {3}, "getCategories(Vector items, String methodName, Object nullValue)");
    }

    protected Object exec(Object args[], Context context) {
        if (!defined(args.length)) {
            undefined(args, context);
            return null;
        }
        try {
            Vector items = (Vector) args[0];
            String methodName = (String) args[1];
            return getcategories(items, methodName, args[2]);

        } catch (Exception e) {
            throw new PnutsException(e, context);
        }
    }

    protected static Vector getcategories(Vector items, String methodName, Object nullValue) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        Vector v = new Vector();
        for (int i = 0; i < items.size(); i++) {
            Object obj = items.elementAt(i);
            Class c = obj.getClass();
            Method method = c.getMethod(methodName, null);
            Object result = method.invoke(obj, null);
            // Duplicates are found with indexOf, so equals decides sameness and values keep the
            // order of their first appearance. Results A, null, A, B with nullValue "None" give
            // [A, None, B].
            if (result != null) {
                if (v.indexOf(result) == -1)
                    v.addElement(result);
            } else {
                // A null result is recorded as nullValue once, or dropped entirely when nullValue
                // is null.
                if (nullValue != null && v.indexOf(nullValue) == -1)
                    v.addElement(nullValue);
            }
        }
        return v;
    }
}
