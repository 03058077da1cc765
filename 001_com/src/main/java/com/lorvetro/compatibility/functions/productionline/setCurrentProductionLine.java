/*
 * Script function that stores its argument as the environment's current production line and fires
 * a current-object event for ProductionLine with that value. Passing null is allowed.
 */
package com.lorvetro.compatibility.functions.productionline;

import com.lorvetro.compatibility.client.ProductionLine;
import com.lorvetro.compatibility.function.Environment;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class setCurrentProductionLine extends PnutsFunctionEx {

	public setCurrentProductionLine() {
		super("setCurrentProductionLine", new int[] { 1 }, "setCurrentProductionLine(ProductionLine value)");
	}

	protected Object exec(Object[] args, Context ctx) {
		if (!this.defined(args.length)) {
			this.undefined(args, ctx);
			return null;
		}
		// Only null or a ProductionLine gets past this check. Any other value is rejected before
		// the environment is touched.
		if ( (args[0] != null) && !(args[0] instanceof ProductionLine) ) {
			throw new PnutsException(new IllegalArgumentException("Current ProductionLine must be a ProductionLine object"), ctx);
		}

		Environment environment = this.getEnvironment(ctx);
		// Storing null leaves the property set to null, whereas clearProductionLineCache deletes
		// the property.
		environment.setProperty("_CURRENT_PRODUCTION_LINE_", args[0]);
		environment.fireCurrentObjectEvent("ProductionLine", args[0]);
		return null;
	}
}
