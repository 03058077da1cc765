/*
 * Computes the arithmetic mean of numbers read from each Vector element by reflectively calling a
 * named public no-argument method. objectToDouble does the reading. computeMaximum and
 * computeMedian in this package also use it, so any change to it alters their results too.
 */
package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.lang.reflect.Method;
import java.util.Vector;

import pnuts.lang.Context;

public class computeAverage extends PnutsFunctionEx {
    
    public computeAverage() {
        super("computeAverage", new int[] { 2 }, "computeAverage(Vector aVector, String methodName)");
    }
    
    protected Object exec(Object[] args, Context context) {
        if (!defined(args.length)) {
            undefined(args, context);
            return null;
        }
        
        if (args[0] instanceof Vector && args[1] instanceof String) {
            
            Vector aVector = (Vector)args[0];
            String methodName = (String)args[1];
            
            // Returning early avoids dividing by a zero count, which would give NaN.
            if (aVector.size() == 0) {
                return new Double(0.0);
            }
            
            int count = aVector.size();
            double sum = 0.0;
            
            for (int i = 0; i < count; i++) {
                sum += objectToDouble(aVector.elementAt(i), methodName);
            }
            
            // Elements yielding 2, 4 and 9 give 15 / 3 = 5.0. Elements whose value could not be
            // read count as 0.0 but still add to the count.
            return new Double(sum / count);
        }
        else {
            undefined(args, context);
            return null;
        }
    }
    
    /**
     * Looks up a public method, which may be inherited, with no parameters, and converts its
     * result to a double. It handles Integer, Long, Float, Double and numeric String results. Any
     * other result type, including null, Short or BigDecimal, leaves the value at 0.0. Any
     * exception, such as a null element, a missing method or an unparsable string, is caught and
     * also yields 0.0.
     */
    protected static double objectToDouble(Object obj, String methodName) {
        
        double value = 0.0;
        
        try {
            Method method = obj.getClass().getMethod(methodName, null);
            Object result = method.invoke(obj, (Object[])null);
            
            if (result instanceof Integer) {
                value = ((Integer)result).intValue();
            }
            else if (result instanceof Long) {
                value = ((Long)result).longValue();
            }
            else if (result instanceof Float) {
                value = ((Float)result).floatValue();
            }
            else if (result instanceof Double) {
                value = ((Double)result).doubleValue();
            }
            else if (result instanceof String) {
                // "3.5" parses to 3.5, while "abc" throws NumberFormatException, which the catch
                // below turns into 0.0.
                value = Double.valueOf((String)result).doubleValue();
            }
        }
        catch (Exception e) {
            value = 0.0;
        }
        
        return value;
        
    }
    
}
