/*
 * Script function that looks up one work order by its numeric key through the order manager.
 */
package com.lorvetro.compatibility.pnutsfunctions.workorder;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getWorkOrderByKey extends PnutsFunctionEx {

	public getWorkOrderByKey() {
		super("getWorkOrderByKey", new int[] { 1 }, "getWorkOrderByKey(long key)");
	}

	protected Object exec(Object args[], Context ctx) {

		if (!defined(args.length)) {
			undefined(args, ctx);
			return null;
		}

		try {
			// Any Number is accepted; for example, an Integer 42 becomes the long 42. A Double is
			// truncated by longValue, so 42.9 looks up key 42.
			return getServer(ctx).getOrderManager().getObject(((Number) args[0]).longValue());
		} catch (Exception e) {
			throw new PnutsException(e, ctx);
		}
	}
}
