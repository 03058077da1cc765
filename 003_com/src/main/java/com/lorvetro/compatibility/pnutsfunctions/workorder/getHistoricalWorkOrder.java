/*
 * Script function that queries orders by order number through an OrderFilter with object source 3.
 * When a site id is given, the search is narrowed to that site and the first match or null is
 * returned. When only the order number is given, the whole result list is returned.
 */
package com.lorvetro.compatibility.pnutsfunctions.workorder;

import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.OrderFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.util.List;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getHistoricalWorkOrder extends PnutsFunctionEx {

	public getHistoricalWorkOrder() {
		super("getHistoricalWorkOrder", new int[] { 1, 2 }, "getHistoricalWorkOrder(String orderNumber [, String siteId])");
	}

	protected Object exec(Object args[], Context ctx) {

		if (!defined(args.length)) {
			undefined(args, ctx);
			return null;
		}

		try {
			boolean returnVector = false;

			OrderFilter f = new OrderFilter(getServer(ctx));
			f.setObjectSource((short) 3);
			String orderNumber = (String) args[0];
			f.addSearchBy((short) 3, (short) 1, orderNumber);

			// The argument count picks both the search and the return type: two arguments return a
			// single order, one argument returns a List.
			if (args.length == 2) {
				String siteId = (String) args[1];
				ManagerSupport.addSearchSiteIdBy(f, (short) 1, siteId);
			} else {
				// Without a site id, the full list is returned, and it may hold more than one
				// order or none.
				returnVector = true;
			}

			List l = getServer(ctx).getOrderManager().getObjects(f);
			if (returnVector)
				return l;

			// An empty result gives null rather than an exception; with several matches, only the
			// first is returned.
			if (l.size() <= 0)
				return null;
			else
				return l.get(0);
		} catch (Exception e) {
			throw new PnutsException(e, ctx);
		}
	}
}
