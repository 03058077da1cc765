/*
 * Registers a two-argument script function that adds up, as a Double, the values obtained from
 * each Vector element through computeAverage.objectToDouble with the given method name. Wrong
 * argument types go to undefined and return null.
 */
package com.lorvetro.compatibility.functions.utility;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import java.util.Vector;

import pnuts.lang.Context;

public class computeSum extends PnutsFunctionEx {

	public computeSum() {
		super("computeSum", new int[] { 2 }, "computeSum(Vector aVector, String methodName)");
	}

	protected Object exec(Object[] args, Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}

		if (args[0] instanceof Vector && args[1] instanceof String) {

			Vector aVector = (Vector)args[0];
			String methodName = (String)args[1];

			// An empty Vector returns 0.0 at once, before any element is converted.
			if (aVector.size() == 0) {
				return new Double(0.0);
			}

			double sum = 0.0;

			for (int i = 0; i < aVector.size(); i++) {
				sum += computeAverage.objectToDouble(aVector.elementAt(i), methodName);
			}

			return new Double(sum);
		}
		else {
			undefined(args, context);
			return null;
		}
	}

}
