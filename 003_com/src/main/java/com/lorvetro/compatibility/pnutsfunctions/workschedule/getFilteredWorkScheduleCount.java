/*
 * Script function that turns its single argument into a WorkSchedule Filter through the inherited
 * helper. It asks the server's work schedule manager how many records match and returns that count
 * boxed as a Long. Any exception is rethrown as a PnutsException tied to the script context.
 */
package com.lorvetro.compatibility.pnutsfunctions.workschedule;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.WorkSchedule;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredWorkScheduleCount extends PnutsFunctionEx
{
	public getFilteredWorkScheduleCount()
	{
		super("getFilteredWorkScheduleCount", new int[]{1}, "getFilteredWorkScheduleCount(Object filter)");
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
			Filter filter = retrieveFilterFromArgument(args[0], WorkSchedule.class, ctx);
			
			return new Long(getServer(ctx).getWorkScheduleManager().getCount(filter));
		}
		catch (Exception e)
		{
			throw new PnutsException(e, ctx);
		}
	}
}
