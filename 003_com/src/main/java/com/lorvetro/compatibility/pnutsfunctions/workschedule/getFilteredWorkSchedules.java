/*
 * Script function that turns its single argument into a WorkSchedule filter and returns whatever
 * the work schedule manager's getObjects yields for it. Any failure, including a failed cast of
 * the filter, is rethrown as a PnutsException carrying the script context.
 */
package com.lorvetro.compatibility.pnutsfunctions.workschedule;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.WorkSchedule;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredWorkSchedules extends PnutsFunctionEx
{
	public getFilteredWorkSchedules()
	{
		super("getFilteredWorkSchedules", new int[] {1}, "getFilteredWorkSchedules(Object filter)");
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
			Object filter = retrieveFilterFromArgument(args[0], WorkSchedule.class, ctx);
			
			return getServer(ctx).getWorkScheduleManager().getObjects((Filter)filter);
		}
		catch (Exception e)
		{
			throw new PnutsException(e, ctx);
		}
	}
}
