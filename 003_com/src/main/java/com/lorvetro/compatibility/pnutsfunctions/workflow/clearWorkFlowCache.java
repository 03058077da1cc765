package com.lorvetro.compatibility.pnutsfunctions.workflow;

import com.lorvetro.compatibility.pnuts.Environment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

public class clearWorkFlowCache extends PnutsFunctionEx
{
	/**
	 * Standard Constructor
	 */
	public clearWorkFlowCache()
	{
		super("clearWorkFlowCache", new int[] { 0 }, "clearWorkFlowCache()");
  }

	/**
	 * Clears the resident cache of WorkFlow objects in the WorkFlowManager.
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

		// Empties the site's WorkFlow cache before the current-object reset, so listeners see no
		// stale cached WorkFlow.
		getSiteCache(context).getWorkFlowCache().clear();

		Environment env = getEnvironment(context);
		// The current WorkFlow is dropped too, since it may point at an object no longer in the
		// cache.
		env.deleteProperty("_CURRENT_WORK_FLOW_");
		env.fireCurrentObjectEvent("WorkFlow", null);

		return null;
	}
}
