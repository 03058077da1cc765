/*
 * Script function that takes one name argument and returns whatever the server's named-path
 * manager's createNamedPath gives for it.
 */
package com.lorvetro.compatibility.pnutsfunctions.namedpath;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createNamedPath extends PnutsFunctionEx {
	public createNamedPath() {
		super("createNamedPath", new int[]{1},
				"createNamedPath(String name)");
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
			// A non-String argument fails this cast. That ClassCastException, like any failure in
			// the manager, is rethrown as a PnutsException bound to ctx.
			return getServer(ctx).getNamedPathManager().createNamedPath((String)args[0]);
		}
		catch(Exception ex) {
			throw new PnutsException(ex, ctx);
		}
	}
}
