/*
 * Finds one historical PartClass record by name within a site. It builds a PartClassFilter flagged
 * historical, adds the name and the site id as search terms, queries the PartClass manager and
 * returns the first match or null.
 */
package com.lorvetro.compatibility.functions.partclass;

import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.PartClassFilter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import java.util.List;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getHistoricalPartClassByName extends PnutsFunctionEx {

	public getHistoricalPartClassByName() {
		super("getHistoricalPartClassByName", new int[]{ 2 }, "getHistoricalPartClassByName(getHistoricalPartClassByName(String name, String siteId)");
	}

	protected Object exec(Object[] args, Context ctx) {
		boolean returnVector = false;

		if (!defined(args.length)) {
			undefined(args, ctx);
			return null;
		}
		try {
			// A null name returns null without any query.
			if (args[0] == null) return null;

			PartClassFilter f = new PartClassFilter(getServer(ctx));
			
			f.setHistorical(true);
			
			// A name that is not a String fails this cast with a ClassCastException, which is
			// rethrown as a PnutsException.
			f.addSearchBy((short)3, (short)1, (String)args[0]);

			ManagerSupport.addSearchSiteIdBy(f, (short)1, (String)args[1]);
			
			List l = getServer(ctx).getPartClassManager().getObjects(f);
			
			// An empty result gives null; with several matches only the first, in the manager's
			// order, is returned.
			if (l.size() <= 0)
				return null;
			else
				return l.get(0);
		} catch (Exception e) {
			throw new PnutsException(e, ctx);
		}
	}
}
