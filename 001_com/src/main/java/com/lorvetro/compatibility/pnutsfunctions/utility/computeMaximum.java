/*
 * Returns, as a Double, the largest of the values that computeAverage.objectToDouble reads from
 * each Vector element through the named method. Elements that cannot be read count as 0.0.
 */
package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.util.Vector;

import pnuts.lang.Context;

public class computeMaximum extends PnutsFunctionEx {

	public computeMaximum() {
		super("computeMaximum", new int[] { 2 }, "computeMaximum(Vector aVector, String methodName)");
	}

	protected Object exec(Object[] args, Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}

		if (args[0] instanceof Vector && args[1] instanceof String) {

			Vector aVector = (Vector)args[0];
			String methodName = (String)args[1];

			// The starting value is -Double.MAX_VALUE, not Double.MIN_VALUE, which is the smallest
			// positive double, so an all-negative Vector still yields its true maximum. An empty
			// Vector returns -Double.MAX_VALUE.
			double max = -Double.MAX_VALUE;

			for (int i = 0; i < aVector.size(); i++) {
				max = Math.max(computeAverage.objectToDouble(aVector.elementAt(i), methodName), max);
			}

			return new Double(max);
		}
		else {
			undefined(args, context);
			return null;
		}
	}
}
