/*
 * Script function with no arguments that returns the order manager's getObjects result for a null
 * filter and rethrows any failure as a PnutsException.
 */
package com.lorvetro.compatibility.functions.workorder;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getAllWorkOrders extends PnutsFunctionEx {

	public getAllWorkOrders()
	{
		// new int[1] holds a single 0, which matches the empty signature.
		super("getAllWorkOrders", new int[1],
			"getAllWorkOrders()");
	}

	protected Object exec(Object[] args, Context env)
	{
		if (!defined(args.length)) { undefined(args, env); return null; }
		try {
			// The cast gives the null argument the Filter parameter type.
			return getServer(env).getOrderManager().getObjects((Filter)null);
		} catch (Exception e) {
			throw new PnutsException(e, env);
		}
	}		
}
