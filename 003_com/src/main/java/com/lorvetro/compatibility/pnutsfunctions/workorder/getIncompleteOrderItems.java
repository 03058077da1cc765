/*
 * Script function that asks the order manager for incomplete order items. With one argument it
 * searches by part number, and with two by BOM name and revision. The argument count picks the
 * manager overload.
 */
package com.lorvetro.compatibility.pnutsfunctions.workorder;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getIncompleteOrderItems extends PnutsFunctionEx {

	public getIncompleteOrderItems() {
		super("getIncompleteOrderItems", new int[] { 1, 2 }, "getIncompleteOrderItems(String partNumber) || getIncompleteOrderItems(String bomName, String bomRevision");
	}

	protected Object exec(Object args[], Context ctx) {

		if (!defined(args.length)) {
			undefined(args, ctx);
			return null;
		}

		try {
			// Any count other than 1 that reaches this point takes the two-argument branch. Both
			// arguments must be Strings, or the cast fails and is reported as a PnutsException.
			if (args.length == 1)
				return getServer(ctx).getOrderManager().getIncompleteOrderItems((String) args[0]);
			else
				return getServer(ctx).getOrderManager().getIncompleteOrderItems((String) args[0], (String) args[1]);
		} catch (Exception e) {
			throw new PnutsException(e, ctx);
		}
	}
}
