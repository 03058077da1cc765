/*
 * Script function that builds a ProcessStep filter from its single argument and returns the
 * objects the server's process-step manager yields; it sits with the order-step functions but
 * queries the process-step manager.
 */
package com.lorvetro.compatibility.pnutsfunctions.orderstep;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.ProcessStep;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredProcessSteps extends PnutsFunctionEx {
	public getFilteredProcessSteps() {
		super("getFilteredProcessSteps", new int[]{1},
				"getFilteredProcessSteps(Object filter)");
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
			// The filter is made for ProcessStep.class, which matches the manager queried on the
			// next line; failures surface as a PnutsException.
			Filter filter = retrieveFilterFromArgument(args[0],
																ProcessStep.class, ctx);
			return getServer(ctx).getProcessStepManager().getObjects(filter);
		}
		catch(Exception ex) {
			throw new PnutsException(ex, ctx);
		}
	}
}
