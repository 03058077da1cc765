/*
 * Fetches a single sublot from the sublot manager by its numeric key.
 */
package com.lorvetro.compatibility.pnutsfunctions.sublot;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getSublotByKey extends PnutsFunctionEx {
	public getSublotByKey() {
		super("getSublotByKey", new int[]{1}, "getSublotByKey(long sublotKey)");
	}

	protected Object exec(Object[] args, Context ctx) {
		if (!defined(args.length)) {
			undefined(args, ctx);
			return null;
		}

		try {
			// Any Number is accepted, and longValue drops the fraction, so 7.9 looks up key 7. A
			// null argument throws NullPointerException, which is wrapped below.
			return getServer(ctx).getSublotManager().getObject(((Number) args[0]).longValue());
		} catch (Exception e) {
			throw new PnutsException(e, ctx);
		}
	}
}
