/*
 * Script function that resolves its single argument into a filter for ProductionLine and returns
 * the number of matching production lines as a Long.
 */
package com.lorvetro.compatibility.functions.productionline;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.ProductionLine;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredProductionLineCount extends PnutsFunctionEx {

	public getFilteredProductionLineCount() {
		super("getFilteredProductionLineCount", new int[] { 1 }, "getFilteredProductionLineCount(Object filter)");
	}

	protected Object exec(Object[] args, Context ctx) {
		if (!this.defined(args.length)) {
			this.undefined(args, ctx);
			return null;
		}
		try {
			Object filter = retrieveFilterFromArgument(args[0], ProductionLine.class, ctx);
			// The number comes from the manager's getCount rather than from the size of a fetched
			// list.
			return new Long(this.getServer(ctx).getProductionLineManager().getCount((Filter) filter));
		} catch (Exception e) {
			throw new PnutsException(e, ctx);
		}
	}
}
