/*
 * Looks up one PartClass by numeric key through the PartClass manager and returns whatever the
 * manager yields.
 */
package com.lorvetro.compatibility.functions.partclass;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getPartClassByKey extends PnutsFunctionEx {

	public getPartClassByKey() {
		super("getPartClassByKey", new int[]{ 1 }, "getPartClassByKey(long key)");
	}

	protected Object exec(Object[] args, Context ctx) {
		if (!defined(args.length)) {
			undefined(args, ctx);
			return null;
		}

		try {
			// longValue lets any numeric script value act as the key; a non-number or a failing
			// lookup is rethrown as a PnutsException.
			return getServer(ctx).getPartClassManager().getObject(((Number) args[0]).longValue());
		} catch (Exception e) {
			throw new PnutsException(e, ctx);
		}
	}
}
