package com.lorvetro.compatibility.pnutsfunctions.workflow;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.WorkFlowHistory;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function counting WorkFlowHistory rows matching a Filter, NamedFilter or NamedFilter
 * name.
 */
public class getFilteredWorkFlowHistoryCount extends PnutsFunctionEx
{
	/**
	 * Standard Constructor
	 */
	public getFilteredWorkFlowHistoryCount()
	{
		super("getFilteredWorkFlowHistoryCount", new int[] { 1 }, "getFilteredWorkFlowHistoryCount(Object filter)");
  }

	/**
	 * Returns the number of saved WorkFlowHistory objects on the server based
	 * on the passed in Filter.  The filter object can be a Filter, NamedFilter,
	 * or the String name of a saved NamedFilter.
	 *
	 * @param args  Object filter to use to select WorkFlowHistory objects.
	 * @param context UI Context that created this MES function call.
	 */
	protected Object exec(Object[] args, Context context)
	{
		if (!defined(args.length))
		{
			undefined(args, context);
			return null;
		}

		try
		{
			// Resolution uses WorkFlowHistory.class, matching the history count call below.
			Object filter = retrieveFilterFromArgument(args[0], WorkFlowHistory.class, context);
			// The count is boxed as a Long for the script caller.
			return new Long( getServer(context).getWorkFlowManager().retrieveFilteredResourceHistoryCount( (Filter)filter ) );
		}
		catch (Exception e)
		{
			throw new PnutsException(e, context);
		}
	}
}
