/*
 * Binds a script function to a LiveDataGroup as its asynchronous read handler, wrapping it with
 * the caller's Environment and Context in a FunctionInfo that the group stores.
 */
package com.lorvetro.compatibility.pnutsfunctions.livedata;

import com.lorvetro.compatibility.pnuts.Environment;
import com.lorvetro.compatibility.pnuts.FunctionInfo;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.livedata.LiveDataGroup;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;
import pnuts.lang.PnutsFunction;

public class assignLiveDataAsynchReadFunction extends PnutsFunctionEx {
	public assignLiveDataAsynchReadFunction() {
		super("assignLiveDataAsynchReadFunction", new int[] { 2 }, "assignLiveDataAsynchReadFunction(LiveDataGroup group, PnutsFunction function)");
	}
							    	
	protected Object exec(Object args[], Context context) {
		// If improperly called, say so.
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}

		// Attach the function (or the function named by a string) to the group.
		try {
			// A null group is skipped silently and the call still returns null.
			if (args[0] != null) {
				LiveDataGroup group = (LiveDataGroup) args[0];
				// A String is resolved as an interned symbol name in the calling context; a
				// non-function result fails the cast below and is rethrown as a PnutsException.
				Object func = (args[1] instanceof String) ? context.resolveSymbol(((String)args[1]).intern()) : args[1];
				Environment env = getEnvironment(context);
				FunctionInfo fi = new FunctionInfo((PnutsFunction)func, env, context);
				group.setAsynchReadFunction(fi);
			}

			return null;
		} catch (Exception e) {
			throw new PnutsException(e, context);
		}

	}
}
