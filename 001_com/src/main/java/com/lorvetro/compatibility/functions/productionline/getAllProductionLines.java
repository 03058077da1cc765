/*
 * Script function taking no arguments that asks the server's production line manager for its
 * objects with a null filter and returns the result. Failures are rethrown as a PnutsException.
 */
package com.lorvetro.compatibility.functions.productionline;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getAllProductionLines extends PnutsFunctionEx {

	public getAllProductionLines() {
		super("getAllProductionLines", new int[] { 0 }, "getAllProductionLines()");
	}

	protected Object exec(Object[] args, Context ctx) {
		if (!this.defined(args.length)) {
			this.undefined(args, ctx);
			return null;
		}
		try {
			// The cast on null selects the getObjects overload that takes a Filter.
			return this.getServer(ctx).getProductionLineManager().getObjects((Filter) null);
		} catch (Exception e) {
			throw new PnutsException(e, ctx);
		}
	}
}
