/*
 * Script function that resolves its single argument into a filter for ProductionLine and returns
 * the production lines the manager's getObjects finds for it.
 */
package com.lorvetro.compatibility.functions.productionline;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.ProductionLine;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredProductionLines extends PnutsFunctionEx {

	public getFilteredProductionLines() {
		super("getFilteredProductionLines", new int[] { 1 }, "getFilteredProductionLines(Object filter)");
	}

	protected Object exec(Object[] args, Context ctx) {
		if (!this.defined(args.length)) {
			this.undefined(args, ctx);
			return null;
		}
		try {
			// Resolution is keyed to ProductionLine, so the filter matches the objects getObjects
			// returns.
			Object filter = retrieveFilterFromArgument(args[0], ProductionLine.class, ctx);
			return this.getServer(ctx).getProductionLineManager().getObjects((Filter) filter);
		} catch (Exception e) {
			throw new PnutsException(e, ctx);
		}
	}
}
