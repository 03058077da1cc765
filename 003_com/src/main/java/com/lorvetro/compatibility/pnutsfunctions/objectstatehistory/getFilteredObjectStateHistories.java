/*
 * Script function that builds an ObjectStateHistory filter from its one argument and returns the
 * matching objects from the server's object-state-history manager.
 */
package com.lorvetro.compatibility.pnutsfunctions.objectstatehistory;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.ObjectStateHistory;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredObjectStateHistories extends PnutsFunctionEx {
	public getFilteredObjectStateHistories() {
		super("getFilteredObjectStateHistories", new int[]{1},
				"getFilteredObjectStateHistories(ObjectStateHistoryFilter objectStateHistoryFilter)");
	}

	protected Object exec(Object[] args, Context ctx) {
		// Only one argument is accepted, matching the arity array {1}. Other counts go to
		// undefined, and null is returned only if that call returns.
		switch(args.length) {
		case 1:
			break;
		default:
			undefined(args, ctx);
			return null;
		}

		try {
			// A failure in either the filter conversion or the query reaches the script as a
			// PnutsException bound to ctx.
			Filter filter = retrieveFilterFromArgument(args[0], ObjectStateHistory.class, ctx);
			return getServer(ctx).getObjectStateHistoryManager().getObjects(filter);
		}
		catch(Exception ex) {
			throw new PnutsException(ex, ctx);
		}
	}
}
