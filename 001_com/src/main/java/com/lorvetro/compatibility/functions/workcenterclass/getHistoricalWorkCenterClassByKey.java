/*
 * Script function that finds one historical work center class by numeric key within a site. It
 * builds a historical WorkCenterClassFilter with a key condition and a site id condition, runs the
 * query through the work center class manager and returns the first match or null.
 */
package com.lorvetro.compatibility.functions.workcenterclass;

import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.WorkCenterClassFilter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import java.util.List;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getHistoricalWorkCenterClassByKey extends PnutsFunctionEx {

	public getHistoricalWorkCenterClassByKey() {
		super("getHistoricalWorkCenterClassByKey", new int[] {2}, "getHistoricalWorkCenterClassByKey(getHistoricalWorkCenterClassByKey(long key, String siteId)");
	}

	protected Object exec(Object args[], Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}

		try {
			// A null key returns null before any query is built.
			if (args[0] == null) {
				return null;
			}

			boolean returnVector = false;

			WorkCenterClassFilter f = new WorkCenterClassFilter(getServer(context));
			// The filter is switched to historical records before conditions are added.
			f.setHistorical(true);
			// Any Number is accepted and converted with longValue, so an Integer 42 becomes the
			// long 42; a non-number throws ClassCastException, which is wrapped below.
			f.addSearchBy((short) 2, (short) 1, ((Number) args[0]).longValue());
			// The site id condition narrows the search; the string is cast without a check.
			ManagerSupport.addSearchSiteIdBy(f, (short) 1, (String)args[1]);

			// Perform search
			List l = getServer(context).getWorkCenterClassManager().getObjects(f);
			// An empty result gives null; when several rows match, only the first is returned.
			if (l.size() <= 0) {
				return null;
			}

			return l.get(0);
		}
		catch (Exception e) {
			throw new PnutsException(e, context);
		}
	}

}
