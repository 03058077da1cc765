/*
 * Returns the batches that match a filter to Pnuts scripts. The argument is resolved to a Filter
 * for the Batch class through retrieveFilterFromArgument and passed to the batch manager's
 * getObjects, whose result is returned unchanged.
 */
package com.lorvetro.compatibility.functions.batch;

import com.lorvetro.compatibility.client.Batch;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredBatches extends PnutsFunctionEx {

	public getFilteredBatches() {
		super("getFilteredBatches", new int[] { 1 },
				"getFilteredBatches(Object filter)");
	}

	protected Object exec(Object[] args, Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}
		try {
			Object filter = retrieveFilterFromArgument(args[0], Batch.class, context);
			return getServer(context).getBatchManager().getObjects((Filter) filter);
		} catch (Exception e) {
			throw new PnutsException(e, context);
		}
	}
}
