/*
 * Script function that turns its argument into a filter for the Order class and returns the order
 * manager's getObjects result. It sets no historical flag, unlike getFilteredHistoricalWorkOrders.
 */
package com.lorvetro.compatibility.functions.workorder;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.Order;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredWorkOrders extends PnutsFunctionEx {

	public getFilteredWorkOrders()
	{
		super("getFilteredWorkOrders", new int[] { 1 },
			"getFilteredWorkOrders(Object filter)");
	}

	protected Object exec(Object[] args, Context env)
	{
		if (!defined(args.length)) { undefined(args, env); return null; }
		try {
			Object filter = retrieveFilterFromArgument(args[0], Order.class, env);
			return getServer(env).getOrderManager().getObjects((Filter)filter);
		} catch (Exception ex) {
			// Failures reach the script as a PnutsException.
			throw new PnutsException(ex, env);
		}
	}		
}
