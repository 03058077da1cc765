/*
 * Returns a sorted copy of a Vector, ordering elements by the value that a named no-argument
 * method returns. The method is probed on the first element to choose the comparator. Numeric
 * wrappers and strings that parse as numbers compare numerically, Time values compare as times,
 * and other strings compare as text. The vector passed in is not reordered.
 */
package com.lorvetro.compatibility.functions.utility;

import com.lorvetro.compatibility.function.PnutsFunctionEx;
import com.lorvetro.compatibility.ui.Time;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import pnuts.lang.Context;

public class sortVector extends PnutsFunctionEx {

    public sortVector() {
        super("sortVector", new int[]{3}, "sortVector(Vector aVector, String methodName, boolean bAscending)");
    }

    @Override
    protected Object exec(Object[] args, Context context) {

        if (!defined(args.length)) {
            undefined(args, context);  // print out a error message
            return null;
        }

        // Wrong argument types are reported in the same way as a wrong argument count and return
        // null instead of throwing.
        if (!(args[0] instanceof Vector && args[1] instanceof String
                && args[2] instanceof Boolean)) {
            undefined(args, context); // print out an error message and then return
            return null;
        }

        Vector aVector = (Vector) args[0];
        String methodName = (String) args[1];
        boolean bAscending = ((Boolean) args[2]).booleanValue();

        return sortvector(aVector, methodName, bAscending);
    }

    protected static Vector sortvector(Vector aVector, String methodName, boolean bAscending) {
        Object result = null;

        // probe the first element to decide which comparator to use
        try {
            // get the first element
            Object obj = aVector.elementAt(0);

            // get the method from the class
            Method method = obj.getClass().getMethod(methodName, null);

            // get the result by invoking
            // the method
            result = method.invoke(obj, null);
        } catch (Exception e) {
            // An empty vector, a null first element, a missing or non-public method, or a failing
            // call returns the input vector itself, not a copy.
            return aVector;
        }
        Comparator comp = null;

        if (result instanceof String) {
            try {
                // Only the first element decides. If it yields "12.5", the whole vector is
                // compared numerically, even where later elements hold other text.
                Double.valueOf((String) result);
                comp = new NumericComparison(methodName, bAscending);
            } catch (NumberFormatException n) {
                comp = new StringComparison(methodName, bAscending);
            }
        } else if (result instanceof Time) {
            comp = new TimeComparison(methodName, bAscending);
        } else if (result instanceof Integer || result instanceof Long
                || result instanceof Float || result instanceof Double
                || result instanceof BigDecimal) {
            comp = new NumericComparison(methodName, bAscending);
        }

        Vector newVector = (Vector) aVector.clone();

        // If no comparator matched, for example when the method returns a Boolean, the copy keeps
        // the original order.
        if (comp != null) {
            Collections.sort(newVector, comp);
        }

        return newVector;
    }
}
