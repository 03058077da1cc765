/*
 * Script function that looks up a work schedule by its one String argument through the server's
 * work schedule manager. A non-String argument fails the cast and, like any lookup error, is
 * rethrown as a PnutsException.
 */
package com.lorvetro.compatibility.pnutsfunctions.workschedule;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getWorkScheduleByName extends PnutsFunctionEx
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
			return getServer(ctx).getWorkScheduleManager().getObject((String)args[0]);
		}
		catch (Exception e)
		{
			throw new PnutsException(e, ctx);
		}
	}
}
