/*
 * Script function that builds an Operation filter from its single argument and returns the
 * operations that the server's operation manager yields for that filter.
 */
package com.lorvetro.compatibility.pnutsfunctions.operation;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.Operation;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredOperations extends PnutsFunctionEx {
	public getFilteredOperations() {
		super("getFilteredOperations", new int[]{1},
				"getFilteredOperations(Object filter)");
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
			// Operation.class tells retrieveFilterFromArgument which object type the filter
			// targets. An exception from building the filter or from querying is rethrown as a
			// PnutsException with ctx.
			Filter filter = retrieveFilterFromArgument(args[0],
																Operation.class, ctx);
			return getServer(ctx).getOperationManager().getObjects(filter);
		}
		catch(Exception ex) {
			throw new PnutsException(ex, ctx);
		}
	}
}
