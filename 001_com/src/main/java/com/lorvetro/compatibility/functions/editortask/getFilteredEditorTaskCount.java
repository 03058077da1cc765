/*
 * Turns the one filter argument into a Filter for EditorTask objects, asks the editor task manager
 * how many objects match, and returns that count boxed as a Long.
 */
package com.lorvetro.compatibility.functions.editortask;

import com.lorvetro.compatibility.client.EditorTask;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredEditorTaskCount extends PnutsFunctionEx {
	public getFilteredEditorTaskCount() {
		super(
				"getFilteredEditorTaskCount",
				new int[] { 1 },
				"getFilteredEditorTaskCount(Object filter)");
	}
	protected Object exec(Object[] args, Context context) {
		if(!defined(args.length)) {
			undefined(args, context);
			return null;
		}
		try {
			Filter filter = retrieveFilterFromArgument(args[0], EditorTask.class, context);
			return new Long(getServer(context).getEditorTaskManager().getCount(filter));
		} catch(Exception e) {
			// Any failure, in either the filter conversion or the count, reaches the script as a
			// PnutsException.
			throw new PnutsException(e, context);
		}
	}
}
