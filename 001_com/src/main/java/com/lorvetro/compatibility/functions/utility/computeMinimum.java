/*
 * Registers a two-argument script function that returns, as a Double, the smallest value obtained
 * from each Vector element through computeAverage.objectToDouble with the given method name. Any
 * other argument types go to undefined and yield null.
 */
package com.lorvetro.compatibility.functions.utility;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import java.util.Vector;

import pnuts.lang.Context;

public class computeMinimum extends PnutsFunctionEx {

	public computeMinimum() {
		super("computeMinimum", new int[] { 2 }, "computeMinimum(Vector aVector, String methodName)");
	}

	protected Object exec(Object[] args, Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}

		if (args[0] instanceof Vector && args[1] instanceof String) {

			Vector aVector = (Vector)args[0];
			String methodName = (String)args[1];

			// There is no check for an empty Vector, so an empty one skips the loop and returns
			// Double.MAX_VALUE itself rather than 0.
			double min = Double.MAX_VALUE;

			for (int i = 0; i < aVector.size(); i++) {
				min = Math.min(computeAverage.objectToDouble(aVector.elementAt(i), methodName), min);
			}

			return new Double(min);
		}
		else {
			undefined(args, context);
			return null;
		}
	}
}
