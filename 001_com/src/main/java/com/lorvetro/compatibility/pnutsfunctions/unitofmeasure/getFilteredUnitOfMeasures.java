package com.lorvetro.compatibility.pnutsfunctions.unitofmeasure;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.UnitOfMeasure;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Get Filtered UnitOfMeasurements
 * <p>
 * Get the list of Unit Of Measures based on the filter
 * 
 * Usage:
 * <pre>
 * Script:
 *   (getFilteredUnitOfMeasures filter)
 *
 * Java:
 *   getFilteredUnitOfMeasures(UnitOfMeasureFilter filter);
 * <pre>
 *
 */
public class getFilteredUnitOfMeasures extends PnutsFunctionEx{

	public getFilteredUnitOfMeasures(){
		super("getFilteredUnitOfMeasures", new int[] { 1 }, "getFilteredUnitOfMeasures(Object filter)");
	}

	protected Object exec(Object[] args, Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}
		try {
			// The argument is resolved to a UnitOfMeasure filter before the manager runs the
			// query.
			Object filter = retrieveFilterFromArgument(args[0], UnitOfMeasure.class, context);
			// Returns the manager's result as is, with no paging or sorting added here.
			return this.getServer(context).getUnitOfMeasureManager().getObjects((Filter)filter);
		} catch(Exception e) {
			throw new PnutsException(e, context);
		}
	}

}
