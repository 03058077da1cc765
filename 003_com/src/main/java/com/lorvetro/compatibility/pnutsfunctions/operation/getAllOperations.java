/*
 * Script function taking no arguments that returns the operation manager's getObjects result for a
 * null filter.
 */
package com.lorvetro.compatibility.pnutsfunctions.operation;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getAllOperations extends PnutsFunctionEx {
	public getAllOperations() {
		super("getAllOperations", new int[]{0},
				"getAllOperations()");
	}

	protected Object exec(Object[] args, Context ctx) {
		// Any argument at all is sent to undefined, since the declared arity is only {0}.
		switch(args.length) {
		case 0:
			break;
		default:
			undefined(args, ctx);
			return null;
		}

		try {
			// The null is cast to Filter so that the call is typed against the Filter parameter.
			return getServer(ctx).getOperationManager().getObjects((Filter)null);
		}
		catch(Exception ex) {
			throw new PnutsException(ex, ctx);
		}
	}
}
