/*
 * Returns to Pnuts scripts the sublots that match a filter. The single argument becomes a Filter
 * for the Sublot class, and the sublot manager's getObjects result is handed back as a List.
 */
package com.lorvetro.compatibility.pnutsfunctions.sublot;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.Sublot;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.util.List;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredSublots extends PnutsFunctionEx {
	public getFilteredSublots() {
		super("getFilteredSublots", new int[]{1}, "getFilteredSublots(Object filter)");
	}

	protected Object exec(Object[] args, Context ctx) {
		if (!defined(args.length)) {
			undefined(args, ctx);
			return null;
		}

		try {
			Filter filter = retrieveFilterFromArgument(args[0], Sublot.class, ctx);
			List vSublot = getServer(ctx).getSublotManager().getObjects(filter);

			return vSublot;
		} catch (Exception e) {
			// Exceptions are rethrown as a PnutsException bound to the calling context.
			throw new PnutsException(e, ctx);
		}
	}
}
