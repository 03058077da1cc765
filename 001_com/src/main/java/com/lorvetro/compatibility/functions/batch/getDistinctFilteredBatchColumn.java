/*
 * Returns the distinct values of one batch column to Pnuts scripts. The filter argument may be a
 * filter name, a NamedFilter or a Filter. It is normalised to a Filter, switched to distinct-only
 * mode, and passed with a one-element column array to the batch manager's getObjectAttributes.
 */
package com.lorvetro.compatibility.functions.batch;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getDistinctFilteredBatchColumn extends PnutsFunctionEx {

	public getDistinctFilteredBatchColumn() {
		super("getDistinctFilteredBatchColumn", new int[] { 2 },
				"getDistinctFilteredBatchColumn(String column, Object filter)");
	}

	protected Object exec(Object[] args, Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}
		try {
			// Unwrapping runs in sequence: a String resolves to a NamedFilter, which then yields
			// a copy of its Filter.
			Object filter = args[1];
			if (filter instanceof String) {
				filter = getServer(context).getNamedFilterManager()
						.getObject((String) filter);
			}
			if (filter instanceof NamedFilter) {
				filter = ((NamedFilter) filter).getFilter().duplicate();
			}
			// A Filter passed in directly is not copied, so the caller's own object is left in
			// distinct-only mode after this call.
			if (filter instanceof Filter) {
				((Filter) filter).setDistinctOnly(true);
			}
			return getServer(context).getBatchManager().getObjectAttributes(
					new String[] { (String) args[0] }, (Filter) filter);
		} catch (Exception e) {
			throw new PnutsException(e, context);
		}
	}
}
