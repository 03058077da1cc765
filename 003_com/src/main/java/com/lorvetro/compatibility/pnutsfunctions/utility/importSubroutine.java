/*
 * Script function that asks the current script environment to import a subroutine by name, passing
 * the running context along. It returns null.
 */
package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class importSubroutine extends PnutsFunctionEx {
	public importSubroutine() {
		super("importSubroutine", new int[] {1}, "importSubroutine(String subName)");
	}
	
	protected Object exec(Object[] args,Context context) {
        if (!defined(args.length)) {
            undefined(args,context);
            return null;
        }
		try {
			// A failed import, or a non-String name, reaches the script as a PnutsException.
			getEnvironment(context).importSubroutine( (String)
					args[0], context);
	        return null;
		}
		catch (Exception e) {
			throw new PnutsException(e,context);
		}
	}

}
