/*
 * Pnuts script function that returns a String array of work flow names. It first lists the
 * distinct names the server reports for a filter built with ManagerSupport, then appends the names
 * of cached work flows flagged as new.
 */
package com.lorvetro.compatibility.functions.workflow;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import java.util.ArrayList;
import java.util.List;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getAllWorkFlowNames extends PnutsFunctionEx
{
	public getAllWorkFlowNames()
	{
		super("getAllWorkFlowNames",  new int[]{0},  "getAllWorkFlowNames()");
	}
    
	protected Object exec(Object[] args, Context ctx)
	{
		if (!defined(args.length))
		{
			undefined(args, ctx);
			return null;
		}
	
		{
		// Fetches All WORK_FLOW name and returns as a String array
		try
		{
			Filter filter =
			    ManagerSupport.createFilter((short) 52, getServer(ctx));
			// Distinct-only keeps a name listed once in the server result even if several rows
			// carry it.
			filter.setDistinctOnly(true);
			List objects =
			    getServer(ctx).getWorkFlowManager().getObjectAttributes(
			        new String[] { "WORK_FLOW.work_flow_name" }, filter);
			// fetch any new objects & add them to the end
			List cached = getServer(ctx).getWorkFlowManager().getCachedObjects();
			List newitems = new ArrayList();
			for (int i = 0; i < cached.size(); i++)
			{
				Keyed k = (Keyed) cached.get(i);
				if (k.isNew())
				{
					newitems.add(k.getName());
				}
			}

			// Sized for both lists; for example, 3 server names and 2 new cached ones give an
			// array of 5, with the new names at indexes 3 and 4.
			String[] names = new String[objects.size() + newitems.size()];
			for (int i = 0; i < objects.size(); i++)
			{
				names[i] = (String) objects.get(i);
			}
			int j = objects.size();
			for (int i = 0; i < newitems.size(); i++)
			{
				names[j] = (String) newitems.get(i);
				j++;
			}
			return names;
		}
		catch (Exception e)
		{
			throw new PnutsException(e, ctx);
		}
		}
	}
}
