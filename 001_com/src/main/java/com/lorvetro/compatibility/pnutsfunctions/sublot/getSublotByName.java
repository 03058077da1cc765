/*
 * Fetches a sublot by batch name and sublot name through the sublot manager's getSublotByName and
 * returns its result unchanged.
 */
package com.lorvetro.compatibility.pnutsfunctions.sublot;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getSublotByName extends PnutsFunctionEx {
	public getSublotByName() {
		super("getSublotByName", new int[]{2}, "getSublotByName(String batchName, String sublotName)");
	}

	protected Object exec(Object[] args, Context ctx) {
		if (!defined(args.length)) {
			undefined(args, ctx);
			return null;
		}

		try {
			// Both arguments are cast to String, so any other type fails and becomes a
			// PnutsException.
			return getServer(ctx).getSublotManager().getSublotByName((String) args[0], (String) args[1]);
		} catch (Exception e) {
			throw new PnutsException(e, ctx);
		}
	}
}
