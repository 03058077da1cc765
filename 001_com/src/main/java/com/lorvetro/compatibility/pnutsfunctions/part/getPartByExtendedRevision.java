/*
 * Fetches a Part by part number and extended revision through the Part manager and returns the
 * manager's result.
 */
package com.lorvetro.compatibility.pnutsfunctions.part;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getPartByExtendedRevision extends PnutsFunctionEx {

	public getPartByExtendedRevision() {
		super("getPartByExtendedRevision", new int[]{ 1, 2 }, "getPartByExtendedRevision(String partNumber, String extendedRevision)");
	}

	protected Object exec(Object[] args, Context ctx) {
		if (!defined(args.length)) {
			undefined(args, ctx);
			return null;
		}

		try {
			// Both arguments are cast to String; a wrong type or a failing lookup is rethrown as a
			// PnutsException.
			return getServer(ctx).getPartManager().getPartExtendedRevision((String) args[0], (String) args[1]);
		} catch (Exception e) {
			throw new PnutsException(e, ctx);
		}
	}
}
