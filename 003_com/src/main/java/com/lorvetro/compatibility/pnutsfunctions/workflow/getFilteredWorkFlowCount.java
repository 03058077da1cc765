package com.lorvetro.compatibility.pnutsfunctions.workflow;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.WorkFlow;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function counting saved WorkFlows that match a Filter, NamedFilter or NamedFilter name.
 */
public class getFilteredWorkFlowCount extends PnutsFunctionEx
{
	/**
	 * Standard Constructor
	 */
	public getFilteredWorkFlowCount()
	{
		super("getFilteredWorkFlowCount", new int[] { 1 }, "getFilteredWorkFlowCount(Object filter)");
  }

	/**
	 * Returns the number of saved WorkFlow objects on the server based on the
	 * passed in Filter.  The filter object can be a Filter, NamedFilter, or
	 * the String name of a saved NamedFilter.
	 *
	 * @param args  Object filter to use to select WorkFlows.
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
			// Filter resolution is keyed to WorkFlow.class, so the filter must select WorkFlow
			// objects.
			Object filter = retrieveFilterFromArgument(args[0], WorkFlow.class, context);
			// The count is boxed as a Long for the script caller.
			return new Long(getServer(context).getWorkFlowManager().getCount((Filter)filter) );
		}
		catch (Exception e)
		{
			throw new PnutsException(e, context);
		}
	}
}
