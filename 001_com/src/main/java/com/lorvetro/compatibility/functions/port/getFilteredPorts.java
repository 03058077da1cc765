package com.lorvetro.compatibility.functions.port;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.Port;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function returning the ports that match a filter argument.
 */
public class getFilteredPorts extends PnutsFunctionEx {

    public getFilteredPorts() {
		super("getFilteredPorts", new int[] { 1, },
				"getFilteredPorts(Object filter)");
	}
    
	protected Object exec(Object[] args, Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}
		try {
			// The argument is resolved to a Filter by the shared helper, keyed by
			// Port.class; any failure becomes a PnutsException.
			Filter filter = (Filter) retrieveFilterFromArgument(args[0], Port.class, context);
			return getServer(context).getPortManager().getObjects(filter);
	
		} catch (Exception e) {
			throw new PnutsException(e, context);
		}
	}

}
