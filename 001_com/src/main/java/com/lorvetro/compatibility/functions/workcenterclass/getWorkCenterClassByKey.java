/*
 * Script function that looks up a work center class by numeric key through the work center class
 * manager.
 */
package com.lorvetro.compatibility.functions.workcenterclass;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getWorkCenterClassByKey extends PnutsFunctionEx {

	public getWorkCenterClassByKey() {
		super("getWorkCenterClassByKey", new int[]{1}, "getWorkCenterClassByKey(long key)");
	}

	protected Object exec(Object args[], Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}

		try {
			// Any Number is converted with longValue; a non-number or null argument fails and is
			// rethrown as a PnutsException.
			return getServer(context).getWorkCenterClassManager().getObject(((Number) args[0]).longValue());
		}
		catch (Exception e) {
			throw new PnutsException(e, context);
		}
	}
}
