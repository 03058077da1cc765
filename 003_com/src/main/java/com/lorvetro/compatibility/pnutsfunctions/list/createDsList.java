package com.lorvetro.compatibility.pnutsfunctions.list;

import com.lorvetro.compatibility.client.DsList;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * Use this call to create a new <code>DsList</code> with the given name.
 *
 */
public class createDsList extends PnutsFunctionEx {

	public createDsList() {
		super("createDsList", new int[] { 1 }, "createDsList(String name)");
	}

	protected Object exec(Object args[], Context context) {
		// If improperly called, say so.
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}
		// No try block here, so exceptions from the list manager propagate unwrapped rather than
		// as a PnutsException.
		return getServer(context).getListManager().createList((String) args[0]);
	}
}
