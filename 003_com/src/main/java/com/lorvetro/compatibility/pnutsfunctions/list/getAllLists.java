package com.lorvetro.compatibility.pnutsfunctions.list;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Use this function to acquire references to all <code>DsList</code>s known to the list manager, without any
 * filter applied.
 *
 */
public class getAllLists extends PnutsFunctionEx {

	public getAllLists() {
		super("getAllLists", new int[] { 0 }, "getAllLists()");
	}

	protected Object exec(Object args[], Context context) {
		// If improperly called, say so.
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}

		// Ask the ListManager for the references.
		try {
			// The explicit cast selects the Filter overload; a null filter means every list is
			// returned.
			return getServer(context).getListManager().getObjects((Filter) null);
		} catch (Exception e) {
			throw new PnutsException(e, context);
		}
	}
}
