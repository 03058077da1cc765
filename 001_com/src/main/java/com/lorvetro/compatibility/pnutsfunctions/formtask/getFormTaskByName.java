/*
 * Script function that returns what the form task manager finds for the name given as its one
 * argument.
 */
package com.lorvetro.compatibility.pnutsfunctions.formtask;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFormTaskByName extends PnutsFunctionEx{

	public getFormTaskByName() {
		super("getFormTaskByName", new int[] { 1 }, "getFormTaskByName(String formTaskName)");
	}

	protected Object exec(Object[] args, Context ctx) {
		if (!defined(args.length)) {
			undefined(args, ctx);
			return null;
		}

		try {
			// The argument is cast to String, so other types fail here.
			return getServer(ctx).getFormTaskManager().getObject((String)args[0]);
		} catch (Exception e) {
			throw new PnutsException(e, ctx);
		}
	}
	
}
