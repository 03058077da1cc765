/*
 * Script function that takes one argument and rejects any non-null value that is not an Order. It
 * then stores the value as the environment property _CURRENT_WORK_ORDER_ and fires a
 * current-object event tagged WorkOrder with the same value.
 */
package com.lorvetro.compatibility.pnutsfunctions.workorder;

import com.lorvetro.compatibility.client.Order;
import com.lorvetro.compatibility.pnuts.Environment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class setCurrentWorkOrder extends PnutsFunctionEx
{
	public setCurrentWorkOrder()
	{
		super("setCurrentWorkOrder", new int[]{1}, "setCurrentWorkOrder(Order value)");
	}

	protected Object exec(Object[] args, Context ctx)
	{
		if (defined(args.length) == false)
		{
			undefined(args, ctx);
			return null;
		}

		// Null passes this check, so a script can store null as the current work order.
		if ((args[0] != null) && (!(args[0] instanceof Order)))
		{
			throw new PnutsException(new IllegalArgumentException("Current WorkOrder must be an Order object"), ctx);
		}

		Environment env = getEnvironment(ctx);        
		env.setProperty("_CURRENT_WORK_ORDER_", args[0]);
        env.fireCurrentObjectEvent("WorkOrder", args[0]);

		return null;
	}

}
