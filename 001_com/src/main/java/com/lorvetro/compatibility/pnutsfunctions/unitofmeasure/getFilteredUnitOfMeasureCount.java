package com.lorvetro.compatibility.pnutsfunctions.unitofmeasure;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.UnitOfMeasure;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Get Filtered UnitOfMeasure Count
 * <p>
 * Get the Unit Of Measure count based on the filter passed
 * 
 * Usage:
 * <pre>
 * Script:
 *   (getFilteredUnitOfMeasureCount filter)
 *
 * Java:
 *   getFilteredUnitOfMeasureCount(UnitOfMeasureFilter filter);
 * <pre>
 *
 */
public class getFilteredUnitOfMeasureCount extends PnutsFunctionEx{

	public getFilteredUnitOfMeasureCount(){
		super("getFilteredUnitOfMeasureCount", new int[] { 1 }, "getFilteredUnitOfMeasureCount(Object filter)");
	}

	protected Object exec(Object[] args, Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}
		try {
			// The argument is turned into a Filter for UnitOfMeasure, so a script may pass any
			// filter form that the helper accepts.
			Filter filter = retrieveFilterFromArgument(args[0], UnitOfMeasure.class, context);
			// The count is boxed as a Long so that scripts get an object back.
			return new Long(this.getServer(context).getUnitOfMeasureManager().getCount(filter));
		} catch(Exception e) {
			throw new PnutsException(e, context);
		}
	}

}
