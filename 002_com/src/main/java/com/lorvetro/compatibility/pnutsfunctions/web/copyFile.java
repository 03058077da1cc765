/*
 * Script function copyFile, registered for exactly two arguments, which is unsupported here: a
 * correctly sized call throws FunctionNotSupportedException.
 */
package com.lorvetro.compatibility.pnutsfunctions.web;

import com.lorvetro.compatibility.pnuts.FunctionNotSupportedException;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class copyFile extends PnutsFunctionEx {

	public copyFile() {
		super("copyFile", 
			  new int[] {2},
			  "copyFile(String fileName, String targetDirectory)");
	}

	protected Object exec(Object[] args, Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			// A wrong argument count is reported through undefined and yields false.
			return Boolean.FALSE;
		}
		
		throw new PnutsException(new FunctionNotSupportedException("copyFile"), context );
	}
}
