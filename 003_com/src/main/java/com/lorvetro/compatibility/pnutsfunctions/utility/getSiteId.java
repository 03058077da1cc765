/*
 * Script function with no arguments that returns the site id read from the server's database info,
 * unchanged.
 */
package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getSiteId extends PnutsFunctionEx {
	public getSiteId() {
		super("getSiteId", new int[] {0}, "getSiteId()");
	}

	protected Object exec(Object[] args, Context context) {
		if (!defined(args.length))
		{
			undefined(args, context);
			return (null);
		}

		try
		{
			// A failure anywhere along this chain reaches the script as a PnutsException tied to
			// its context.
			return getServer(context).getDBInfo().getSiteId();
		}
		catch (Exception e)
		{
			throw new PnutsException(e, context);
		}
	}
}
