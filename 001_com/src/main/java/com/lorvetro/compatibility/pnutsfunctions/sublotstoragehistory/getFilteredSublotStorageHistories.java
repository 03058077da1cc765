/*
 * Returns the sublot storage history records that match a filter. The argument is converted into a
 * Filter for the SublotStorageHistory class, and the storage history manager is queried instead of
 * the sublot manager.
 */
package com.lorvetro.compatibility.pnutsfunctions.sublotstoragehistory;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.SublotStorageHistory;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredSublotStorageHistories extends PnutsFunctionEx {
	public getFilteredSublotStorageHistories() {
		super("getFilteredSublotStorageHistories", new int[]{1},
			"getFilteredSublotStorageHistories(SublotStorageHistoryFilter inventoryContainerHistoryFilter)");
	}

	protected Object exec(Object[] args, Context ctx) {
		if (!defined(args.length)) {
			undefined(args, ctx);
			return null;
		}
		try {
			Filter filter = retrieveFilterFromArgument(args[0], SublotStorageHistory.class, ctx);
			return getServer(ctx).getSublotStorageHistoryManager().getObjects(filter);
		} catch (Exception e) {
			// Failures in either the conversion or the lookup surface to the script as a
			// PnutsException.
			throw new PnutsException(e, ctx);
		}
	}
}
