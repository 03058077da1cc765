/*
 * Script function that looks up one production line by its numeric key through the server's
 * production line manager.
 */
package com.lorvetro.compatibility.functions.productionline;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getProductionLineByKey extends PnutsFunctionEx {

	public getProductionLineByKey() {
		super("getProductionLineByKey", new int[] { 1 }, "getProductionLineByKey(long key)");
	}

	protected Object exec(Object[] args, Context ctx) {
		if (!this.defined(args.length)) {
			this.undefined(args, ctx);
			return null;
		}
		try {
			// Any Number is narrowed to long, so 7.9 becomes 7. A non-number or null fails and is
			// rethrown as a PnutsException.
			return this.getServer(ctx).getProductionLineManager().getObject(((Number) args[0]).longValue());
		} catch (Exception e) {
			throw new PnutsException(e, ctx);
		}
	}
}
