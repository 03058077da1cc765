/*
 * Script function that takes one filter argument and returns the VP version configuration objects
 * matching it.
 */
package com.lorvetro.compatibility.pnutsfunctions.vpversionconfig;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.VPVersionConfiguration;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredVPVersionConfig extends PnutsFunctionEx {
	public getFilteredVPVersionConfig() {
		super("getFilteredVPVersionConfig", new int[] { 1 }, "getFilteredVPVersionConfig (Object filter)");
	}

	protected Object exec(Object[] args, Context ctx) {
		// This count check runs before the try, unlike the no-argument getters, so anything
		// undefined throws is not wrapped.
		if (!defined(args.length)) {
			undefined(args, ctx);
			return null;
		}

		try {
			// VPVersionConfiguration.class goes to retrieveFilterFromArgument with the argument;
			// its result is cast to Filter, and a failed cast ends in the catch.
			Object o = retrieveFilterFromArgument(args[0], VPVersionConfiguration.class, ctx);
			return getServer(ctx).getVPVersionConfigurationManager().getObjects((Filter)o);
		} catch (Exception e) {
			throw new PnutsException(e, ctx);
		}
	}
}
