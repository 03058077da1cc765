/*
 * Script function that counts the orders matching a filter that retrieveFilterFromArgument builds
 * for the Order class, returning a Long. Unlike getFilteredHistoricalWorkOrderCount, it never sets
 * the historical flag.
 */
package com.lorvetro.compatibility.functions.workorder;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.Order;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredWorkOrderCount extends PnutsFunctionEx {

	public getFilteredWorkOrderCount()
	{
		super("getFilteredWorkOrderCount", new int[] { 1 },
			"getFilteredWorkOrderCount(Object filter)");
	}

	protected Object exec(Object[] args, Context env)
	{
		if (!defined(args.length)) { undefined(args, env); return null; }
		try {
			Object filter = retrieveFilterFromArgument(args[0], Order.class, env);
			return new Long(getServer(env).getOrderManager().getCount((Filter)filter));
		} catch (Exception e) {
			// Any exception reaches the script as a PnutsException.
			throw new PnutsException(e, env);
		}
	}		
}
