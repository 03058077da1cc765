/*
 * Script function that counts orders matched by a filter argument with the historical flag set.
 * The filter is resolved for the Order type, and the count is returned boxed as a Long.
 */
package com.lorvetro.compatibility.pnutsfunctions.workorder;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.Order;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredHistoricalWorkOrderCount extends PnutsFunctionEx {

	public getFilteredHistoricalWorkOrderCount() {
		super("getFilteredHistoricalWorkOrderCount", new int[] { 1 }, "getFilteredHistoricalWorkOrderCount(Object filter)");
	}

	protected Object exec(Object args[], Context ctx) {

		if (!defined(args.length)) {
			undefined(args, ctx);
			return null;
		}

		try {
			Filter filter = retrieveFilterFromArgument(args[0], Order.class, ctx);
			// The variable is declared as Filter, so this check only rules out null. The flag is
			// set on the resolved filter object itself.
			if (filter instanceof Filter)
				filter.setHistorical(true);
			// A null filter reaches getCount without the historical flag. Failures surface as a
			// PnutsException.
			return new Long(getServer(ctx).getOrderManager().getCount(filter));
		} catch (Exception e) {
			throw new PnutsException(e, ctx);
		}
	}
}
