package com.lorvetro.compatibility.pnutsfunctions.workflow;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.util.ArrayList;
import java.util.List;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function listing saved WorkFlow names, then the names of unsaved ones held in the cache.
 */
public class getAllWorkFlowNames extends PnutsFunctionEx
{
	/**
	 * Standard Constructor
	 */
	public getAllWorkFlowNames()
	{
		super("getAllWorkFlowNames", new int[] { 0 }, "getAllWorkFlowNames()");
  }

	/**
	 * Returns the names of all saved WorkFlow objects on the server, followed
	 * by the names of new, cached WorkFlow objects.
	 *
	 * @param args  No arguments are allowed.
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
			// Create a Filter for the WorkFlow object type (52)
			Filter filter = ManagerSupport.createFilter((short) 52, getServer(context));
			// Asks for distinct rows so a name appears once among the saved names.
			filter.setDistinctOnly( true );

			// Attempt to get all WorkFlow names, filtering for distinct names
			List objects = getServer(context).getWorkFlowManager()
					.getObjectAttributes(new String[] { "WORK_FLOW.work_flow_name" }, filter);

			List cached = getServer(context).getWorkFlowManager().getCachedObjects();
			List newitems = new ArrayList();
			for (int i=0; i<cached.size(); i++)
			{
				Keyed k = (Keyed)cached.get(i);
				// Only unsaved cached objects are added; saved ones are already in the server
				// list.
				if (k.isNew())
				{
					newitems.add(k.getName());
				}
			}

			// The array holds server names first, then new names, e.g. 3 saved and 2 new give 5
			// entries, new ones at indexes 3 and 4.
			String[] names = new String[objects.size()+newitems.size()];

			for (int i=0; i<objects.size(); i++)
				names[i] = (String) objects.get(i);

			int j = objects.size();
			for (int i=0; i<newitems.size(); i++, j=j+1)
				names[j] = (String)newitems.get(i);

			return names;
		}
		catch (Exception e)
		{
			throw new PnutsException(e, context);
		}
	}
}
