/*
 * Counts historical data collection instances for a script caller: the single argument is resolved
 * into a DCInstance filter, switched to historical mode, and the DCS manager's count comes back
 * boxed as a Long.
 */
package com.lorvetro.compatibility.pnutsfunctions.datacollection;

import com.lorvetro.compatibility.client.DCInstance;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredHistoricalDCInstanceCount extends PnutsFunctionEx {

 	public getFilteredHistoricalDCInstanceCount() {
		super("getFilteredHistoricalDCInstanceCount", new int[] { 1 }, "getFilteredHistoricalDCInstanceCount(Object filter)");
	}

	protected Object exec(Object args[], Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}
		try {

			Object filter = retrieveFilterFromArgument(args[0], DCInstance.class, context);
			if (filter instanceof Filter) ((Filter) filter).setHistorical(true);
			return new Long(getServer(context).getDcsManager().getDCInstanceCount((Filter) filter));
		} catch (Exception e) {
			// Every failure in resolving the filter, the cast or the count reaches the script as a
			// PnutsException carrying the context.
			throw new PnutsException(e, context);
		}
	}
}
