package com.lorvetro.compatibility.pnutsfunctions.list;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Use this function to acquire a reference to a <code>DsList</code> by its name.
 *
 */
public class getList extends PnutsFunctionEx {

	public getList() {
		super("getList", new int[] { 1 }, "getList(String name)");
	}

	protected Object exec(Object args[], Context context) {
		// If improperly called, say so.
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}

		// Ask the ListManager for the reference.
		try {
			// The argument must be a String; otherwise the cast fails and a PnutsException is
			// thrown.
			return getServer(context).getListManager().getObject((String) args[0]);
		} catch (Exception e) {
			throw new PnutsException(e, context);
		}
	}
}
