package com.lorvetro.compatibility.pnutsfunctions.workschedule;

import com.lorvetro.compatibility.dorvilin.DorvilinFunctionEx;

import dorvilin.lang.Context;
import dorvilin.lang.DorvilinException;

public class getWorkScheduleByName extends DorvilinFunctionEx
{
	public getWorkScheduleByName()
	{
		super("getWorkScheduleByName", new int[] {1}, "getWorkScheduleByName(String name)");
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
			// A non-String argument fails the cast and is reported to the script as a
			// DorvilinException.
			return getServer(ctx).getWorkScheduleManager().getObject((String)args[0]);
		}
		catch (Exception e)
		{
			throw new DorvilinException(e, ctx);
		}
	}
}
