/*
 * Script function taking no arguments that empties the site's production line cache and deletes
 * the current production line property from the environment. It then fires a current-object event
 * for ProductionLine with null.
 */
package com.lorvetro.compatibility.functions.productionline;

import com.lorvetro.compatibility.function.Environment;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;

public class clearProductionLineCache extends PnutsFunctionEx {

	public clearProductionLineCache() {
		super("clearProductionLineCache", new int[] { 0 }, "clearProductionLineCache()");
	}

	protected Object exec(Object[] args, Context ctx) {
		if ( !this.defined(args.length) ) {
			this.undefined(args, ctx);
			return null;
		}
		this.getSiteCache(ctx).getProductionLineCache().clear();
		Environment environment = this.getEnvironment(ctx);
		environment.deleteProperty("_CURRENT_PRODUCTION_LINE_");
		environment.fireCurrentObjectEvent("ProductionLine", null);
		return null;
	}
}
