/*
 * Script function that returns the work schedule whose key matches its one argument, read through
 * Number.longValue. A non-Number or null argument fails inside the try block and is rethrown as a
 * PnutsException.
 */
package com.lorvetro.compatibility.pnutsfunctions.workschedule;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getWorkScheduleByKey extends PnutsFunctionEx
{
	public getWorkScheduleByKey()
	{
		super("getWorkScheduleByKey", new int[] {1}, "getWorkScheduleByKey(long key)");
	}

	protected Object exec(Object[] args, Context ctx)
	{
		if (defined(args.length) == false)
		{
			undefined(args, ctx);
			return null;
		}

		try
		{
			return getServer(ctx).getWorkScheduleManager().getObject(((Number)args[0]).longValue());
		}
		catch (Exception e)
		{
			throw new PnutsException(e, ctx);
		}
	}
}
