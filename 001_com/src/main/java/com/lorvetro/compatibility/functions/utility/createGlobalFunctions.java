/*
 * Passes a subroutine name, together with the calling context, to the environment's
 * createGlobalFunctions, and returns null. Any exception is rethrown as a PnutsException.
 */
package com.lorvetro.compatibility.functions.utility;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createGlobalFunctions extends PnutsFunctionEx {

	public createGlobalFunctions() {
		super("createGlobalFunctions", new int[] { 1 }, "createGlobalFunctions(String subroutineName)");
	}

	protected Object exec(Object[] args, Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}

		try {
			// The String cast sits inside the try block, so a non-String argument surfaces as a
			// PnutsException wrapping a ClassCastException.
			getEnvironment(context).createGlobalFunctions((String)args[0], context);
			return null;
		}
		catch (Exception e) {
			throw new PnutsException(e, context);
		}
	}
}
