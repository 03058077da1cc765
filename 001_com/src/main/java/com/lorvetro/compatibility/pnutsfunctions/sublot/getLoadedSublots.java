/*
 * Returns a copy of the sublot manager's cached sublots.
 */
package com.lorvetro.compatibility.pnutsfunctions.sublot;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.util.List;
import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getLoadedSublots extends PnutsFunctionEx {
	public getLoadedSublots() {
		// new int[1] is the array {0}, which matches the no-argument signature.
		super("getLoadedSublots", new int[1], "getLoadedSublots()");
	}

	protected Object exec(Object[] args, Context ctx) {
		if (!defined(args.length)) {
			undefined(args, ctx);
			return null;
		}

		try {
			List vSublot = getServer(ctx).getSublotManager().getCachedObjects();
			// Because the list is copied into a new Vector, changes the script makes do not alter
			// the manager's list.
			return new Vector<>(vSublot);
		} catch (Exception e) {
			throw new PnutsException(e, ctx);
		}
	}
}
