/*
 * Returns the historical data collection instances that match one script argument, which is
 * resolved into a DCInstance filter and set to historical before the DCS manager runs the query.
 */
package com.lorvetro.compatibility.pnutsfunctions.datacollection;

import com.lorvetro.compatibility.client.DCInstance;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredHistoricalDCInstances extends PnutsFunctionEx {

 	public getFilteredHistoricalDCInstances() {
		super("getFilteredHistoricalDCInstances", new int[] { 1 }, "getFilteredHistoricalDCInstances(Object filter)");
	}

	protected Object exec(Object args[], Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}
		try {

			Object filter = retrieveFilterFromArgument(args[0], DCInstance.class, context);
			// A result that is not a Filter skips this step and still reaches the cast below,
			// where a non-null value of another type fails and is reported as a PnutsException.
			if (filter instanceof Filter) ((Filter) filter).setHistorical(true);
			return getServer(context).getDcsManager().getDCInstances((Filter) filter);
		} catch (Exception e) {
			throw new PnutsException(e, context);
		}
	}
}
