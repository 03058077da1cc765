/*
 * Script function that takes no arguments and returns the first global property value stored under
 * VERSIONING_MASTERRECIPE_ENFORCE_INTEGER.
 */
package com.lorvetro.compatibility.pnutsfunctions.vpversionconfig;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getMasterRecipeIntEnforcementConfig extends PnutsFunctionEx {
	public getMasterRecipeIntEnforcementConfig() {
		super("getMasterRecipeIntEnforcementConfig", new int[] { 0 }, "getMasterRecipeIntEnforcementConfig()");
	}

	protected Object exec(Object[] args, Context ctx) {
		try {
			// The check sits inside the try, so an exception thrown by undefined is also wrapped.
			if (!defined(args.length)) {
				undefined(args, ctx);
				return null;
			}
			// get(0) takes the single requested entry; failures from here are rethrown as
			// PnutsException.
			return getServer(ctx).getGlobalPropertyConfigManager().getGlobalProperties(new String[] {"VERSIONING_MASTERRECIPE_ENFORCE_INTEGER"}).get(0);
		} catch (Exception e) {
			throw new PnutsException(e, ctx);
		}
	}
}
