/*
 * Script function that records the current operation name in the script environment and announces
 * the change through an OperationName current-object event; it accepts a String or null and
 * returns null.
 */
package com.lorvetro.compatibility.pnutsfunctions.operation;

import com.lorvetro.compatibility.pnuts.Environment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class setCurrentOperationName extends PnutsFunctionEx {
	public setCurrentOperationName() {
		super("setCurrentOperationName", new int[]{1},
				"setCurrentOperationName(String value)");
	}

	protected Object exec(Object[] args, Context ctx) {
		switch(args.length) {
		case 1:
			break;
		default:
			undefined(args, ctx);
			return null;
		}

		// null passes this check, so the name can be cleared. An Integer 5, for example, fails the
		// check and goes to the else branch.
		if(args[0] == null || args[0] instanceof String) {
			Environment environment = getEnvironment(ctx);
			// The property is stored before the event fires, so code reacting to the event can
			// already read the new value from the environment.
			environment.setProperty("_CURRENT_OPERATION_NAME_", args[0]);
			environment.fireCurrentObjectEvent("OperationName", args[0]);
		}
		else {
			// This throw is outside any try, so the script receives a PnutsException that directly
			// wraps the IllegalArgumentException.
			throw new PnutsException(
				new IllegalArgumentException(
					"Current Operation Name must be a String object"), ctx
			);
		}
		return null;
	}
}
