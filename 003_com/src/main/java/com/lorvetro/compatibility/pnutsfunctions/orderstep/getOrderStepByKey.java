/*
 * Script function that fetches one order step by its numeric key from the server's order-step
 * manager.
 */
package com.lorvetro.compatibility.pnutsfunctions.orderstep;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getOrderStepByKey extends PnutsFunctionEx {
	public getOrderStepByKey() {
		super("getOrderStepByKey", new int[]{1},
				"getOrderStepByKey(long orderStepKey)");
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
			// Any Number is accepted and truncated by longValue; for example, Double 3.9 becomes
			// key 3. A non-Number or null argument throws, and that is rethrown as a
			// PnutsException.
			return getServer(ctx).getOrderStepManager().getObject(
					((Number)args[0]).longValue()
			);
		}
		catch(Exception ex) {
			throw new PnutsException(ex, ctx);
		}
	}
}
