/*
 * Script function that converts its one argument into an Operation filter and returns how many
 * operations the manager counts for it, boxed as a Long.
 */
package com.lorvetro.compatibility.pnutsfunctions.operation;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.Operation;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredOperationCount extends PnutsFunctionEx {
	public getFilteredOperationCount() {
		super("getFilteredOperationCount", new int[]{1},
				"getFilteredOperationCount(Object filter)");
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
			Filter filter = retrieveFilterFromArgument(args[0], Operation.class, ctx);
			// getCount yields a primitive long, and wrapping it gives the script an object value;
			// for example, a count of 7 comes back as Long 7.
			return new Long(getServer(ctx).getOperationManager().getCount(filter));
		}
		catch(Exception ex) {
			throw new PnutsException(ex, ctx);
		}
	}
}
