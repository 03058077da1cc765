/*
 * Script function that returns the active database schema version as one string joined from its
 * major and minor parts.
 */
package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.client.DBInfo;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getSchemaVersion extends PnutsFunctionEx {
	public getSchemaVersion() {
		super("getSchemaVersion", new int[] {0}, "getSchemaVersion()");
	}

	protected Object exec(Object[] args, Context context) {
		if (!defined(args.length))
		{
			undefined(args, context);
			return (null);
		}

		try
		{
			DBInfo dbInfo = getServer(context).getDBInfo();
			// With major 5 and minor 2, the script receives the string "5.2".
			return dbInfo.getActiveDBSchemaMajorVersion() + "." + dbInfo.getActiveDBSchemaMinorVersion();
		}
		catch (Exception e)
		{
			throw new PnutsException(e, context);
		}
	}
}
