/*
 * Script function that retrieves production line history limited by a row count. It resolves the
 * filter argument itself, from a name, a NamedFilter or a Filter, rather than through
 * retrieveFilterFromArgument. It sets the count as the filter's max rows and passes the filter to
 * retrieveFilteredResourceHistory.
 */
package com.lorvetro.compatibility.functions.productionline;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getTopFilteredProductionLineHistory extends PnutsFunctionEx {

	public getTopFilteredProductionLineHistory() {
		super("getTopFilteredProductionLineHistory", new int[] { 2 }, "getTopFilteredProductionLineHistory(int count, Object filter)");
	}

	protected Object exec(Object[] argv, Context ctx) {
		if (!this.defined(argv.length)) {
			this.undefined(argv, ctx);
			return null;
		}
		try {
			Object filter = argv[1];
			if (filter instanceof String) {
				filter = this.getServer(ctx).getNamedFilterManager().getObject((String) filter);
			}
			if (filter instanceof NamedFilter) {
				// Setting max rows on the duplicate leaves the NamedFilter's own filter unchanged.
				filter = ((NamedFilter) filter).getFilter().duplicate();
			}
			// The count is narrowed to int, so 10.7 gives 10. When no Filter was resolved, the
			// count is not applied at all.
			if (filter instanceof Filter) {
				((Filter) filter).setMaxRows(((Number) argv[0]).intValue());
			}
			return this.getServer(ctx).getProductionLineManager().retrieveFilteredResourceHistory((Filter) filter);
		} catch (Exception e) {
			throw new PnutsException(e, ctx);
		}
	}
}
