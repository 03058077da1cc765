/*
 * Script function that converts its one argument into a Filter scoped to FormTask and returns the
 * matching objects from the form task manager.
 */
package com.lorvetro.compatibility.pnutsfunctions.formtask;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FormTask;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredFormTasks extends PnutsFunctionEx{

		public getFilteredFormTasks() {
			super("getFilteredFormTasks", new int[] { 1 }, "getFilteredFormTasks(Object filter)");
		}

		protected Object exec(Object[] args, Context ctx) {
			if (!defined(args.length)) {
				undefined(args, ctx);
				return null;
			}

			try {
				Filter filter = retrieveFilterFromArgument(args[0], FormTask.class, ctx);
				return getServer(ctx).getFormTaskManager().getObjects(filter);
			} catch (Exception e) {
				// Errors from filter conversion and from the query are both rethrown as a
				// PnutsException bound to the script context.
				throw new PnutsException(e, ctx);
			}
		}
	
}
