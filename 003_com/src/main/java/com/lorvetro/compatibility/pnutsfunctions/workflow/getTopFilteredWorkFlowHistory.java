package com.lorvetro.compatibility.pnutsfunctions.workflow;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function returning at most count WorkFlowHistory rows that match a filter.
 */
public class getTopFilteredWorkFlowHistory extends PnutsFunctionEx
{
	/**
	 * Standard Constructor
	 */
	public getTopFilteredWorkFlowHistory()
	{
		super("getTopFilteredWorkFlowHistory", new int[] { 2 }, "getTopFilteredWorkFlowHistory(int count, Object filter)");
  }

	/**
	 * Returns a list of top rows saved WorkFlowHistory objects on the server based
	 * on the passed in Filter.  The filter object can be a Filter, NamedFilter,
	 * or the String name of a saved NamedFilter.
	 *
	 * @param args  int count of rows, Object filter to use to select WorkFlowHistory objects.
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
			Object filter = args[1];

            // These checks run in order, so a name resolves to a NamedFilter and then to its
            // Filter.
            if ( filter instanceof String ) filter = getServer( context ).getNamedFilterManager().getObject( (String)filter );
            if ( filter instanceof NamedFilter ) filter = ((NamedFilter)filter).getFilter().duplicate();
            // The row cap is set on the resolved Filter itself; count may be any Number and is cut
            // to an int.
            if ( filter instanceof Filter ) ((Filter)filter).setMaxRows( ((Number)args[0]).intValue() );

			return getServer(context).getWorkFlowManager().retrieveFilteredResourceHistory( (Filter)filter );
		}
		catch (Exception e)
		{
			throw new PnutsException(e, context);
		}
	}
}
