/*
 * Script function that empties the site's order cache and removes the current work order property
 * from the environment. It then fires a WorkOrder current-object event with null, so listeners
 * learn that no order is current.
 */
package com.lorvetro.compatibility.pnutsfunctions.workorder;

import com.lorvetro.compatibility.pnuts.Environment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

public class clearWorkOrderCache extends PnutsFunctionEx {

	public clearWorkOrderCache() {
		super("clearWorkOrderCache", new int[] { 0 }, "clearWorkOrderCache()");
	}

	protected Object exec(Object args[], Context ctx) {

		if (!defined(args.length)) {
			undefined(args, ctx);
			return null;
		}

		// Nothing here is wrapped in a PnutsException; any exception leaves exec as thrown.
		getSiteCache(ctx).getOrderCache().clear();

		Environment env = getEnvironment(ctx);
		env.deleteProperty("_CURRENT_WORK_ORDER_");
		env.fireCurrentObjectEvent("WorkOrder", null);

		return null;
	}
}
