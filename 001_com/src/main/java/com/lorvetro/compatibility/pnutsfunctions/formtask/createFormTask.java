/*
 * Script function that creates a form task named by its one argument through the manager's
 * creatFormTask and returns its result.
 */
package com.lorvetro.compatibility.pnutsfunctions.formtask;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createFormTask extends PnutsFunctionEx{

	public createFormTask() {
		super("createFormTask", new int[] { 1 }, "createFormTask(String name)");
	}

	protected Object exec(Object[] args, Context ctx) {
		if (!defined(args.length)) {
			undefined(args, ctx);
			return null;
		}

		try {
			return getServer(ctx).getFormTaskManager().creatFormTask((String) args[0]);
		} catch (Exception e) {
			// Failures are printed to standard error before being rethrown to the script.
			e.printStackTrace();
			throw new PnutsException(e, ctx);
		}
	}
	
}
