package com.lorvetro.compatibility.pnutsfunctions.workflow;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.WorkFlowHistory;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function returning WorkFlowHistory rows matching a Filter, NamedFilter or NamedFilter
 * name.
 */
public class getFilteredWorkFlowHistory extends PnutsFunctionEx
{
	/**
	 * Standard Constructor
	 */
	public getFilteredWorkFlowHistory()
	{
		super("getFilteredWorkFlowHistory", new int[] { 1 }, "getFilteredWorkFlowHistory(Object filter)");
  }

	/**
	 * Returns a list of saved WorkFlowHistory objects on the server based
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
			// Resolution uses WorkFlowHistory.class because the filter selects history rows, not
			// WorkFlows.
			Object filter = retrieveFilterFromArgument(args[0], WorkFlowHistory.class, context);
			return getServer(context).getWorkFlowManager().retrieveFilteredResourceHistory( (Filter)filter );
		}
		catch (Exception e)
		{
			throw new PnutsException(e, context);
		}
	}
}
