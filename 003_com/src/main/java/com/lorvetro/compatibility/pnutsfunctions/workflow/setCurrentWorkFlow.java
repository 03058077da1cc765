package com.lorvetro.compatibility.pnutsfunctions.workflow;

import com.lorvetro.compatibility.client.WorkFlow;
import com.lorvetro.compatibility.pnuts.Environment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function setting the current WorkFlow in the script environment.
 */
public class setCurrentWorkFlow extends PnutsFunctionEx
{
	/**
	 * Standard Constructor
	 */
	public setCurrentWorkFlow()
	{
		super("setCurrentWorkFlow", new int[] { 1 }, "setCurrentWorkFlow(WorkFlow value)");
  }

	/**
	 * Sets the current WorkFlow object in the current Scriptor environment.
	 *
	 * @param args  WorkFlow object to act as the new current WorkFlow.
	 * @param context UI Context that created this MES function call.
	 */
	protected Object exec(Object[] args, Context context)
	{
		if (!defined(args.length))
		{
			undefined(args, context);
			return null;
		}

		// Null is allowed and clears the current WorkFlow; any other non-WorkFlow value is
		// rejected.
		if (!(args[0] == null || args[0] instanceof WorkFlow))
			throw new PnutsException(new IllegalArgumentException("Current WorkFlow must be a WorkFlow object"), context);

		Environment env = getEnvironment(context);
		// The property is set before the event fires, so listeners read the new value.
		env.setProperty("_CURRENT_WORK_FLOW_", args[0]);
		env.fireCurrentObjectEvent("WorkFlow", args[0]);

		return null;
	}
}
