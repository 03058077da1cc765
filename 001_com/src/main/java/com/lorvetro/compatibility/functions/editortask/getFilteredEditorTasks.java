/*
 * Turns the one filter argument into a Filter for EditorTask objects and returns the editor task
 * manager's getObjects result for it.
 */
package com.lorvetro.compatibility.functions.editortask;

import com.lorvetro.compatibility.client.EditorTask;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredEditorTasks extends PnutsFunctionEx {
	public getFilteredEditorTasks() {
		super(
				"getFilteredEditorTasks",
				new int[] { 1 },
				"getFilteredEditorTasks(Object filter)");
	}
	protected Object exec(Object[] args, Context context) {
		if(!defined(args.length)) {
			undefined(args, context);
			return null;
		}
		try {
			Object filter = retrieveFilterFromArgument(args[0], EditorTask.class, context);			
			// The converted value is held as Object and cast back to Filter here; a conversion or
			// lookup error is wrapped in a PnutsException below.
			return getServer(context).getEditorTaskManager().getObjects((Filter)filter);
		} catch(Exception e) { 
			throw new PnutsException(e, context);
		}
	}
}
