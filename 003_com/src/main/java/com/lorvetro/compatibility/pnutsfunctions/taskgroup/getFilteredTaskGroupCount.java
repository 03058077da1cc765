/*
 * Script function that counts task groups matching a filter. The argument is turned into a Filter
 * for TaskGroup objects, counted by the task group manager, and the count is boxed as a Long for
 * the script.
 */
package com.lorvetro.compatibility.pnutsfunctions.taskgroup;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.TaskGroup;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredTaskGroupCount extends PnutsFunctionEx {
	public getFilteredTaskGroupCount(){
		super("getFilteredTaskGroupCount", new int[]{1}, "getFilteredTaskGroupCount(Object filter)");
	}
	
	/**
	 * args[0]  	Object		the filter to apply to this request
	 * 
	 */
	protected Object exec(Object[] args, Context context) {
		if ( ! defined(args.length)) {
			undefined(args, context);
			return null;
		}
		try {
			Object filter = retrieveFilterFromArgument(args[0],TaskGroup.class,context);
			// A null filter passes the cast unchanged, while a non-Filter result throws
			// ClassCastException, which the catch below wraps.
			return new Long(getServer(context).getTaskGroupManager().getCount((Filter) filter));
		} catch (Exception e) {
			throw new PnutsException(e, context);
		}
	}

}
