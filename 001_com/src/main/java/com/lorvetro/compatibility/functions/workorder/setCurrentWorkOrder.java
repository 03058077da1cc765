/*
 * Script function that stores an Order, or null, as the environment's _CURRENT_WORK_ORDER_
 * property and fires a WorkOrder current-object event carrying the same value. clearWorkOrderCache
 * removes this same property.
 */
package com.lorvetro.compatibility.functions.workorder;

import com.lorvetro.compatibility.client.Order;
import com.lorvetro.compatibility.function.Environment;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class setCurrentWorkOrder extends PnutsFunctionEx {

	public setCurrentWorkOrder()
	{
		super("setCurrentWorkOrder", new int[] { 1 },
				"setCurrentWorkOrder(Order value)");
	}
	
	
	protected Object exec(Object[] args, Context env)
	{
		if (!defined(args.length)) { undefined(args, env); return null; }
		// Null is accepted, so a script can unset the current order without clearing the cache;
		// any other non-Order value is rejected before the property or listeners are touched.
		if (args[0] == null || args[0] instanceof Order)
		{
			//***************************************************************************
			//* Save the current work order and fire an event
			//***************************************************************************
			Environment e = getEnvironment(env);
			e.setProperty("_CURRENT_WORK_ORDER_",args[0]);
			e.fireCurrentObjectEvent("WorkOrder",args[0]);
		}
		else
		{
			throw new PnutsException(new IllegalArgumentException(
					"Current WorkOrder must be an Order object"),env);
		}
		return null;
	}	

}
