/*
 * Script function that hands all its arguments to the current environment's print method.
 */
package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.pnuts.Environment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class print extends PnutsFunctionEx {
	public print() {
		super("print", new int[] {1}, "print(Object obj, ...)");
	}
	protected Object exec(Object[] args,Context context) {
		// There is no argument-count check, so any number of arguments reaches env.print
		// unchanged.
		try {
			Environment env=getEnvironment(context);
			env.print(args);
			return null;
		}
		catch (Exception e) {
			throw new PnutsException(e,context);
		}
	}
}
