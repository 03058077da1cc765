/*
 * Script function with no arguments that returns the order manager's cached orders copied into a
 * new Vector.
 */
package com.lorvetro.compatibility.functions.workorder;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import java.util.List;
import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getLoadedWorkOrders extends PnutsFunctionEx {

	public getLoadedWorkOrders()
	{
		super("getLoadedWorkOrders", new int[1],
			"getLoadedWorkOrders()");
	}

	protected Object exec(Object[] args, Context env)
	{
		if (!defined(args.length)) { undefined(args, env); return null; }
		try {
			List l = getServer(env).getOrderManager().getCachedObjects();
			// The Vector is a separate list, so adding or removing elements leaves the cached list
			// untouched, but the Order objects themselves are shared.
			Vector v = new Vector(l);
			return (v);
		} catch (Exception e) {
			throw new PnutsException(e, env);
		}
	}		

}
