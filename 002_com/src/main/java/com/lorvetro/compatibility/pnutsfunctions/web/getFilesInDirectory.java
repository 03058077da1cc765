/*
 * Script function getFilesInDirectory, registered for one to three arguments, which is unsupported
 * here and throws FunctionNotSupportedException once the count is accepted.
 */
package com.lorvetro.compatibility.pnutsfunctions.web;

import com.lorvetro.compatibility.pnuts.FunctionNotSupportedException;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilesInDirectory extends PnutsFunctionEx {

	public getFilesInDirectory () {
		super("getFilesInDirectory", 
			  new int[] {1, 2, 3},
 			  "getFilesInDirectory(String directory [, String filter [, boolean includeDirectories]])");
	}

	protected Object exec(Object[] args, Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}
				
		// Wrapped in PnutsException so the script sees the failure tied to this context.
		throw new PnutsException(new FunctionNotSupportedException("getFilesInDirectory"), context );
	}
}
