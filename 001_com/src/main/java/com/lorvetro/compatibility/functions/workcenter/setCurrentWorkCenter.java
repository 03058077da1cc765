/*
 * Script function that stores a WorkCenter, or null, as the current work center in the caller's
 * environment and then notifies listeners of the change.
 */
package com.lorvetro.compatibility.functions.workcenter;

import com.lorvetro.compatibility.client.WorkCenter;
import com.lorvetro.compatibility.function.Environment;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class setCurrentWorkCenter extends PnutsFunctionEx {

	public setCurrentWorkCenter() {
		// Exactly one argument is accepted; other counts go to undefined().
		super("setCurrentWorkCenter", new int[]{1}, "setCurrentWorkCenter(WorkCenter value)");
	}

	protected Object exec(Object args[], Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}

		// Null is allowed and is stored as is, so the current work center can be cleared.
		if (args[0] != null) {
			if (!(args[0] instanceof WorkCenter)) {
				throw new PnutsException(new java.lang.IllegalArgumentException("Current WorkCenter must be a WorkCenter object"), context);
			}
		}

		Environment env = getEnvironment(context);
		// The property is set before the event fires, so a listener that reads it sees the new
		// value.
		env.setProperty("_CURRENT_WORK_CENTER_", args[0]);

		env.fireCurrentObjectEvent("WorkCenter", args[0]);

		return null;
	}
}
