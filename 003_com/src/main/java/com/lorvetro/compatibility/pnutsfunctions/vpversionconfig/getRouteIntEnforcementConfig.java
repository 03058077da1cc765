/*
 * Script function that takes no arguments and returns the first global property value for
 * VERSIONING_ROUTE_ENFORCE_INTEGER.
 */
package com.lorvetro.compatibility.pnutsfunctions.vpversionconfig;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getRouteIntEnforcementConfig extends PnutsFunctionEx {
	public getRouteIntEnforcementConfig() {
		super("getRouteIntEnforcementConfig", new int[] { 0 }, "getRouteIntEnforcementConfig()");
	}

	protected Object exec(Object[] args, Context ctx) {
		try {
			if (!defined(args.length)) {
				undefined(args, ctx);
				return null;
			}
			// get(0) reads the entry for the one key asked for; any exception is wrapped as a
			// PnutsException carrying ctx.
			return getServer(ctx).getGlobalPropertyConfigManager().getGlobalProperties(new String[] {"VERSIONING_ROUTE_ENFORCE_INTEGER"}).get(0);
		} catch (Exception e) {
			throw new PnutsException(e, ctx);
		}
	}
}
