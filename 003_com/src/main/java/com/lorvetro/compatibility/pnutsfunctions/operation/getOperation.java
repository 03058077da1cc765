/*
 * Script function that fetches one operation by its String name from the server's operation
 * manager.
 */
package com.lorvetro.compatibility.pnutsfunctions.operation;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getOperation extends PnutsFunctionEx {
	public getOperation() {
		super("getOperation", new int[]{1},
				"getOperation(String name)");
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
			// A non-String argument fails the cast with ClassCastException, which reaches the
			// script as a PnutsException.
			return getServer(ctx).getOperationManager().getObject((String)args[0]);
		}
		catch(Exception ex) {
			throw new PnutsException(ex, ctx);
		}
	}
}
