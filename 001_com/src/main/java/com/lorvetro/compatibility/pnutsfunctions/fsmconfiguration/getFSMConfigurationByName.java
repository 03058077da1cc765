/*
 * Script function that fetches an FSM configuration from its manager by the string argument, which
 * the usage text calls an object class name.
 */
package com.lorvetro.compatibility.pnutsfunctions.fsmconfiguration;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFSMConfigurationByName extends PnutsFunctionEx{

	public getFSMConfigurationByName() {
		super("getFSMConfigurationByName", new int[] { 1 }, "getFSMConfigurationByName(String objectClassName)");
	}

	protected Object exec(Object[] args, Context ctx) {
		if (!defined(args.length)) {
			undefined(args, ctx);
			return null;
		}

		try {
			// Cast failures and manager errors alike become a PnutsException.
			return getServer(ctx).getFSMConfigurationManager().getObject((String)args[0]);
		} catch (Exception e) {
			throw new PnutsException(e, ctx);
		}
	}
	
}
