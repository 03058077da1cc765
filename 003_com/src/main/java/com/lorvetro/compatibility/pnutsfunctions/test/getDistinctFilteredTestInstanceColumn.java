/*
 * Script function returning the distinct values of one test instance column under a filter. The
 * filter argument may be a named filter's name, a NamedFilter or a Filter; it is resolved to a
 * Filter, marked distinct-only, and the column is read through the test definition manager.
 */
package com.lorvetro.compatibility.pnutsfunctions.test;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getDistinctFilteredTestInstanceColumn extends PnutsFunctionEx {
	public getDistinctFilteredTestInstanceColumn(){
		super("getDistinctFilteredTestInstanceColumn", new int[]{2},
				"getDistinctFilteredTestInstanceColumn(String column, Object filter)");
	}
	
	/**
	 * args[0]  	String		the column to read
	 * args[1]		Object		the filter to apply to this request
	 * 
	 */
	protected Object exec(Object[] args, Context context) {
		if ( ! defined(args.length)) {
			undefined(args, context);
			return null;
		}
		try {
			Object filter = args[1];
			// A String is taken as a named filter name and replaced by the stored object from the
			// named filter manager.
			if(filter instanceof String){
				filter = getServer(context).getNamedFilterManager().getObject((String)filter);
			}
			// The inner filter is duplicated, so setting distinct-only below leaves the stored
			// named filter unchanged.
			if(filter instanceof NamedFilter){
				filter = ((NamedFilter)filter).getFilter().duplicate();
			}
			// A Filter passed in directly is changed in place and keeps the distinct-only flag
			// after the call.
			if(filter instanceof Filter){
				((Filter)filter).setDistinctOnly(true);
			}
			// The single column is wrapped in a one-element array, for example "status" becomes
			// {"status"}; any other argument type fails the Filter cast.
			return getServer(context).getTestDefinitionManager().getObjectAttributes(new String[]{(String)args[0]}, (Filter)filter);
		} catch (Exception e) {
			throw new PnutsException(e, context);
		}
	}
}
