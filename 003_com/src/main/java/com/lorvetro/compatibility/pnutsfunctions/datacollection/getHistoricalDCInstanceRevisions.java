/*
 * Fetches object revisions of historical data collection instances: the caller passes a
 * DCInstanceFilter, optionally preceded by a DCS name, and the filter is set to historical before
 * the DCS manager is asked.
 */
package com.lorvetro.compatibility.pnutsfunctions.datacollection;

import com.lorvetro.compatibility.client.DCInstanceFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getHistoricalDCInstanceRevisions extends PnutsFunctionEx {

	public getHistoricalDCInstanceRevisions() {
		super("getHistoricalDCInstanceRevisions", new int[] { 1, 2 }, "getHistoricalDCInstanceRevisions([String dcsName,] DCInstanceFilter dcInstanceFilter)");
	}

	protected Object exec(Object args[], Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}

		DCInstanceFilter filter = null;
		// The filter is always the last argument, args[0] for a one-argument call and args[1] for
		// a two-argument call.
		if (args.length == 1) {
			filter = (DCInstanceFilter) args[0];
		} else {
			filter = (DCInstanceFilter) args[1];
		}

		try {

			// A null filter returns null without contacting the server.
			if (filter == null) return null;
			filter.setHistorical(true);
			return getServer(context).getDcsManager().getDCInstanceObjectRevisions(filter);

		} catch (Exception e) {
			throw new PnutsException(e, context);
		}
	}
}
