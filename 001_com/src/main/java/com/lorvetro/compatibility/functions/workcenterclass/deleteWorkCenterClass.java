/*
 * Script function that deletes a WorkCenterClass by calling its own delete method, with or without
 * an AccessPrivilege. Every exception, including a failed cast, is rethrown as a PnutsException
 * tied to the script context.
 */
package com.lorvetro.compatibility.functions.workcenterclass;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.WorkCenterClass;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class deleteWorkCenterClass extends PnutsFunctionEx {

	public deleteWorkCenterClass() {
		// One or two arguments are accepted; the usage text shows only the one-argument form.
		super("deleteWorkCenterClass", new int[]{1, 2}, "deleteWorkCenterClass(WorkCenterClass workCenterclass)");
	}

	protected Object exec(Object args[], Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}

		//------------------------------------------------------------
		// deleteWorkCenterClass(workCenterclass)
		//------------------------------------------------------------
		if (args.length == 1) {
			try {
				// A non-WorkCenterClass argument throws ClassCastException and a null one throws
				// NullPointerException, and the catch below wraps both.
				WorkCenterClass workCenterClass = (WorkCenterClass) args[0];
				// The delete call's result is returned directly to the script.
				return workCenterClass.delete(null, null);
			}
			catch (Exception e) {
				throw new PnutsException(e, context);
			}
		}

		//------------------------------------------------------------
		// deleteWorkCenterClass(workCenterclass, accessPrivilege)
		//------------------------------------------------------------
		else {
			try {
				WorkCenterClass workCenterClass = (WorkCenterClass) args[0];
				// The second argument is cast without a type check, so a wrong type is reported as
				// a wrapped ClassCastException, while null is passed on unchanged.
				return workCenterClass.delete(null, null, (AccessPrivilege) args[1]);
			}
			catch (Exception e) {
				throw new PnutsException(e, context);
			}
		}
	}
}
