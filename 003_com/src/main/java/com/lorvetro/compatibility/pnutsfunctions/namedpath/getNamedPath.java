/*
 * Script function that looks up one named path by its String name through the server's named-path
 * manager and returns the result.
 */
package com.lorvetro.compatibility.pnutsfunctions.namedpath;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getNamedPath extends PnutsFunctionEx {
	public getNamedPath() {
		super("getNamedPath", new int[]{1},
				"getNamedPath(String namedPathName)");
	}

	protected Object exec(Object[] args, Context ctx) {
		switch(args.length) {
		case 1:
			break;
		default:
			undefined(args, ctx);
			return null;
		}

		try {
			// A non-String argument throws ClassCastException here, which the catch rethrows as a
			// PnutsException; null passes the cast unchanged.
			return getServer(ctx).getNamedPathManager().getObject((String)args[0]);
		}
		catch(Exception ex) {
			throw new PnutsException(ex, ctx);
		}
	}
}
