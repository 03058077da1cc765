package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.dorvilin.DorvilinFunctionEx;

import dorvilin.lang.Context;
import dorvilin.lang.DorvilinException;

/**
 * Returns the site id from the server's DBInfo, with no conversion applied.
 */
public class getSiteId extends DorvilinFunctionEx {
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
			return getServer(context).getDBInfo().getSiteId();
		}
		catch (Exception e)
		{
			throw new DorvilinException(e, context);
		}
	}
}
