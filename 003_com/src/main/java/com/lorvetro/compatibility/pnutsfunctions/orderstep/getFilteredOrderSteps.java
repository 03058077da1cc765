/*
 * Script function that builds an OrderStep filter from its single argument and returns the
 * order-step manager's getObjects result for that filter.
 */
package com.lorvetro.compatibility.pnutsfunctions.orderstep;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.OrderStep;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredOrderSteps extends PnutsFunctionEx {
	public getFilteredOrderSteps() {
		super("getFilteredOrderSteps", new int[]{1},
				"getFilteredOrderSteps(Object filter)");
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
			// OrderStep.class sets the object type the filter is built for. Any exception from
			// building the filter or running the query is rethrown as a PnutsException with ctx.
			Filter filter = retrieveFilterFromArgument(args[0],
																OrderStep.class, ctx);
			return getServer(ctx).getOrderStepManager().getObjects(filter);
		}
		catch(Exception ex) {
			throw new PnutsException(ex, ctx);
		}
	}
}
