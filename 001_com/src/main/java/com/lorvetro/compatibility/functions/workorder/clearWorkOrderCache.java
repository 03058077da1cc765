/*
 * Script function with no arguments that empties the site's order cache. It then removes the
 * _CURRENT_WORK_ORDER_ property that setCurrentWorkOrder stores and fires a WorkOrder
 * current-object event carrying null.
 */
package com.lorvetro.compatibility.functions.workorder;

import com.lorvetro.compatibility.function.Environment;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;

public class clearWorkOrderCache extends PnutsFunctionEx {

	public clearWorkOrderCache()
	{
		// new int[1] is a one-element array holding 0, which matches the no-argument signature.
		super("clearWorkOrderCache", new int[1], "clearWorkOrderCache()");
	}
	
	protected Object exec(Object[] args, Context env)
	{
		if (!defined(args.length)) { undefined(args, env); return null; }
		getSiteCache(env).getOrderCache().clear();
		
		//***************************************************************************
		//* Clear the current work order and fire an event
		//***************************************************************************
		Environment e = getEnvironment(env);
		e.deleteProperty("_CURRENT_WORK_ORDER_");
		e.fireCurrentObjectEvent("WorkOrder", null);

		return null;
	}	

}
