/*
 * Script function that returns the orders matched by a filter argument with the historical flag
 * set. The filter is resolved through retrieveFilterFromArgument for the Order type.
 */
package com.lorvetro.compatibility.pnutsfunctions.workorder;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.Order;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredHistoricalWorkOrders extends PnutsFunctionEx {

	public getFilteredHistoricalWorkOrders() {
		super("getFilteredHistoricalWorkOrders", new int[] { 1 }, "getFilteredHistoricalWorkOrders(Object filter)");
	}

	protected Object exec(Object args[], Context ctx) {

		if (!defined(args.length)) {
			undefined(args, ctx);
			return null;
		}

		try {
			Object filter = retrieveFilterFromArgument(args[0], Order.class, ctx);
			// This skips only a null filter. Any other resolved filter is marked historical in
			// place before the query.
			if (filter instanceof Filter)
				((Filter) filter).setHistorical(true);

			// The manager's list is returned directly; any failure surfaces as a PnutsException.
			return getServer(ctx).getOrderManager().getObjects((Filter) filter);
		} catch (Exception e) {
			throw new PnutsException(e, ctx);
		}
	}

}
