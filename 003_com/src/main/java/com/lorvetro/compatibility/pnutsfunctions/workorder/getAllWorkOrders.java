/*
 * Script function that returns every work order the order manager yields for a null filter.
 */
package com.lorvetro.compatibility.pnutsfunctions.workorder;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getAllWorkOrders extends PnutsFunctionEx {

	public getAllWorkOrders() {
		super("getAllWorkOrders", new int[] { 0 }, "getAllWorkOrders()");
	}

	protected Object exec(Object args[], Context ctx) {

		if (!defined(args.length)) {
			undefined(args, ctx);
			return null;
		}

		try {
			// The cast makes the null argument select the Filter overload of getObjects.
			return getServer(ctx).getOrderManager().getObjects((Filter) null);
		} catch (Exception e) {
			throw new PnutsException(e, ctx);
		}
	}
}
