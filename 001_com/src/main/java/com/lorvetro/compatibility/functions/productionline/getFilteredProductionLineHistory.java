/*
 * Script function that resolves its single argument into a filter for ProductionLineHistory. It
 * returns the history records that the production line manager retrieves for that filter.
 */
package com.lorvetro.compatibility.functions.productionline;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.ProductionLineHistory;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredProductionLineHistory extends PnutsFunctionEx {

	public getFilteredProductionLineHistory() {
		super("getFilteredProductionLineHistory", new int[] { 1 }, "getFilteredProductionLineHistory(Object filter)");
	}

	protected Object exec(Object[] args, Context ctx) {
		if (!this.defined(args.length)) {
			this.undefined(args, ctx);
			return null;
		}
		try {
			// The filter is resolved against ProductionLineHistory rather than ProductionLine,
			// matching the history records this call fetches.
			Object filter = retrieveFilterFromArgument(args[0], ProductionLineHistory.class, ctx);
			return this.getServer(ctx).getProductionLineManager().retrieveFilteredResourceHistory((Filter) filter);
		} catch (Exception e) {
			throw new PnutsException(e, ctx);
		}
	}
}
