package com.lorvetro.compatibility.functions.partclass;

import com.lorvetro.compatibility.function.DorvilinFunctionEx;

import dorvilin.lang.Context;
import dorvilin.lang.DorvilinException;

/**
 * Script function that returns a PartClass by its numeric key.
 */
public class getPartClassByKey extends DorvilinFunctionEx {

	public getPartClassByKey() {
		super("getPartClassByKey", new int[]{ 1 }, "getPartClassByKey(long key)");
	}

	protected Object exec(Object[] args, Context ctx) {
		if (!defined(args.length)) {
			undefined(args, ctx);
			return null;
		}

		try {
			// A non-Number argument fails the cast and is rethrown as a DorvilinException.
			return getServer(ctx).getPartClassManager().getObject(((Number) args[0]).longValue());
		} catch (Exception e) {
			throw new DorvilinException(e, ctx);
		}
	}
}
