/*
 * Script function that counts the orders matched by a filter argument. The filter is resolved for
 * the Order type, and the count is returned boxed as a Long.
 */
package com.lorvetro.compatibility.pnutsfunctions.workorder;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.Order;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredWorkOrderCount extends PnutsFunctionEx {

	public getFilteredWorkOrderCount() {
		super("getFilteredWorkOrderCount", new int[] { 1 }, "getFilteredWorkOrderCount(Object filter)");
	}

	protected Object exec(Object args[], Context ctx) {

		if (!defined(args.length)) {
			undefined(args, ctx);
			return null;
		}

		try {
			Object filter = retrieveFilterFromArgument(args[0], Order.class, ctx);
			// Unlike the historical variant, the filter is passed on unchanged. Any failure
			// surfaces as a PnutsException.
			return new Long(getServer(ctx).getOrderManager().getCount((Filter) filter));
		} catch (Exception e) {
			throw new PnutsException(e, ctx);
		}
	}
}
