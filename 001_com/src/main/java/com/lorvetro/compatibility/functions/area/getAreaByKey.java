/*
 * Returns the area with a given numeric key from the server's area manager.
 */
package com.lorvetro.compatibility.functions.area;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getAreaByKey extends PnutsFunctionEx {
	public getAreaByKey() {
		super("getAreaByKey", new int[] {1}, "getAreaByKey(long key)");
	}

	protected Object exec(Object[] args, Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}

		try {
			// Any Number is accepted and converted by longValue, so 12.7 becomes 12; a non-Number
			// ends as a PnutsException.
			return getServer(context).getAreaManager().getObject(((Number)args[0]).longValue());
		} catch (Exception e) {
			throw new PnutsException(e, context);
		}
	}
}
