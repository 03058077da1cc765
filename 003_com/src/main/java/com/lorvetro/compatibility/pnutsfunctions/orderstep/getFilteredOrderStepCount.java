/*
 * Script function that converts its one argument into an OrderStep filter and returns how many
 * order steps the server's order-step manager counts for it, as a Long.
 */
package com.lorvetro.compatibility.pnutsfunctions.orderstep;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.OrderStep;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredOrderStepCount extends PnutsFunctionEx {
	public getFilteredOrderStepCount() {
		super("getFilteredOrderStepCount", new int[]{1},
				"getFilteredOrderStepCount(Object filter)");
	}

	protected Object exec(Object[] args, Context ctx) {
		switch(args.length) {
		case 1:
			break;
		default:
			undefined(args, ctx);
			return null;
		}

		try {
			Filter filter = retrieveFilterFromArgument(args[0],
																OrderStep.class, ctx);
			// The primitive long from getCount is boxed for the script; for example, 12 matching
			// steps return Long 12. A conversion or count failure becomes a PnutsException.
			return new Long(getServer(ctx).getOrderStepManager().getCount(filter));
		}
		catch(Exception ex) {
			throw new PnutsException(ex, ctx);
		}
	}
}
