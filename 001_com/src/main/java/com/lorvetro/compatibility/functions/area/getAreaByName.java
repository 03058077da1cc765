/*
 * Returns the area with a given name from the server's area manager for the calling context.
 */
package com.lorvetro.compatibility.functions.area;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getAreaByName extends PnutsFunctionEx {
	public getAreaByName() {
		super("getAreaByName", new int[] {1}, "getAreaByName(String name)");
	}

	protected Object exec(Object[] args, Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}

		try {
			// A non-String argument fails the cast and is rethrown as a PnutsException.
			return getServer(context).getAreaManager().getObject((String)args[0]);
		} catch (Exception e) {
			throw new PnutsException(e, context);
		}		
	}
}
