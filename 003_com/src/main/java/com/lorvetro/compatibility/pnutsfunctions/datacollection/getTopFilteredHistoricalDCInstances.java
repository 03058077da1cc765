/*
 * Historical counterpart of the top-N instance query: the second argument is resolved from a name
 * or NamedFilter to a Filter, given the first argument as its row cap plus the historical flag,
 * and then passed to the DCS manager.
 */
package com.lorvetro.compatibility.pnutsfunctions.datacollection;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getTopFilteredHistoricalDCInstances extends PnutsFunctionEx {

	public getTopFilteredHistoricalDCInstances() {
		super("getTopFilteredHistoricalDCInstances", new int[] { 2 }, "getTopFilteredHistoricalDCInstances(int count, Object filter)");
	}

	protected Object exec(Object args[], Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}
		try {

			Object filter;
			filter = args[1];
			// A String is looked up by name in the server's named-filter manager, and the result
			// then goes through the NamedFilter check below.
			if (filter instanceof String) {
				filter = getServer(context).getNamedFilterManager().getObject((String) filter);
			}

			if (filter instanceof NamedFilter) filter = ((NamedFilter) filter).getFilter().duplicate();

			// Both settings are written into the resolved filter; a named filter was copied above,
			// so the stored one does not keep them.
			if (filter instanceof Filter) {
				((Filter) filter).setMaxRows(((Number) args[0]).intValue());
				((Filter) filter).setHistorical(true);
			}

			return getServer(context).getDcsManager().getDCInstances((Filter) filter);
		} catch (Exception e) {
			throw new PnutsException(e, context);
		}
	}
}
