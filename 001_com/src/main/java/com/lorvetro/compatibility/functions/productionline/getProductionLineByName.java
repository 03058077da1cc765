/*
 * Script function that looks up one production line by name through the server's production line
 * manager.
 */
package com.lorvetro.compatibility.functions.productionline;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getProductionLineByName extends PnutsFunctionEx {

	public getProductionLineByName() {
		super("getProductionLineByName", new int[] { 1 }, "getProductionLineByName(String name)");
	}

	protected Object exec(Object[] args, Context ctx) {
		if (!this.defined(args.length)) {
			this.undefined(args, ctx);
			return null;
		}
		try {
			// A non-string argument fails the cast and is rethrown as a PnutsException.
			return this.getServer(ctx).getProductionLineManager().getObject((String) args[0]);
		} catch (Exception e) {
			throw new PnutsException(e, ctx);
		}
	}
}
