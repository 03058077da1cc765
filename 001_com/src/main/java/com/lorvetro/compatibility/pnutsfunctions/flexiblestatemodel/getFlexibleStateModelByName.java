/*
 * Script function that looks up a flexible state model by the name given as its one argument and
 * returns the manager's result unchanged.
 */
package com.lorvetro.compatibility.pnutsfunctions.flexiblestatemodel;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFlexibleStateModelByName extends PnutsFunctionEx{

	public getFlexibleStateModelByName() {
		super("getFlexibleStateModelByName", new int[] { 1 }, "getFlexibleStateModelByName(String flexibleStateModelName)");
	}

	protected Object exec(Object[] args, Context ctx) {
		if (!defined(args.length)) {
			undefined(args, ctx);
			return null;
		}

		try {
			// A non-String argument throws ClassCastException, which is wrapped below.
			return getServer(ctx).getFlexibleStateModelManager().getObject((String)args[0]);
		} catch (Exception e) {
			throw new PnutsException(e, ctx);
		}
	}
	
}
