/*
 * Script function that counts form tasks matching a filter: its one argument becomes a Filter
 * scoped to FormTask, and the manager's count goes back to the script.
 */
package com.lorvetro.compatibility.pnutsfunctions.formtask;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FormTask;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredFormTaskCount extends PnutsFunctionEx {

	public getFilteredFormTaskCount() {
		super("getFilteredFormTaskCount", new int[] { 1 }, "getFilteredFormTaskCount(Object filter)");
	}

	protected Object exec(Object[] args, Context ctx) {
		if (!defined(args.length)) {
			undefined(args, ctx);
			return null;
		}

		try {
			Filter filter = retrieveFilterFromArgument(args[0], FormTask.class, ctx);
			// The primitive count is boxed into a Long so it can be returned as an Object.
			return new Long(getServer(ctx).getFormTaskManager().getCount(filter));
		} catch (Exception e) {
			throw new PnutsException(e, ctx);
		}
	}

}
