/*
 * Script function that returns the orders currently held in the order manager's cache, copied into
 * a new Vector.
 */
package com.lorvetro.compatibility.pnutsfunctions.workorder;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.util.List;
import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getLoadedWorkOrders extends PnutsFunctionEx {

	public getLoadedWorkOrders() {
		super("getLoadedWorkOrders", new int[] { 0 }, "getLoadedWorkOrders()");
	}

	protected Object exec(Object args[], Context ctx) {

		if (!defined(args.length)) {
			undefined(args, ctx);
			return null;
		}

		try {
			List l = getServer(ctx).getOrderManager().getCachedObjects();
			// Copying into a Vector lets the script change the returned list without changing the
			// manager's cached list. The orders themselves are shared.
			return new Vector(l);
		} catch (Exception e) {
			throw new PnutsException(e, ctx);
		}
	}
}
