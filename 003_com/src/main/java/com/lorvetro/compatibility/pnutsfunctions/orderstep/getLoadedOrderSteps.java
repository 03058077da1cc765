/*
 * Script function with no arguments that returns the order-step manager's cached objects copied
 * into a new Vector.
 */
package com.lorvetro.compatibility.pnutsfunctions.orderstep;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.util.List;
import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getLoadedOrderSteps extends PnutsFunctionEx {
	public getLoadedOrderSteps() {
		super("getLoadedOrderSteps", new int[]{0},
				"getLoadedOrderSteps()");
	}

	protected Object exec(Object[] args, Context ctx) {
		switch(args.length) {
		case 0:
			break;
		default:
			undefined(args, ctx);
			return null;
		}

		try {
			List cache = getServer(ctx).getOrderStepManager().getCachedObjects();
			// Copying into a Vector gives the script its own list, so changes to the result do not
			// alter the cache list.
			return new Vector(cache);
		}
		catch(Exception ex) {
			throw new PnutsException(ex, ctx);
		}
	}
}
