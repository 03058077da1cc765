/*
 * Script function that has the server's flexible state model manager create a model named by its
 * one argument, returning whatever the manager returns.
 */
package com.lorvetro.compatibility.pnutsfunctions.flexiblestatemodel;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createFlexibleStateModel extends PnutsFunctionEx{

	public createFlexibleStateModel() {
		super("createFlexibleStateModel", new int[] { 1 }, "createFlexibleStateModel(String flexibleStateModelName)");
	}

	protected Object exec(Object[] args, Context ctx) {
		if (!defined(args.length)) {
			undefined(args, ctx);
			return null;
		}

		try {
			return getServer(ctx).getFlexibleStateModelManager().createFlexibleStateModel((String) args[0]);
		} catch (Exception e) {
			e.printStackTrace();
			// A non-String argument fails the cast and also ends up here.
			throw new PnutsException(e, ctx);
		}
	}
	
}
