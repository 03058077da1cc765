/*
 * Registers a one-argument script function that returns a new Object[] of the requested length,
 * with every slot null. Only Integer, Long and Short sizes are accepted; any other type goes to
 * undefined.
 */
package com.lorvetro.compatibility.functions.utility;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;

public class createArray extends PnutsFunctionEx {

	public createArray() {
		super("createArray", new int[] { 1 }, "createArray(int size)");
	}

	protected Object exec(Object[] args, Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}

		boolean def = false;
		int size = 0;

		if (args[0] instanceof Integer) {
			size = ((Integer)args[0]).intValue();
			def = true;
		}
		else if (args[0] instanceof Long) {
			// A Long is narrowed with intValue, which keeps only the low 32 bits, so 4294967297L
			// becomes 1.
			size = ((Long)args[0]).intValue();
			def = true;
		}
		else if (args[0] instanceof Short) {
			size = ((Short)args[0]).intValue();
			def = true;
		}

		if (def) {

			Object[] array = null;

			// Negative sizes are clamped to 0, so -3 produces an empty array instead of a
			// NegativeArraySizeException.
			int count = size < 0 ? 0 : size;

			array = new Object[count];

			return array;
		}
		else {
			undefined(args, context);
			return null;
		}

	}
}
