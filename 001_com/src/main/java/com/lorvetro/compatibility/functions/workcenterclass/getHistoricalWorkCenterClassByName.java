/*
 * Script function that finds one historical work center class by name within a site, using a
 * historical filter with a name condition and a site id condition, and returns the first match or
 * null.
 */
package com.lorvetro.compatibility.functions.workcenterclass;

import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.WorkCenterClassFilter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import java.util.List;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getHistoricalWorkCenterClassByName extends PnutsFunctionEx {

	public getHistoricalWorkCenterClassByName() {
		super("getHistoricalWorkCenterClassByName", new int[] {2}, "getHistoricalWorkCenterClassByName(getHistoricalWorkCenterClassByName(String name, String siteId)");
	}

	protected Object exec(Object args[], Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}

		try {
			// A null name returns null without querying.
			if (args[0] == null) {
				return null;
			}

			boolean returnVector = false;

			WorkCenterClassFilter f = new WorkCenterClassFilter(getServer(context));
			// Historical records are searched rather than current ones.
			f.setHistorical(true);
			// The name is cast to String, so a non-string argument becomes a wrapped
			// ClassCastException.
			f.addSearchBy((short) 3, (short) 1, (String)args[0]);
			// The site id restricts which historical rows can match.
			ManagerSupport.addSearchSiteIdBy(f, (short) 1, (String)args[1]);
			
			// Perform search
			List l = getServer(context).getWorkCenterClassManager().getObjects(f);
			// No match yields null; with several matches the list order decides which one is
			// returned.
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
