package com.lorvetro.compatibility.pnutsfunctions.list;

import com.lorvetro.compatibility.client.DsList;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Use this function to acquire references to all <code>DsList</code>s that are available to the
 * session that match the given <code>Filter</code> criteria.
 *
 */
public class getFilteredLists extends PnutsFunctionEx {

	public getFilteredLists() {
		super("getFilteredLists", new int[] { 1 }, "getFilteredLists(Object filter)");
	}

	protected Object exec(Object args[], Context context) {
		// If improperly called, say so.
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}

		// Ask the ListManager for the references.
		try {
			// The argument is converted to a DsList filter before the query.
			Object o = retrieveFilterFromArgument(args[0], DsList.class, context);
			return getServer(context).getListManager().getObjects((Filter) o);
		} catch (Exception e) {
			throw new PnutsException(e, context);
		}
	}
}
