/*
 * Script function that returns the order manager's getObject result for the order-number String
 * argument.
 */
package com.lorvetro.compatibility.functions.workorder;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getWorkOrder extends PnutsFunctionEx {

	public getWorkOrder()
	{
		super("getWorkOrder", new int[] { 1 },
			"getWorkOrder(String orderNumber)");
	}
	

	protected Object exec(Object[] args, Context env)
	{
		if (!defined(args.length)) { undefined(args, env); return null; }
		try {
			// A non-String argument fails the cast and reaches the script as a PnutsException.
			return getServer(env).getOrderManager().getObject((String)args[0]);
		} catch (Exception e) {
			throw new PnutsException(e,env);
		}
	}		

}
