/*
 * Script function printFormLabel, declared with a single arity of six arguments; a call with
 * another count goes to undefined and returns null.
 */
package com.lorvetro.compatibility.functions.gui;

import com.lorvetro.compatibility.function.NotImplementedException;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class printFormLabel extends PnutsFunctionEx {
	public printFormLabel() {
		// The int array lists the argument counts this function accepts, and the string is its
		// expected signature.
		super("printFormLabel", new int[]{6}, "printFormLabel(Form form, boolean useDefault, double width, double height, int x, int y)");
	}

	protected Object exec(Object[] args, Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}

// NOT IMPLEMENTED
		throw new PnutsException(new NotImplementedException(), context);
	}
}
