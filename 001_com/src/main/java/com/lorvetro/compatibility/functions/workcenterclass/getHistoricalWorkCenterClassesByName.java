/*
 * Script function that returns every historical work center class with the given name, across all
 * sites, as the list from the work center class manager.
 */
package com.lorvetro.compatibility.functions.workcenterclass;

import com.lorvetro.compatibility.client.WorkCenterClassFilter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getHistoricalWorkCenterClassesByName extends PnutsFunctionEx {

	public getHistoricalWorkCenterClassesByName() {
		super("getHistoricalWorkCenterClassesByName", new int[] {1}, "getHistoricalWorkCenterClassesByName(getHistoricalWorkCenterClassesByName(String name)");
	}

	protected Object exec(Object args[], Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}

		try {
			// A null name returns null rather than an empty list.
			if (args[0] == null) {
				return null;
			}

			boolean returnVector = false;

			WorkCenterClassFilter f = new WorkCenterClassFilter(getServer(context));
			// Only historical records are searched.
			f.setHistorical(true);
			// Unlike the single-result lookup, no site id condition is added, so matches from
			// every site are included.
			f.addSearchBy((short) 3, (short) 1, (String)args[0]);
			
			// Perform search
			return getServer(context).getWorkCenterClassManager().getObjects(f);			
		}
		catch (Exception e) {
			throw new PnutsException(e, context);
		}
	}

}
