/*
 * Returns to Pnuts scripts the sublot quantity history entries that match a filter. The argument
 * is converted into a Filter for the SublotQuantityHistory class rather than Sublot, and the
 * manager's Vector is returned as is.
 */
package com.lorvetro.compatibility.pnutsfunctions.sublot;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.SublotQuantityHistory;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredSublotQuantityHistory extends PnutsFunctionEx {
	public getFilteredSublotQuantityHistory() {
		super("getFilteredSublotQuantityHistory", new int[]{1}, "getFilteredSublotQuantityHistory(Object filter)");
	}

	protected Object exec(Object[] args, Context ctx) {
		// When defined rejects the argument count, undefined is called and null is returned
		// without any lookup.
		if (!defined(args.length)) {
			undefined(args, ctx);
			return null;
		}

		try {
			Filter filter = retrieveFilterFromArgument(args[0], SublotQuantityHistory.class, ctx);
			Vector vSublotQuantityHistory = getServer(ctx).getSublotManager().getSublotQuantityHistoryObjects(filter);

			return vSublotQuantityHistory;
		} catch (Exception e) {
			throw new PnutsException(e, ctx);
		}
	}

}
