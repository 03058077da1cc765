/*
 * Counts the batches that match a filter for Pnuts scripts. retrieveFilterFromArgument turns the
 * argument into a Filter for the Batch class, the batch manager counts the matches, and the
 * primitive count is boxed as a Long for the script.
 */
package com.lorvetro.compatibility.functions.batch;

import com.lorvetro.compatibility.client.Batch;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredBatchCount extends PnutsFunctionEx {

	public getFilteredBatchCount() {
		super("getFilteredBatchCount", new int[] { 1 },
				"getFilteredBatchCount(Object filter)");
	}

	protected Object exec(Object[] args, Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}
		try {
			Filter filter = retrieveFilterFromArgument(args[0], Batch.class, context);
			return new Long(getServer(context).getBatchManager().getCount(
					filter));
		} catch (Exception e) {
			throw new PnutsException(e, context);
		}
	}
}
