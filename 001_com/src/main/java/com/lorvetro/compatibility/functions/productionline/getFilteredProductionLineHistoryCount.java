/*
 * Script function that resolves its single argument into a filter for ProductionLineHistory. It
 * returns the number of matching history records from the production line manager, boxed as a
 * Long.
 */
package com.lorvetro.compatibility.functions.productionline;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.ProductionLineHistory;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredProductionLineHistoryCount extends PnutsFunctionEx {

	public getFilteredProductionLineHistoryCount() {
		super("getFilteredProductionLineHistoryCount", new int[] { 1 }, "getFilteredProductionLineHistoryCount(Object filter)");
	}

	protected Object exec(Object[] args, Context ctx) {
		if (!this.defined(args.length)) {
			this.undefined(args, ctx);
			return null;
		}
		try {
			Object filter = retrieveFilterFromArgument(args[0], ProductionLineHistory.class, ctx);
			// The count comes from a dedicated count call rather than from the size of a retrieved
			// history list.
			return new Long(this.getServer(ctx).getProductionLineManager().retrieveFilteredResourceHistoryCount((Filter) filter));
		} catch (Exception e) {
			throw new PnutsException(e, ctx);
		}
	}
}
