/*
 * Looks up one PartClass by name through the PartClass manager and returns whatever the manager
 * yields.
 */
package com.lorvetro.compatibility.functions.partclass;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getPartClassByName extends PnutsFunctionEx {

	public getPartClassByName() {
		super("getPartClassByName", new int[]{ 1 }, "getPartClassByName(String name)");
	}

	protected Object exec(Object[] args, Context ctx) {
		if (!defined(args.length)) {
			undefined(args, ctx);
			return null;
		}

		try {
			// A first argument that is not a String fails the cast; that failure, or a failing
			// lookup, is rethrown as a PnutsException.
			return getServer(ctx).getPartClassManager().getObject((String) args[0]);
		} catch (Exception e) {
			throw new PnutsException(e, ctx);
		}
	}
}
