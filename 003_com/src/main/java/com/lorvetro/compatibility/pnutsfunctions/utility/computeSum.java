/*
 * Adds up numeric values drawn from each element of a Vector, converting every element with
 * computeAverage.objectToDouble and the supplied method name, and returns the total as a Double.
 * Argument-count or type mismatches call undefined and return null.
 */
package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * This is a sample PNUTS external function to compute the sum
 * of the values of a collection of objects.
 */
public class computeSum
    extends PnutsFunctionEx
{
    public computeSum()
    {
        super("computeSum", new int[] {2}, "computeSum(Vector aVector, String methodName)");
    }

    protected Object exec(Object[] args,
                          Context context)
    {
        if (!defined(args.length))
        {
            undefined(args, context);
            return null;
        }

        if ((args[0] instanceof java.util.Vector) &&
            (args[1] instanceof java.lang.String))
        {
            java.util.Vector values = (java.util.Vector) args[0];
            java.lang.String methodName = (java.lang.String) args[1];

            // An empty Vector returns 0.0 before the loop is reached.
            if (values.size() == 0)
            {
                return new Double(0.0);
            }

            double sum = 0.0;
            for (int i = 0; i < values.size(); i++)
            {
                // For elements yielding 1.5, 2.0 and 3.5 the running sum goes 1.5, 3.5, 7.0.
                sum += computeAverage.objectToDouble(values.elementAt(i), methodName);
            }

            return new Double(sum);
        }
        else
        {
            undefined(args, context);
            return null;
        }
    }
}
