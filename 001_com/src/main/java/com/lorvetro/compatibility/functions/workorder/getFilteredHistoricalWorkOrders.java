/*
 * Script function that resolves its argument into a filter for the Order class, sets its
 * historical flag, and returns the order manager's getObjects result for it.
 */
package com.lorvetro.compatibility.functions.workorder;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.Order;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredHistoricalWorkOrders extends PnutsFunctionEx {

	public getFilteredHistoricalWorkOrders()
	{
		super("getFilteredHistoricalWorkOrders", new int[] { 1 },
			"getFilteredHistoricalWorkOrders(Object filter)");
	}

	protected Object exec(Object[] args, Context env)
	{
		if (!defined(args.length)) { undefined(args, env); return null; }
		try {
			Object filter = retrieveFilterFromArgument(args[0], Order.class, env);
			// The filter is held as Object, so this test skips only null, which then reaches
			// getObjects unchanged.
			if (filter instanceof Filter)
			{
				((Filter)filter).setHistorical(true);
			}
			return getServer(env).getOrderManager().getObjects((Filter)filter);
		} catch (Exception ex) {
			throw new PnutsException(ex, env);
		}
	}		
}
