/*
 * Script function that looks up one work order by its order number through the order manager.
 */
package com.lorvetro.compatibility.pnutsfunctions.workorder;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getWorkOrder extends PnutsFunctionEx {

	public getWorkOrder() {
		super("getWorkOrder", new int[] { 1 }, "getWorkOrder(String orderNumber)");
	}

	protected Object exec(Object args[], Context ctx) {

		if (!defined(args.length)) {
			undefined(args, ctx);
			return null;
		}

		try {
			// A non-String argument fails the cast, and any lookup error is rethrown as a
			// PnutsException.
			return getServer(ctx).getOrderManager().getObject((String) args[0]);
		} catch (Exception e) {
			throw new PnutsException(e, ctx);
		}
	}
}
