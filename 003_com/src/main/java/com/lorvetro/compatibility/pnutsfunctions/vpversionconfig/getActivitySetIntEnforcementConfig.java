/*
 * Script function that takes no arguments and returns the first value the global property manager
 * gives for the key VERSIONING_ACTIVITYSET_ENFORCE_INTEGER.
 */
package com.lorvetro.compatibility.pnutsfunctions.vpversionconfig;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getActivitySetIntEnforcementConfig extends PnutsFunctionEx {
	public getActivitySetIntEnforcementConfig() {
		super("getActivitySetIntEnforcementConfig", new int[] { 0 }, "getActivitySetIntEnforcementConfig()");
	}

	protected Object exec(Object[] args, Context ctx) {
		try {
			if (!defined(args.length)) {
				undefined(args, ctx);
				return null;
			}
			// The key is sent as a one-element array and get(0) takes the first result; any
			// exception from the lookup or from get(0) is rethrown as a PnutsException built with
			// ctx.
			return getServer(ctx).getGlobalPropertyConfigManager().getGlobalProperties(new String[] {"VERSIONING_ACTIVITYSET_ENFORCE_INTEGER"}).get(0);
		} catch (Exception e) {
			throw new PnutsException(e, ctx);
		}
	}
}
