/*
 * Script function that resolves its argument to a Filter for process bills of materials and
 * returns, boxed as a Long, the count the process BOM manager reports for it. Failures are
 * rethrown as PnutsException.
 */
package com.lorvetro.compatibility.functions.processbom;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.ProcessBillOfMaterials;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredProcessBomCount extends PnutsFunctionEx {

	public getFilteredProcessBomCount() {
		super("getFilteredProcessBomCount", new int[] { 1 },
				"getFilteredProcessBomCount(Object filter)");
	}

	protected Object exec(Object[] args, Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}
		try {
			// The shared helper turns the raw argument into a Filter, keyed by
			// ProcessBillOfMaterials.class.
			Filter filter = (Filter) retrieveFilterFromArgument(args[0],ProcessBillOfMaterials.class, context);
			Long returnValue = null;

			returnValue = new Long(getServer(context).getProcessBomManager()
					.getCount(filter));
			return returnValue;

		} catch (Exception e) {
			throw new PnutsException(e, context);
		}
	}

}
