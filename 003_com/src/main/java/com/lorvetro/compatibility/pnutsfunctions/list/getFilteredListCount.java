package com.lorvetro.compatibility.pnutsfunctions.list;

import com.lorvetro.compatibility.client.DsList;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Use this function to acquire a count of the number of <code>DsList</code>s that are available to the
 * session that match the given <code>Filter</code> criteria.
 *
 */
public class getFilteredListCount extends PnutsFunctionEx {

	public getFilteredListCount() {
		super("getFilteredListCount", new int[] { 1 }, "getFilteredListCount(Object filter)");
	}

	protected Object exec(Object args[], Context context) {
		// If improperly called, say so.
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}

		// Ask the ListManager for the count of Filtered DsLists.
		try {
			// The argument is turned into a Filter for DsList objects, so callers may pass a
			// filter or another form accepted here.
			Object o = retrieveFilterFromArgument(args[0], DsList.class, context);
			// The count is boxed as a Long so scripts receive an object value.
			return new Long(getServer(context).getListManager().getCount((Filter) o));
		} catch (Exception e) {
			throw new PnutsException(e, context);
		}
	}
}
