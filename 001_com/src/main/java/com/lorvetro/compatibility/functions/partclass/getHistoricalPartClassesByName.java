/*
 * Lists the historical PartClass records that match a name. A PartClassFilter flagged historical
 * gets the name as its only search term, with no site term, and the PartClass manager's full
 * result list is returned.
 */
package com.lorvetro.compatibility.functions.partclass;

import com.lorvetro.compatibility.client.PartClassFilter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getHistoricalPartClassesByName extends PnutsFunctionEx {

	public getHistoricalPartClassesByName() {
		super("getHistoricalPartClassesByName", new int[]{ 1 }, "getHistoricalPartClassesByName(getHistoricalPartClassesByName(String name)");
	}

	protected Object exec(Object[] args, Context ctx) {
		boolean returnVector = false;

		if (!defined(args.length)) {
			undefined(args, ctx);
			return null;
		}
		try {
			// A null name returns null rather than an empty list, so callers must check for both.
			if (args[0] == null) return null;

			PartClassFilter f = new PartClassFilter(getServer(ctx));
			
			f.setHistorical(true);
			
			f.addSearchBy((short)3, (short)1, (String)args[0]);

			return getServer(ctx).getPartClassManager().getObjects(f);
		} catch (Exception e) {
			throw new PnutsException(e, ctx);
		}
	}
}
