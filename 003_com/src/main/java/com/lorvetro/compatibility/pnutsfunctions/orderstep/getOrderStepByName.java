/*
 * Script function that fetches one order step by its String name from the server's order-step
 * manager.
 */
package com.lorvetro.compatibility.pnutsfunctions.orderstep;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getOrderStepByName extends PnutsFunctionEx {
	public getOrderStepByName() {
		super("getOrderStepByName", new int[]{1},
				"getOrderStepByName(String orderStepName)");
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
			// A non-String argument throws ClassCastException, which is rethrown as a
			// PnutsException bound to ctx.
			return getServer(ctx).getOrderStepManager().getObject((String)args[0]);
		}
		catch(Exception ex) {
			throw new PnutsException(ex, ctx);
		}
	}
}
