/*
 * Script function with no arguments that returns the operation manager's cached objects as a new
 * Vector.
 */
package com.lorvetro.compatibility.pnutsfunctions.operation;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.util.List;
import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getLoadedOperations extends PnutsFunctionEx {
	public getLoadedOperations() {
		super("getLoadedOperations", new int[]{0},
				"getLoadedOperations()");
	}

	protected Object exec(Object[] args, Context ctx) {
		switch(args.length) {
		case 0:
			break;
		default:
			undefined(args, ctx);
			return null;
		}

		try {
			List cache = getServer(ctx).getOperationManager().getCachedObjects();
			// The Vector copies the list's elements, so a script that adds to or removes from the
			// result leaves the cache list unchanged. A null cache would throw, and that is
			// rethrown as a PnutsException.
			return new Vector(cache);
		}
		catch(Exception ex) {
			throw new PnutsException(ex, ctx);
		}
	}
}
