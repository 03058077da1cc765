/*
 * Script function that looks up a work center class by name through the work center class manager.
 */
package com.lorvetro.compatibility.functions.workcenterclass;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getWorkCenterClassByName extends PnutsFunctionEx {

	public getWorkCenterClassByName() {
		super("getWorkCenterClassByName", new int[]{1}, "getWorkCenterClassByName(String name)");
	}

	protected Object exec(Object args[], Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}

		try {
			// The argument is cast to String, so a non-string value becomes a wrapped
			// ClassCastException.
			return getServer(context).getWorkCenterClassManager().getObject((String) args[0]);
		}
		catch (Exception e) {
			throw new PnutsException(e, context);
		}
	}
}
