/*
 * Script function that returns the orders matched by a filter argument. The filter is resolved
 * through retrieveFilterFromArgument for the Order type.
 */
package com.lorvetro.compatibility.pnutsfunctions.workorder;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.Order;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredWorkOrders extends PnutsFunctionEx {

	public getFilteredWorkOrders() {
		super("getFilteredWorkOrders", new int[] { 1 }, "getFilteredWorkOrders(Object filter)");
	}

	protected Object exec(Object args[], Context ctx) {

		if (!defined(args.length)) {
			undefined(args, ctx);
			return null;
		}

		try {
			Object filter = retrieveFilterFromArgument(args[0], Order.class, ctx);
			// The filter is used unchanged and the manager's list is returned directly; errors
			// become a PnutsException.
			return getServer(ctx).getOrderManager().getObjects((Filter) filter);
		} catch (Exception e) {
			throw new PnutsException(e, ctx);
		}
	}
}
