/*
 * Script function returning the task groups that match a filter. The argument is resolved into a
 * Filter for TaskGroup objects, which is passed to the task group manager's getObjects, and that
 * result goes back to the script unchanged.
 */
package com.lorvetro.compatibility.pnutsfunctions.taskgroup;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.TaskGroup;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredTaskGroups extends PnutsFunctionEx {
	public getFilteredTaskGroups(){
		super("getFilteredTaskGroups", new int[]{1}, "getFilteredTaskGroups(Object filter)");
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
			// A null filter survives the cast, while any other non-Filter value throws
			// ClassCastException and reaches the script as a PnutsException.
			return getServer(context).getTaskGroupManager().getObjects((Filter) filter);
		} catch (Exception e) {
			throw new PnutsException(e, context);
		}
	}

}
