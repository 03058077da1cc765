/*
 * Returns, as a Double, the median of the values read through the named method. The Vector is
 * passed to sortVector.sortvector, and then the middle element, or the mean of the two middle
 * elements, is converted with computeAverage.objectToDouble. An empty Vector returns 0.0.
 */
package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.util.Vector;

import pnuts.lang.Context;

public class computeMedian extends PnutsFunctionEx {

	public computeMedian() {
		super("computeMedian", new int[] { 2 }, "computeMedian(Vector aVector, String methodName)");
	}

	protected Object exec(Object[] args, Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}

		if (args[0] instanceof Vector && args[1] instanceof String) {

			Vector aVector = (Vector)args[0];
			String methodName = (String)args[1];

			// Without this check, the empty case would call elementAt(0) on an empty vector.
			if (aVector.size() == 0) {
				return new Double(0.0);
			}

			Vector newVector = sortVector.sortvector(aVector, methodName, true);

			// For size 5, midpoint is 2, so the element at index 2 is used. For size 4, midpoint
			// is also 2, and the element at index 1 is averaged with it.
			int midpoint = newVector.size() / 2;

			Object obj = newVector.elementAt(midpoint);

			double value = computeAverage.objectToDouble(obj, methodName);

			if (newVector.size() % 2 == 0) {
				Object lowerObj = newVector.elementAt(midpoint - 1);
				value = (value + computeAverage.objectToDouble(lowerObj, methodName)) / 2.0;
			}

			return new Double(value);
		}
		else {
			undefined(args, context);
			return null;
		}
	}

}
