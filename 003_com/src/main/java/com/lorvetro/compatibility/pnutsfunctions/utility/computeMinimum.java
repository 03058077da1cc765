/*
 * Computes the smallest numeric value found across a Vector, turning each element into a double
 * through computeAverage.objectToDouble with the given method name, and returns it boxed as a
 * Double. A wrong argument count or wrong argument types go to undefined and yield null.
 */
package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * This is a sample PNUTS external function to compute the minimum
 * value of a collection of objects.
 */
public class computeMinimum
    extends PnutsFunctionEx
{
    public computeMinimum()
    {
        super("computeMinimum", new int[] {2}, "computeMinimum(Vector aVector, String methodName)");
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

            // Starting at Double.MAX_VALUE means an empty Vector returns Double.MAX_VALUE, not
            // null; for values 4.0, 2.5, 7.0 the running minimum goes 4.0, 2.5, 2.5.
            double min = Double.MAX_VALUE;
            for (int i = 0; i < values.size(); i++)
            {
                min = Math.min(computeAverage.objectToDouble(values.elementAt(i), methodName), min);
            }

            return new Double(min);
        }
        else
        {
            undefined(args, context);
            return null;
        }
    }
}
